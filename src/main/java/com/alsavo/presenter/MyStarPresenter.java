/*
 * Fetches the stars belonging to the user with a POST carrying only the token header and an empty
 * form body, and reports the parsed StarSupermarketListModel to an IBaseView. Loading is shown
 * before sending and dismissed first in either callback, and the trimmed body is parsed only after
 * CheckRequestCode accepts the HTTP code.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.MyStarActivity;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 我的明星
 */
public class MyStarPresenter extends BasePresenter<IBaseView> {
    private Context mContext;
    private IBaseView view;

    /**
     * Arguments are taken as Context then view, matching MyIPPresenter and MyScreenplaysPresenter.
     */
    public MyStarPresenter(Context mContext, IBaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * 用户的明星列表
     */
    public void getStarListOfUser(String token) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // The request has no form fields; an empty FormBody is passed so the call is still a POST.
        NetRequestUtil.postConn(Constant.getStarListOfUser, headerMap, new FormBody.Builder().build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read once and trimmed, so whitespace alone counts as empty and shows
                // the busy text.
                String json = response.body().string().trim();
                LogUtils.json("getStarListOfUser", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        StarSupermarketListModel state = GsonManager.getGson(json, StarSupermarketListModel.class);
                        // Status 0 passes the model to the view, -1 shows the response's msg, -2
                        // shows the busy text, and any other status leaves the view unchanged
                        // apart from the dismissed loading.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // Finishing on a null parse casts mContext, so it must be a
                            // MyStarActivity.
                            view.showMessage("数据解析错误");
                            ((MyStarActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
