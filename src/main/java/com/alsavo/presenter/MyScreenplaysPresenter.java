/*
 * Fetches the screenplays belonging to the user with a POST that has only the token header and an
 * empty form, then hands the parsed ScreenplaysSupermarketListModel to an IBaseView. Loading is
 * shown first and dismissed before any other work in both callbacks, and the body is parsed only
 * once CheckRequestCode accepts the HTTP code.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.ui.activity.MyScreenplaysActivity;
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
 *我的剧本
 */
public class MyScreenplaysPresenter extends BasePresenter<IBaseView> {
    private Context mContext;
    private IBaseView view;

    /**
     * The Context comes first and the view second, the same order as MyIPPresenter and the reverse
     * of MyEvaluatePresenter.
     */
    public MyScreenplaysPresenter(Context mContext, IBaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * 用户的剧本商城列表
     */
    public void getScreenplaysListOfUser(String token) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // No form fields are added; the empty body keeps the call a POST and the header carries
        // the token.
        NetRequestUtil.postConn(Constant.getScreenplaysListOfUser, headerMap, new FormBody.Builder().build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The trimmed body decides the path: empty means the busy text, otherwise it is
                // parsed.
                String json = response.body().string().trim();
                LogUtils.json("getScreenplaysListOfUser", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        ScreenplaysSupermarketListModel state = GsonManager.getGson(json, ScreenplaysSupermarketListModel.class);
                        // Status 0 hands over the parsed model, -1 shows the msg from the
                        // response, -2 shows the busy text; any other value shows nothing.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null parse shows the parse-error text and finishes the screen,
                            // which only works when mContext is a MyScreenplaysActivity.
                            view.showMessage("数据解析错误");
                            ((MyScreenplaysActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
