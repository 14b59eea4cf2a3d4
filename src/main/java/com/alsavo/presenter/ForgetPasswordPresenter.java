/*
 * Runs the three forgot-password requests (sending a verification code, resetting the password and
 * binding a new phone number) as form posts through NetRequestUtil, and turns each reply into
 * calls on ForgetPasswordView. Each method shows loading and posts. Its callback then dismisses
 * loading, checks the HTTP code with CheckRequestCode, parses the body into a State with
 * GsonManager and branches on the status. The view and context are fixed at construction and
 * shared by all callbacks. The context must be a ForgetPasswordActivity, because a parse failure
 * casts it and finishes it.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ForgetPasswordActivity;
import com.alsavo.ui.activity.view.ForgetPasswordView;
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

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {
    /**
     * Receives the loading, error, message and result callbacks of all three requests.
     */
    private ForgetPasswordView view;
    /**
     * Passed to CheckRequestCode and, when a reply cannot be parsed, cast to
     * ForgetPasswordActivity and finished, so it has to be that activity.
     */
    private Context mContext;

    public ForgetPasswordPresenter(ForgetPasswordView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * Posts phoneNumber, type and phonePrefix with a null map argument, and hands a status-0 State
     * to showCode.
     */
    public void sendCode(final String phoneNumber, String type, String phonePrefix) {
        // Loading is shown before the asynchronous post, and both callbacks dismiss it as their
        // first step, so a reply or a failure ends it either way.
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber).add("type", type).add("phonePrefix",phonePrefix)
                .build();
        NetRequestUtil.postConn(Constant.sendCodeUrl, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                // An IOException from the transport is passed to the view unchanged, with no
                // message text of its own.
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read only after the HTTP code passes the check; otherwise the else
                // branch closes the response unread.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String responseText = response.body().string();
                    // The text is not trimmed here, so a whitespace-only body goes on to Gson; a
                    // truly empty one shows the busy message instead.
                    if (!TextUtils.isEmpty(responseText)) {
                        State state = GsonManager.getGson(responseText, State.class);
                        // Status 0 shows the result, -1 shows the server's own msg and -2 shows
                        // the fixed busy text; a parsed State with any other status leads to no
                        // view call at all.
                        if (state != null && state.getStatus() == 0) {
                            view.showCode(state);

                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());

                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (state == null) {
                            // A null State means the text could not be parsed; the parse-error
                            // text is shown and the activity closes right after.
                            view.showMessage("数据解析错误");
                            ((ForgetPasswordActivity) mContext).finish();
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

    /**
     * Posts the phone, the code the user received, the new password and the prefix; a status-0
     * State goes to showPwdState, and every other outcome is handled as in sendCode.
     */
    public void updatePwd(final String phoneNumber, String updatePasswCode, String password, String phonePrefix) {
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber).add("updatePasswCode", updatePasswCode)
                .add("password", password).add("phonePrefix",phonePrefix)
                .build();
        NetRequestUtil.postConn(Constant.forgetPwdUrl, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String responseText = response.body().string();
                    if (!TextUtils.isEmpty(responseText)) {
                        State state = GsonManager.getGson(responseText, State.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showPwdState(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (state == null) {
                            view.showMessage("数据解析错误");

                            ((ForgetPasswordActivity) mContext).finish();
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

    /**
     * Unlike the two methods above, this one sends the token through the map argument rather than
     * the form body. newPhone is captured so the success callback can return it to the view
     * together with the State.
     */
    public void updateBindPhone(String token, final String newPhone, String updatePhoneNumberCode, String phonePrefix) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", newPhone).add("updatePhoneNumberCode", updatePhoneNumberCode)
                .add("phonePrefix",phonePrefix)
                .build();
        NetRequestUtil.postConn(Constant.updateBindPhone, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    // trim() makes a whitespace-only body count as empty here, unlike sendCode and
                    // updatePwd.
                    String responseText = response.body().string().trim();
                    LogUtils.json("result", responseText);
                    if (!TextUtils.isEmpty(responseText)) {
                        State state = GsonManager.getGson(responseText, State.class);
                        if (state != null && state.getStatus() == 0) {
                            // The view gets the number that was submitted, not one read from the
                            // reply.
                            view.updateBindPhone(state, newPhone);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());

                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((ForgetPasswordActivity) mContext).finish();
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
