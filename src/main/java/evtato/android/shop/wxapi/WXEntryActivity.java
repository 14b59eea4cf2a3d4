/*
 * Receives the WeChat SDK's reply to a login or share request and, for a successful login, runs a
 * three-step network chain: exchange the returned code for an access token, fetch the user's
 * profile with that token, then post the profile's unionid to the app's own third-party login
 * check. Each step starts the next one only from inside its success branch, so the order is fixed.
 * Every failure path shows a toast through the shared handler and then opens the login screen via
 * loginError. On success the session is either stored in the "user" preferences or the
 * registration screen is opened.
 */
package evtato.android.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.model.ThirdLoginCheck;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.UserRegisterActivity;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.NetRequestUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import evtato.android.shop.model.UserInfo;
import evtato.android.shop.model.WXAccessToken;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Compared against baseResp.getType() to tell the login reply from the share reply; under
     * ERR_OK any other type matches neither case and leaves the activity open.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Created in onCreate, so it is bound to the main thread's looper and toasts requested from
     * network callbacks still appear on the main thread.
     */
    private MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before handleIntent dispatches to onResp, whose branches call sendMessager.
        handler = new MyHandler();

        // Parses the launching intent and dispatches it to this activity's onReq or onResp.
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new reply rather than the
        // one the activity was created with.
        setIntent(intent);
        MyApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancel and all other error codes split the same way: a share reply only toasts and
        // finishes, while anything else is treated as a failed login and routed to the login
        // screen.
        switch (baseResp.errCode) {
            //发送成功
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    // 登录
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code，立马再去请求access_token
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The cast assumes a login-type reply is a SendAuth.Resp; an empty code
                        // counts as a failed login.
                        if (!TextUtils.isEmpty(code)) {
                            Map<String, String> map = new HashMap<>();
                            // These four fields become the query of the token request in getToken;
                            // grant_type tells the server that code is an authorization code to
                            // exchange.
                            map.put("appid", "YOUR_WX_APP_ID");
                            map.put("secret", "YOUR_WX_APP_SECRET");
                            map.put("code", code);
                            map.put("grant_type", "authorization_code");
                            getToken(map);
                        } else {
                            sendMessager("登录失败");
                            loginError();
                        }
                        break;
                    // 分享
                    case RETURN_MSG_TYPE_SHARE:
                        sendMessager("分享成功！");
                        finish();
                        break;
                }
                break;

            //发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    sendMessager("分享失败");
                    finish();
                } else {
                    sendMessager("登录失败");
                    loginError();
                }
                break;

            //发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // ERR_AUTH_DENIED has no body of its own and shares the default branch.
            default:
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    sendMessager("分享失败");
                    finish();
                } else {
                    sendMessager("登录失败");
                    loginError();
                }
                break;
        }
    }

    /**
     * 通过code获取access_token
     */
    private void getToken(Map<String, String> params) {
        NetRequestUtil.getConn("https://api.weixin.qq.com/sns/oauth2/access_token", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMessager("网络请求失败，请稍后再试");
                loginError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string; an empty body, a null parse result or a
                // reply carrying errcode all end as an authorization failure.
                String body = response.body().string().trim();
                if (!TextUtils.isEmpty(body)) {
                    WXAccessToken wxAccessToken = GsonManager.getGson(body, WXAccessToken.class);
                    if (wxAccessToken != null) {
                        // A non-empty errcode marks an error reply; only a reply without it is
                        // used to build the profile request.
                        if (!TextUtils.isEmpty(wxAccessToken.getErrcode())) {
                            sendMessager("授权失败！");
                            loginError();
                            return;
                        }
                        //拿到了access_token接着再去请求userInfo
                        Map<String, String> map = new HashMap<>();
                        map.put("access_token", wxAccessToken.getAccess_token());
                        map.put("openid", wxAccessToken.getOpenid());
                        // The openid from the token reply identifies the user to the profile
                        // endpoint; lang picks the language of the returned text fields.
                        map.put("lang", "zh_CN");
                        getUser(map);
                    } else {
                        sendMessager("授权失败！");
                        loginError();
                    }
                } else {
                    sendMessager("授权失败！");
                    loginError();
                }
            }
        });
    }

    /**
     * 通过access_token获取用户信息
     */
    private void getUser(Map<String, String> params) {
        NetRequestUtil.getConn("https://api.weixin.qq.com/sns/userinfo", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMessager("网络请求失败，请稍后再试");
                loginError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike getToken, the body is trimmed only after the empty check.
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    body = body.trim();
                    UserInfo userInfo = GsonManager.getGson(body, UserInfo.class);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUnionid())) {
                        // Only the unionid is forwarded; type "0" is the value this activity uses
                        // for a WeChat login, both in the check request and later in the
                        // registration intent.
                        thirdLoginCheck("0", userInfo.getUnionid());
                    } else {
                        sendMessager("登录失败");
                        loginError();
                    }
                } else {
                    sendMessager("登录失败");
                    loginError();
                }
            }
        });
    }

    /**
     * 第三方登录校验
     */
    private void thirdLoginCheck(String type, String flag) {
        // type names the login channel and flag carries the unionid passed in from getUser.
        FormBody requestBody = new FormBody.Builder()
                .add("type", type)
                .add("flag", flag)
                .build();
        NetRequestUtil.postConn(Constant.thirdLoginCheck, null, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMessager("网络请求失败，请稍后再试");
                loginError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string().trim();
                if (!TextUtils.isEmpty(body)) {
                    ThirdLoginCheck loginCheck = GsonManager.getGson(body, ThirdLoginCheck.class);
                    if (loginCheck != null) {
                        // Status 0 means the account is already bound, 1 means it is not yet
                        // bound, and any other value carries a server message that is shown before
                        // returning to the login screen.
                        switch (loginCheck.getStatus()) {
                            // 已经绑定过，登录成功
                            case 0:
                                // 保存登录信息
                                ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", 0);
                                ((MyApplication) getApplication()).sharedPreferences
                                        .edit()
                                        .putString("token", loginCheck.getData()
                                                .getToken())
                                        .putString("phone", loginCheck.getData()
                                                .getPhoneNumber())
                                        .putString("grade", loginCheck.getData()
                                                .getGrade())
                                        .putString("role", loginCheck.getData()
                                                .getRole() + "")
                                        .commit();
                                // Mode 0 above is private mode, and role is turned into a string
                                // by concatenation; commit writes synchronously, so the token is
                                // stored before this activity finishes.
                                finish();
                                break;
                            // 没有绑定过，跳转绑定页面
                            case 1:
                                // The registration screen gets currentFlag 1 plus the same type
                                // and unionid flag that were just checked.
                                Intent intent = new Intent(WXEntryActivity.this, UserRegisterActivity.class);
                                intent.putExtra("currentFlag", 1);
                                intent.putExtra("type", "0");
                                intent.putExtra("flag", flag);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                sendMessager(loginCheck.getMsg());
                                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                                finish();
                                break;
                        }
                    } else {
                        sendMessager("登录失败");
                        loginError();
                    }
                } else {
                    sendMessager("登录失败");
                    loginError();
                }
            }
        });
    }

    /**
     * 跳转登录页
     */
    private void loginError() {
        // Shared exit of every failure path: open the login screen and close this activity.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 发送handler消息
     */
    private void sendMessager(String message) {
        // msg.obj holds the text that MyHandler shows as a short toast.
        Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * handler消息处理
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(WXEntryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
