/*
 * Asks the server to send a verification code for business registration. A single form POST to
 * Constant.sendCodeUrl carries phoneNumber, type and phonePrefix. The reply must pass
 * CheckRequestCode and is then parsed into a State. Status 0 hands that State to showCode, and
 * other outcomes are shown as messages.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.ui.activity.BusinessRegisterActivity;
import com.alsavo.ui.activity.view.BusinessRegisterView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class BusinessRegisterPresenter extends BasePresenter<BusinessRegisterView> {
    private BusinessRegisterView view;
    private Context mContext;

    public BusinessRegisterPresenter(BusinessRegisterView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 发送验证码
     * @param phoneNumber
     * @param type
     */
    public void sendCode(String phoneNumber, String type, String phonePrefix) {
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber)
                .add("type", type)
                .add("phonePrefix", phonePrefix)
                .build();
        NetRequestUtil.postConn(Constant.sendCodeUrl, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is dismissed before any check, so the indicator is cleared whether or
                // not the reply is usable.
                view.dismissLoading();
                // The body is read only after the HTTP code is accepted. When the code is
                // rejected, the unread response is closed explicitly, because only
                // ResponseBody.string() would otherwise consume and close it.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        // Status 0 passes the State to showCode, -1 shows the server's msg, and -2
                        // shows the generic busy message. A parsed State with any other status
                        // produces no message.
                        if (state != null && state.getStatus() == 0) {
                            view.showCode(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // The cast requires the context to be a BusinessRegisterActivity; a
                            // parse failure closes that screen.
                            view.showMessage("数据解析错误");
                            ((BusinessRegisterActivity)mContext).finish();
                        }
                    } else {
                        // An empty body is reported with the same busy message as status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
