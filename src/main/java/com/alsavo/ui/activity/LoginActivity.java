/*
 * Signs a user in with phone number and password, or through WeChat, Weibo or QQ, and stores the
 * session in the "user" SharedPreferences held on MyApplication. Password login goes through
 * LoginPresenter, which answers through showLoginInfo. The Weibo and QQ flows get a platform id
 * and pass it to thirdLoginCheck, which posts it to the server and then either stores the token or
 * opens registration. The stored "token" decides several paths: a startup redirect to
 * HomeActivity, how the back button and back key leave, and the gift-bag query made in onDestroy.
 * The caller learns the outcome through setResult codes 1, 2 or 30, picked from the "type" extra.
 */
package com.alsavo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.GiftBagListModel;
import com.alsavo.model.State;
import com.alsavo.model.ThirdLoginCheck;
import com.alsavo.presenter.LoginPresenter;
import com.alsavo.ui.activity.view.LoginView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MD5Util;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.ShareUtils;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.utils.WordReplacement;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the login view that LoginPresenter reports to and as the Weibo share callback
 * target, so results of both kinds arrive on this activity.
 */
public class LoginActivity extends BaseActivity implements LoginView, WbShareCallback {

    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;

    @Bind(R.id.txt_password)
    EditText txt_password;
    @Bind(R.id.txt_phone)
    EditText txt_phone;
    @Bind(R.id.visPwd)
    CheckBox visPwd;

    @Bind(R.id.clear_phone)
    ImageView clear_phone;
    @Bind(R.id.back)
    ImageView back;

    @Bind(R.id.speed_register)
    TextView speed_register;
    @Bind(R.id.login_btn)
    Button login_btn;
    @Bind(R.id.forget_password)
    TextView forget_password;

    /**
     * 第三方登录按钮
     **/
    @Bind(R.id.wx_login)
    ImageView wx_login;
    @Bind(R.id.wb_login)
    ImageView wb_login;
    @Bind(R.id.qq_login)
    ImageView qq_login;

    /**
     * 区号
     **/
    @Bind(R.id.tv_country)
    TextView tv_country;
    @Bind(R.id.rl_country)
    RelativeLayout rl_country;

    /**
     * Built in initView with this activity as both the context and the LoginView, so the
     * presenter's results come back through showLoginInfo, showMessage and showError.
     */
    private LoginPresenter presenter;

    /**
     * Read from the launching intent and used only to pick the result code after a successful
     * password login. 1 gives 1, 2 gives 2, and anything else, including a missing extra, gives
     * 30.
     */
    private int type;

    /*****************************
     * 微博登录
     ***********************************/
    private SsoHandler mSsoHandler;
    /*****************************
     * QQ登录
     ***********************************/
    private BaseUiListener listener;


