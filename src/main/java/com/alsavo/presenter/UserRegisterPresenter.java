/*
 * Sends phone registration, third-party phone binding and verification-code requests as form POSTs
 * through NetRequestUtil, and routes each parsed reply to UserRegiseterView. Each method builds a
 * FormBody and posts it to a Constant URL. Its callback then lets CheckRequestCode vet the HTTP
 * code, parses the JSON with GsonManager and branches on the reply's status field. Every method
 * except sendCode also shows loading before the post and dismisses it when the callback runs. The
 * presenter holds only the view and context given at construction, and the context must be a
 * UserRegisterActivity because a reply that cannot be parsed is handled by casting it and
 * finishing that activity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.model.ThirdLoginCheck;
import com.alsavo.ui.activity.UserRegisterActivity;
import com.alsavo.ui.activity.view.UserRegiseterView;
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
 *
 * 用户注册,第三方绑定手机号
 *
 */
public class UserRegisterPresenter extends BasePresenter<UserRegiseterView> {
    /**
     * Every request in this class reports its loading, error and result callbacks through this
     * reference.
     */
    private UserRegiseterView view;
    /**
     * This is passed to CheckRequestCode, and it is cast to UserRegisterActivity when a reply
     * cannot be parsed, so it must be that activity.
     */
    private Context mContext;

    /**
     * The context comes first and the view second here, which is the reverse of VIPPresenter's
     * constructor.
     */
    public UserRegisterPresenter(Context mContext, UserRegiseterView view) {
         this.view = view;
        this.mContext = mContext;
    }

    /**
     * 用户绑定手机号
     */
    public void thirdRegister(String phoneNumber, String registerCode, String password,int loginType,String flag,String phonePrefix){
        view.showLoading();
        // phoneNumber, registerCode, password and phonePrefix are always sent, and a third-party
        // flag field is added only for loginType 0 to 2.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phoneNumber",phoneNumber);
        builder.add("registerCode", registerCode);
        builder.add("password", password);
        builder.add("phonePrefix", phonePrefix);
        // loginType picks the field name for the third-party flag: 0 weixinFlag, 1 qqFlag, 2
        // sinaFlag (LoginActivity's Weibo type). Any other value sends no flag field at all.
        switch (loginType) {
            case 0:
                builder.add("weixinFlag", flag);
                break;
            case 1:
                builder.add("qqFlag", flag);
                break;
            case 2:
                builder.add("sinaFlag", flag);
                break;
        }
        FormBody body = builder.build();
        LogUtils.d("参数", phoneNumber + "\t" + registerCode + "\t" + loginType + "\t" + flag);
        // This passes null for the map argument, where VIPPresenter passes its token map.
        NetRequestUtil.postConn(Constant.thirdRegedistBoundPhoneNumber, null, body, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Loading is dismissed before the error is shown, so the indicator does not stay
                // up after a network failure.
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // string() reads the whole body and can be called only once, and trimming makes a
                // whitespace-only reply count as empty below.
                String msg = response.body().string().trim();
                LogUtils.json("thirdRegister", msg);
                // The body is parsed only when CheckRequestCode accepts the HTTP status; otherwise
                // nothing more reaches the view from this callback.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        ThirdLoginCheck state = GsonManager.getGson(msg, ThirdLoginCheck.class);
                        // Statuses 0 and 1 both pass the whole ThirdLoginCheck to the view, -1
                        // shows the server's msg and -2 shows the busy text; any other status
                        // reaches no branch. For example, status -1 with a msg shows that msg as
                        // is.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == 1) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null parse result shows the parse-error text and then closes the
                            // activity, and the cast throws ClassCastException if mContext is not
                            // a UserRegisterActivity.
                            view.showMessage("数据解析错误");
                            ((UserRegisterActivity) mContext).finish();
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

    /**
     * 第三方账号绑定手机号
     */
    public void thirdBind(String type,String flag,String phoneNumber,String phonePrefix){
        view.showLoading();
        // Here type is sent as its own field next to flag, whereas thirdRegister uses loginType to
        // pick the flag's field name.
        FormBody body = new FormBody.Builder()
                .add("type", type)
                .add("flag", flag)
                .add("phoneNumber", phoneNumber)
                .add("phonePrefix",phonePrefix)
                .build();
        LogUtils.d("参数", type + "\t" + flag + "\t" + phoneNumber);
        NetRequestUtil.postConn(Constant.thirdBoundPhoneNumber, null, body, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();

                String msg = response.body().string().trim();
                LogUtils.json("thirdBind", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        ThirdLoginCheck state = GsonManager.getGson(msg, ThirdLoginCheck.class);
                        // Only status 0 reaches bindPhone; there is no status-1 branch here, so
                        // status 1 or any other unlisted value produces no view call.
                        if (state != null && state.getStatus() == 0) {
                            view.bindPhone(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((UserRegisterActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * 用户手机号注册
     */
    public void userRegister(String phoneNumber, String password, String registerCode,String phonePrefix){
        view.showLoading();
        // The parameters come in the order phoneNumber, password, registerCode, while
        // thirdRegister takes registerCode before password; the form field names match.
        FormBody body = new FormBody.Builder()
                .add("phoneNumber",phoneNumber)
                .add("registerCode", registerCode)
                .add("password",password)
                .add("phonePrefix",phonePrefix)
                .build();
        LogUtils.d("参数", phoneNumber + "\t" + registerCode);
        NetRequestUtil.postConn(Constant.userRegisterUrl, null,  body,new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();

                String msg = response.body().string().trim();
                LogUtils.json("userRegister", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        // The reply is parsed as a plain State, and status 0 hands it to
                        // showRegisterState.
                        State state = GsonManager.getGson(msg, State.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showRegisterState(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((UserRegisterActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });

    }

    /**
     * 获取验证码
     */
    public void sendCode(String phoneNumber, String type, String phonePrefix){
         // No loading indicator is shown or dismissed for this request, so the callbacks call only
         // showError, showCode or showMessage.
         FormBody body = new FormBody.Builder()
                 .add("phoneNumber", phoneNumber)
                 .add("type", type)
                 .add("phonePrefix",phonePrefix)
                 .build();
         NetRequestUtil.postConn(Constant.sendCodeUrl, null, body, new Callback() {
             @Override
             public void onFailure(Call call, final IOException e) {
                 view.showError(e);
             }
             @Override
             public void onResponse(Call call, Response response) throws IOException {
                 // The HTTP code is checked before the body is read, and this body is not trimmed,
                 // unlike the other methods.
                 if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                     String msg = response.body().string();
                     if (!TextUtils.isEmpty(msg)) {
                         State state = GsonManager.getGson(msg, State.class);
                         if (state != null && state.getStatus() == 0) {
                             // Status 0 passes the State to showCode, while the other statuses
                             // follow the same pattern as the methods above.
                             view.showCode(state);
                         } else if (state != null && state.getStatus() == -1) {
                             view.showMessage(state.getMsg());
                         } else if (state != null && state.getStatus() == -2) {
                             view.showMessage("系统忙，请稍后再试");
                         } else if (state == null) {
                             view.showMessage("数据解析错误");
                             ((UserRegisterActivity)mContext).finish();
                         }
                     } else {
                         view.showMessage("系统忙，请稍后再试");
                     }
                 } else {
                     // When the code check fails the body is never read, so it is closed
                     // explicitly to release the response.
                     response.body().close();
                 }
             }
         });

    }

}
