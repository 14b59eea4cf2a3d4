/*
 * Submits the phone number, password and phone prefix to the login endpoint and routes the reply
 * to a LoginView. The callback dismisses loading, checks the HTTP code with CheckRequestCode,
 * parses the body as State and branches on its status. A parse failure closes the LoginActivity
 * held as the context.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.view.LoginView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    private LoginView view;
    /**
     * Cast to LoginActivity on a parse error, so it has to be that activity.
     */
    private Context mContext;

    public LoginPresenter(LoginView mView,Context mContext) {

        this.view = mView;
        this.mContext = mContext;
    }

    /**
     * country is sent as phonePrefix. None of the three values is checked for null or empty before
     * posting.
     */
    public void login(String phone, String pwd, String country) {
        view.showLoading();
        /**
         * 设置请求参数
         */
        FormBody formBody = new FormBody.Builder()
                .add("phoneNumber", phone)
                .add("password", pwd)
                .add("phonePrefix", country)
                .build();

        /**
         * 请求并获取返回信息
         */
        NetRequestUtil.postConn(Constant.loginUrl, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                int status = response.code();
               if (CheckRequestCode.checkCode(status,view,mContext)) {
                   // This body is not trimmed, so a whitespace-only body passes the empty check
                   // below and goes to the parser.
                   String result = response.body().string();
                   LogUtils.json("result", result);
                   if (!TextUtils.isEmpty(result)) {
                       State state = GsonManager.getGson(result, State.class);
                       // Success hands the full State to showLoginInfo. Status 1 is handled like
                       // -1, showing the server's own msg.
                       if (state != null && state.getStatus() == 0) {
                           view.showLoginInfo(state);
                       } else if (state != null && (state.getStatus() == -1 || state.getStatus() == 1)) {
                           view.showMessage(state.getMsg());
                       } else if (state != null && state.getStatus() == -2) {
                           view.showMessage("系统忙，请稍后再试");
                       } else if (state == null) {
                           view.showMessage("数据解析错误");
                           ((LoginActivity)mContext).finish();
                       }
                   } else {
                       view.showMessage("系统忙，请稍后再试");
                   }
               } else {
                   // The body is unread on this path, so the response is closed here.
                   response.close();
               }
            }
        });
    }
}