    /**
     * Also loads the "user" preferences into MyApplication before the layout exists, because later
     * handlers read the shared field from there. If a token is already stored, it starts
     * HomeActivity and finishes, but it still returns the layout id, because the caller expects
     * one.
     */
    @Override
    protected int getLayoutId() {
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The default is an empty string, so a missing token counts the same as being logged out.
        if (!TextUtils.isEmpty(((MyApplication) getApplication()).sharedPreferences.getString("token", ""))) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here so the same listener instance is used by qqLogin and by the Tencent result
        // forwarding in onActivityResult.
        listener = new BaseUiListener();
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorPink));
        // Starts with the same transformation that visPwdOnCheckedChanged applies when the box is
        // checked.
        txt_password.setTransformationMethod(new WordReplacement());
        presenter = new LoginPresenter(this, this);
        // Defaults to -1 when the extra is absent, which leads to result code 30 after login.
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * A checked box applies WordReplacement. An unchecked box switches to
     * HideReturnsTransformationMethod, which shows the typed characters themselves.
     */
    @OnCheckedChanged(R.id.visPwd)
    public void visPwdOnCheckedChanged(boolean b) {
        if (b) {
            txt_password.setTransformationMethod(new WordReplacement());
        } else {
            txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation is swapped, so
        // typing continues after the last character.
        txt_password.setSelection(txt_password.getText().length());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //选择区号
        rl_country.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CountryActivity.class);
                // Request code 12 is the one onActivityResult matches to read back the chosen
                // country name and number.
                startActivityForResult(intent, 12);
            }
        });
        //微信登录
        wx_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                wxLogin();
            }
        });
        //微博登录
        wb_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // 创建微博实例
                mSsoHandler = new SsoHandler(LoginActivity.this);
                // SSO 授权
                mSsoHandler.authorize(new SelfWbAuthListener());
            }
        });
        //QQ登录
        qq_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                qqLogin();
            }
        });
        //清空手机号
        clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                txt_phone.setText("");
            }
        });
        //左上角返回
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Mirrors onKeyDown. With a stored token it only finishes. Without one it opens
                // HomeActivity with "details" set to 1 and then finishes.
                if (!TextUtils.isEmpty(((MyApplication) getApplication()).sharedPreferences.getString("token", ""))) {
                    finish();
                } else {
                    Intent intent2 = new Intent(LoginActivity.this, HomeActivity.class);
                    intent2.putExtra("details", 1);
                    startActivity(intent2);
                    finish();
                }
            }
        });
        //登录按钮
        login_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // The checks run in order: both fields non-empty, then the phone format, then the
                // password rule. Emptiness is tested on the untrimmed text, while the values sent
                // are trimmed. The password is hashed with MD5Util before the presenter gets it,
                // and phonePrefix goes along with it.
                if (!TextUtils.isEmpty(txt_phone.getText().toString()) && !TextUtils.isEmpty(txt_password.getText().toString())) {
                    // The phone format is checked only while the label reads "+86 >", the format
                    // onActivityResult writes. For example, a label of "+44 >" skips isMobileNO
                    // and goes straight to the password check.
                    if (tv_country.getText().toString().trim().equals("+86 >") && !PatternUtils.isMobileNO(txt_phone.getText().toString())) {
                        showToast("手机号格式不正确！");
                    } else {
                        if (PatternUtils.isPwd(txt_password.getText().toString())) {
                            presenter.login(txt_phone.getText().toString().trim(),
                                    MD5Util.encrypt(txt_password.getText().toString().trim()),
                                    phonePrefix);
                        } else {
                            showToast("密码长度必须为8-16位字符！");
                        }
                    }
                } else {
                    showToast("手机号和密码不能为空！");
                }
            }
        });
        //快速注册
        speed_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        //找回密码
        forget_password.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    @Override
    public void showMessage(Object message) {
        showToast(message.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the on-screen back button. Returning true
        // stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(((MyApplication) getApplication()).sharedPreferences.getString("token", ""))) {
                finish();
            } else {
                Intent intent2 = new Intent(this, HomeActivity.class);
                intent2.putExtra("details", 1);
                startActivity(intent2);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求异常");
    }

    @Override
    public void showLoginInfo(final State result) {
        // Posts the work to the main thread, so the preference write, setResult, finish and toasts
        // run there whatever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 stores the session, and -1 shows the server message. Any other status
                // falls through with no feedback.
                if (result.getStatus() == 0) {
                    ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    // Writes the same four keys as the third-party path in thirdLoginCheck. The
                    // role is turned into a string by concatenation. commit() writes synchronously
                    // and returns whether it succeeded, which gates the finish below.
                    boolean success = ((MyApplication) getApplication()).sharedPreferences.edit().

                            putString("token", result.getData().getToken()).

                            putString("phone", result.getData().getPhoneNumber()).

                            putString("grade", result.getData().getGrade()).

                            putString("role", result.getData().getRole() + "").

                            commit();

                    if (success) {
                        // The result code tells the caller which flow started the login. For
                        // example, a launch with type 2 ends with setResult(2).
                        if (type == 1) {
                            setResult(1);
                        } else if (type == 2) {

                            setResult(2);

                        } else {
                            setResult(30);
                        }
                        finish();
                    } else {
                        showToast("登录失败！");
                    }
                } else if (result.getStatus() == -1) {
                    showToast(result.getMsg());
                }
            }
        });
    }

    //判断 用户是否安装微信客户端
    public void wxLogin() {
        // Uses the WeChat API instance kept statically on MyApplication and stops with a toast
        // when the client is not installed.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The activity finishes right after sendReq, so the authorization reply is not
            // delivered back to this instance.
            req.state = "juyi_wxlogin";
            MyApplication.mWxApi.sendReq(req);
            finish();
        }
    }

    /*****************************
     * QQ登录
     ***********************************/
    public void qqLogin() {
        // Starts a QQ login only when there is no valid session. With a valid session, the click
        // does nothing.
        if (!MyApplication.mTencent.isSessionValid()) {
            MyApplication.mTencent.login(this, "all", listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("结果", "requestCode" + requestCode + "\t" + "resultCode" + resultCode);
        // Three branches follow: request 12 is the country picker, any result code 1 is a finished
        // third-party registration, and everything else goes to the Weibo and QQ SDK handlers.
        // Result code 1 is tested before the SDK forwarding, so a result of 1 from any request
        // finishes with 30.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the extras without a null check, so the country screen must return data
                // with RESULT_OK.
                Bundle bundle = data.getExtras();
                String countryName = bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");

                tv_country.setText(countryNumber + " >");
                // Stores the bare country number, without the " >" suffix, because this value is
                // what the login request sends.
                phonePrefix = countryNumber;
            }
        } else if (resultCode == 1) {
            // 第三方注册页回调
            setResult(30);
            finish();
        } else {
            // SSO 授权回调  微博回调
            if (mSsoHandler != null) {
                // Forwards only when a Weibo authorization was started in this instance, so the
                // handler field is set.
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            // QQ授权回调
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            // For request code 10100 with one of the three listed result codes, the data is also
            // passed to Tencent.handleResultData, using the same listener.
            if (requestCode == 10100) {
                if (resultCode == 10103 ||
                        resultCode == 10104 ||
                        resultCode == 11103) {
                    Tencent.handleResultData(data, listener);
                }
            }

        }

    }

    /*****************************
     * 微博回调
     ***********************************/
    @Override
    public void onWbShareSuccess() {
        // The three Weibo share callbacks only show a toast for success, cancel or failure.
        showToast("成功");
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消");
    }

    @Override
    public void onWbShareFail() {
        showToast("失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博分享结果回调
        if (ShareUtils.shareHandler != null) {
            // A share result arrives as a new intent. The static handler on ShareUtils is used
            // only when one has been set.
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }

        // A "user_register" extra of 1 clears both input fields. A missing extra reads as -1 and
        // leaves them as they are.
        if (intent.getIntExtra("user_register", -1) == 1) {//注册成功
            txt_phone.getText().clear();
            txt_password.getText().clear();
        }
    }

    /*****************************
     * 区号
     ***********************************/
    private String phonePrefix = "+86";  // 电话号码前缀


    /*****************************
     * 微博登陆
     ***********************************/
    class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // Weibo logins are reported as type "2", using the trimmed uid from the access token
            // as the flag.
            thirdLoginCheck("2", token.getUid().trim());
        }

        @Override
        public void cancel() {
            // 取消授权登录
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // 授权登录失败
        }
    }

    /**
     * onComplete expects the QQ response to be a JSONObject, reads its "openid" and reports it as
     * type "1". A missing key is only printed as a stack trace, and errors and cancels are
     * ignored.
     */
    class BaseUiListener implements IUiListener {
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            try {
                String openId = json.getString("openid");
                LogUtils.d("openId", openId);
                thirdLoginCheck("1", openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {


        }

        @Override
        public void onCancel() {


        }
    }

    /**
     * 第三方登录校验
     */
    private void thirdLoginCheck(String type, String falg) {
        // Sends the platform type ("1" for QQ, "2" for Weibo) and the platform user id as form
        // fields "type" and "flag". No token header is sent.
        FormBody from = new FormBody.Builder().
                add("type", type).
                add("flag", falg).build();


        LogUtils.d("参数", type + "\t" + falg);
        NetRequestUtil.postConn(Constant.thirdLoginCheck, null, from, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //网络请求失败
                showToast("网络请求失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and trimmed. An empty body, or JSON that GsonManager
                // cannot turn into a model, shows "登录失败".
                String result = response.body().string().trim();
                LogUtils.d("LoginCheck", result);
                if (!TextUtils.isEmpty(result)) {
                    final ThirdLoginCheck checkModel = GsonManager.getGson(result, ThirdLoginCheck.class);

                    if (checkModel != null) {
                        // Status 0 stores the session like showLoginInfo and finishes with 30.
                        // Status 1 opens registration. Any other status shows the server message.
                        switch (checkModel.getStatus()) {
                            case 0://登录成功
                                ((MyApplication) LoginActivity.this.getApplication()).sharedPreferences = LoginActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE);
                                boolean success = ((MyApplication) LoginActivity.this.getApplication()).sharedPreferences.edit().

                                        putString("token", checkModel.getData().getToken()).

                                        putString("phone", checkModel.getData().getPhoneNumber()).

                                        putString("grade", checkModel.getData().getGrade()).

                                        putString("role", checkModel.getData().getRole() + "").

                                        commit();

                                if (success) {
                                    setResult(30);
                                    finish();
                                } else {
                                    showToast("登录失败");
                                }
                                break;
                            case 1://未注册
                                // Passes the platform type and id on to registration. A result
                                // code of 1 from that screen is handled in onActivityResult by
                                // finishing with 30.
                                Intent intent = new Intent(LoginActivity.this, UserRegisterActivity.class);
                                intent.putExtra("currentFlag", 1);
                                // Here type is the String parameter, which shadows the int field
                                // of the same name.
                                intent.putExtra("type", type);
                                intent.putExtra("flag", falg);
                                startActivityForResult(intent, 1);
                                break;
                            default://登录失败
                                LoginActivity.this.showToast(checkModel.getMsg());
                                break;
                        }
                    } else {
                        LoginActivity.this.showToast("登录失败");
                    }
                } else {
                    LoginActivity.this.showToast("登录失败");
                }

            }
        });
    }

    /**
     * Runs after super.onDestroy. It reads the stored token and, only when one exists, asks the
     * server whether there is a new gift bag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            queryForNew(token);
        }
    }

    /**
     * Sends the token as a "token" header with an empty form body. A network failure is ignored. A
     * result opens GiftBagActivity only if CheckRequestCode accepts the HTTP code, the body is
     * non-empty and the parsed status is 0.
     */
    public void queryForNew(String token) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("token", token);
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.queryForNew
                , headMap, formBody, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string().trim();
                        LogUtils.json("queryForNew", result);

                        if (CheckRequestCode.checkCode(response.code(), LoginActivity.this, LoginActivity.this)) {//请求成功
                            if (!TextUtils.isEmpty(result)) {
                                final GiftBagListModel model = GsonManager.getGson(result, GiftBagListModel.class);
                                if (model != null && model.getStatus() == 0) {
                                    // Posts the activity start to the main thread, because the
                                    // response is handled inside the network callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(LoginActivity.this, GiftBagActivity.class);
                                            // The whole parsed model goes in as an extra, so
                                            // GiftBagListModel must be Serializable or Parcelable
                                            // for this putExtra call to compile.
                                            intent.putExtra("model", model);
                                            startActivity(intent);
                                            LoginActivity.this.overridePendingTransition(R.anim.gift_other, R.anim.gift_in);
                                        }
                                    });
                                }
                            }
                        }

                    }
                });
    }

}
