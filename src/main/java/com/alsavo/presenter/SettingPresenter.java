/*
 * Logs the user out by posting an empty form to Constant.logout with the token as a header, then
 * reports the parsed State, or a message, to the view.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.ui.activity.SettingActivity;
import com.alsavo.ui.activity.view.SettingView;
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
 * 设置界面
 */

public class SettingPresenter extends BasePresenter<SettingView> {
    /**
     * Set only in the constructor and used by the logout callback for every UI update.
     */
    private SettingView view;
    /**
     * Cast to SettingActivity to finish the screen when the reply cannot be parsed, so it must be
     * that activity.
     */
    private Context mContext;

    public SettingPresenter(SettingView view,Context mContext){
        this.view = view;
        this.mContext = mContext;
    }


    public void logout(String token){
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", token);
        view.showLoading();
        // The form has no fields, so the token header is the only data this request carries.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.logout, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is cleared before the code check, so it ends on rejected responses too.
                view.dismissLoading();
                // Unlike the list presenters, the body is read only after checkCode accepts the
                // code; when it is rejected, the else branch closes the response unread.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result",result);
                    if (!TextUtils.isEmpty(result)) {
                        State data = GsonManager.getGson(result, State.class);
                        // Status 0 hands the State to the view, -1 its msg, -2 a busy text, and
                        // null a parse-error text plus finish; other statuses show nothing.
                        if (data != null && data.getStatus() == 0) {
                            view.showMessage(data);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((SettingActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
