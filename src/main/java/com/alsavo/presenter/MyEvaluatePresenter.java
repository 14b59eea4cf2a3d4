/*
 * Loads the user's evaluation list page by page with a token-authenticated form POST and passes
 * the result to an IBaseView. The flow is show loading, post, dismiss loading in either callback,
 * then, only after CheckRequestCode accepts the HTTP code, parse the trimmed body into
 * MyEvaluateModel and dispatch on its status. Unlike the custom-work presenters it also handles
 * status -1 by showing the server's own message text.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.MyEvaluateModel;
import com.alsavo.ui.activity.MyEvaluateActivity;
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
 * 我的评价
 */
public class MyEvaluatePresenter extends BasePresenter<IBaseView> {
    private IBaseView view;
    private Context mContext;

    public MyEvaluatePresenter(IBaseView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 评价列表
     */
    public void getEvaluateList(String token, String index, String num) {
        // Loading is shown before any request work, and each callback dismisses it before doing
        // anything else.
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // index and num are sent exactly as the caller formats them; no conversion or range check
        // is done here.
        FormBody formBody = new FormBody.Builder()
                .add("index", index)
                .add("num", num)
                .build();
        LogUtils.d("参数", (index + "\t" + num));
        NetRequestUtil.postConn(Constant.myEvaluateList, headerMap, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("getEvaluateList", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        MyEvaluateModel state = GsonManager.getGson(json, MyEvaluateModel.class);
                        // Status 0 hands the parsed model to the view, -1 shows the msg text from
                        // the response, and -2 shows the busy text; any other status shows
                        // nothing.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null parse closes the screen, which requires mContext to be a
                            // MyEvaluateActivity for the cast to succeed.
                            view.showMessage("数据解析错误");
                            ((MyEvaluateActivity) mContext).finish();
                        }
                    } else {
                        // An empty or whitespace-only body is reported with the same busy text as
                        // status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

}
