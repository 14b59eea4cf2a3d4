/*
 * Runs the phone registration screen, which also serves as a phone-binding screen when the
 * launching intent carries currentFlag 1. initView reads the mode and creates the presenter, and
 * initEvent wires the clicks. The code and register buttons check the fields locally before
 * handing phone, code, password and phonePrefix to UserRegisterPresenter. The presenter answers
 * through the UserRegiseterView callbacks, which show toasts, save login data in the "user"
 * preferences or open the login screen. The country picker result sets both phonePrefix and
 * tv_country, and the "+86 >" text check decides whether the mobile-number format is enforced.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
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

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.model.ThirdLoginCheck;
import com.alsavo.presenter.UserRegisterPresenter;
import com.alsavo.ui.activity.view.UserRegiseterView;
import com.alsavo.utils.CountDownTimerUtils;
import com.alsavo.utils.MD5Util;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.utils.WordReplacement;
import com.umeng.analytics.MobclickAgent;

public class UserRegisterActivity extends BaseActivity implements UserRegiseterView {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.txt_phone)
    EditText txt_phone;
    @Bind(R.id.txt_password)
    EditText txt_password;
    @Bind(R.id.txt_code)
    EditText txt_code;
    @Bind(R.id.visPwd)
    CheckBox visPwd;
    @Bind(R.id.getCode)
    CheckBox getCode;
    @Bind(R.id.clear_phone)
    ImageView clear_phone;
    @Bind(R.id.register_btn)
    Button register_btn;

    @Bind(R.id.title)
    TextView title;
    //标记是否为第三方登陆绑定手机
    private int currentFlag;

    /**
     * flag and type are read from the intent only in bind mode (currentFlag 1) and otherwise stay
     * null. In that mode type must hold a number, because the register click parses it with
     * Integer.parseInt.
     */
    private String flag;
    private String type;

    /**
     * Its text takes the form "<prefix> >", as onActivityResult writes it. The validation checks
     * compare this text with "+86 >" instead of reading phonePrefix.
     */
    @Bind(R.id.tv_country)
    TextView tv_country;

    @Bind(R.id.rl_country)
    RelativeLayout rl_country;
    // 手机前缀
    private String phonePrefix = "+86";

    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }
    @Bind(R.id.agreement_view)
    TextView agreement_view;
    @Override
    protected void initEvent() {
        super.initEvent();
        // Request code 12 must match the value onActivityResult checks, or the chosen country is
        // ignored.
        rl_country.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                // 选择国家
                Intent intent = new Intent();
                intent.setClass(UserRegisterActivity.this, CountryActivity.class);
                startActivityForResult(intent, 12);

            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                finish();
            }
        });
        clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                //清空输入框内容
                txt_phone.setText("");
            }
        });
        // Checks run in order: the phone must be non-empty, and it must pass isMobileNO only when
        // tv_country reads "+86 >". Any failure sets getCode checked and shows a toast. Success
        // sends the code with the fixed "0" argument and the current phonePrefix.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(txt_phone.getText().toString())) {

                    // 当前区域不是中国时，不调用手机号格式校验
                    if (tv_country.getText().toString().trim().equals("+86 >") && !PatternUtils.isMobileNO(txt_phone.getText().toString())) {
                        getCode.setChecked(true);
                        showToast("手机号格式不正确！");
                    } else {
                        //发送验证码 并开启定时任务显示倒计时
                        presenter.sendCode(txt_phone.getText().toString().trim(), "0", phonePrefix);
                        // Counts down on getCode for 60000 ms in 1000 ms steps, which gives 60
                        // ticks. Each successful click creates and starts a new timer.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(getCode, 60000, 1000);
                        countDownTimerUtils.start();
                    }
                } else {
                    getCode.setChecked(true);
                    showToast("请输入手机号！");
                }
            }
        });
        register_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Checks run in order: all three fields non-empty, then the phone format (only for
                // "+86 >"), then the code with isCode, then the password with isPwd. The first
                // check that fails picks the toast, and nothing is sent.
                if (!TextUtils.isEmpty(txt_phone.getText().toString())
                        && !TextUtils.isEmpty(txt_password.getText().toString())
                        && !TextUtils.isEmpty(txt_code.getText().toString())) {
                    // 当前区域不是中国时，不调用手机号格式校验
                    if (tv_country.getText().toString().trim().equals("+86 >") && !PatternUtils.isMobileNO(txt_phone.getText().toString()))
                        showToast("手机号格式不正确！");
                    else if (PatternUtils.isCode(txt_code.getText().toString())) {
                        if (PatternUtils.isPwd(txt_password.getText().toString())) {
                            //调用注册接口
                            if (currentFlag == 1) {
                                // In bind mode the code comes before the encrypted password,
                                // unlike in userRegister, and the parsed type and the flag are
                                // added.
                                presenter.thirdRegister(txt_phone.getText().toString().trim(),
                                        txt_code.getText().toString().trim(), MD5Util.encrypt(txt_password.getText().toString().trim()),
                                        Integer.parseInt(type), flag, phonePrefix);
                            } else {
                                // Plain registration passes the password before the code. Both
                                // branches trim the password and pass it through MD5Util.encrypt
                                // before sending it.
                                presenter.userRegister(txt_phone.getText().toString().trim(),
                                        MD5Util.encrypt(txt_password.getText().toString().trim()),
                                        txt_code.getText().toString().trim(), phonePrefix);
                            }
                        } else {
                            showToast("密码长度必须为8-16位字符！");
                        }
                    } else {
                        showToast("验证码格式错误！");
                    }
                } else {
                    showToast("请正确填写信息！");
                }
            }
        });
        //协议
        agreement_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(UserRegisterActivity.this ,AgreementActivity.class));
            }
        });
    }

    @OnCheckedChanged(R.id.visPwd)
    public void visPwdOnCheckedChanged(boolean isChecked) {
        // Checked applies WordReplacement, the same rule initView sets at start-up. Unchecked
        // switches to HideReturnsTransformationMethod, which shows the typed characters.
        if (isChecked) {
            //设置替换规则
            txt_password.setTransformationMethod(new WordReplacement());
        } else {
            //恢复密码显示
            txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the transformation is swapped.
        txt_password.setSelection(txt_password.getText().length());
    }

    private UserRegisterPresenter presenter;

    @Override
    protected void initView() {
        super.initView();
        // When the extra is absent, the value is -2. Only 1 switches on bind mode; any other value
        // means plain registration.
        currentFlag = getIntent().getIntExtra("currentFlag", -2);
        if (currentFlag == 1) {
            flag = getIntent().getStringExtra("flag");
            type = getIntent().getStringExtra("type");
            title.setText("绑定手机号");
            register_btn.setText("绑定");
        }

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorPink));//设置状态栏颜色(默认粉红色)
        // The click handlers wired in initEvent use presenter, so it must be assigned before any
        // of them fires.
        presenter = new UserRegisterPresenter(this, this);

        //设置显示替换规则
        txt_password.setTransformationMethod(new WordReplacement());
    }

    @Override
    public void showMessage(final Object msg) {
        // Posts the work with runOnUiThread, so the UI changes run on the main thread whichever
        // thread calls showMessage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof ThirdLoginCheck) {
                    ThirdLoginCheck check = (ThirdLoginCheck) msg;
                    if (check != null) {
                        // Status 0 saves the login and closes the screen, and status 1 asks
                        // whether to move the phone binding. Any other status does nothing.
                        switch (check.getStatus()) {
                            case 0:
                                ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                                //存入当前用户
                                boolean login = ((MyApplication) getApplication()).sharedPreferences
                                        .edit()
                                        .putString("token", check.getData().getToken())
                                        .putString("phone", check.getData().getPhoneNumber())
                                        .putString("grade", check.getData().getGrade())
                                        .putString("role", check.getData().getRole() + "")
                                        .commit();
                                // commit writes the preferences synchronously and returns whether
                                // the write succeeded. Only on success does the caller get result
                                // code 1 before finish.
                                if (login) {
                                    setResult(1);
                                    finish();
                                } else {
                                    showToast("登录失败");
                                }
                                break;
                            // The first listener (cancel) only hides the popup. The second
                            // (confirm) calls thirdBind with the phone number currently in
                            // txt_phone and the current phonePrefix.
                            case 1:
                                //说明原手机号已经绑定了另外一个用户，询问是否更换
                                PopWindowUtils.showPopWindow(
                                        UserRegisterActivity.this, "手机号已存在，是否更换绑定", "取消", "确定", rootLinearLayout, Gravity.CENTER
                                        , new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                super.onNoDoubleClick(view);
                                                PopWindowUtils.hidePopWindow();
                                            }
                                        }, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                super.onNoDoubleClick(view);
                                                //提交用户绑定
                                                presenter.thirdBind(type, flag, txt_phone.getText().toString().trim(), phonePrefix);
                                            }
                                        }, true
                                );
                                break;
                        }
                    } else {
                        showToast("绑定失败！");
                    }
                } else {
                    // Any message that is not a ThirdLoginCheck is shown as its toString text.
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void bindPhone(final ThirdLoginCheck mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result shows the failure toast. Status 0 saves token, phone, grade and
                // role exactly as showMessage does; getRole() + "" turns a role of 2 into "2".
                // Other statuses show nothing.
                if (mode == null) {
                    showToast("更换失败");
                    return;
                }
                if (mode.getStatus() == 0) {
                    ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                    //存入当前用户
                    boolean login = ((MyApplication) getApplication()).sharedPreferences
                            .edit()
                            .putString("token", mode.getData().getToken())
                            .putString("phone", mode.getData().getPhoneNumber())
                            .putString("grade", mode.getData().getGrade())
                            .putString("role", mode.getData().getRole() + "")
                            .commit();
                    if (login) {
                        setResult(1);
                        finish();
                    } else {
                        showToast("登录失败");
                    }
                }
            }
        });
    }


    @Override
    public void showError(Throwable e) {
        // Every Throwable produces the same toast, and e is not inspected.
        showToast("网络请求失败，请稍后再试");
    }

    @Override
    public void showRegisterState(final State state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server message, then opens LoginActivity with user_register set to 1.
                // This activity is not finished, so it stays below the login screen.
                showToast(state.getMsg());
                Intent intent = new Intent(UserRegisterActivity.this, LoginActivity.class);
                intent.putExtra("user_register", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showCode(State state) {
        //发送验证码
        showToast(state.getMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the popup from the status-1 branch if it is still showing, so it does not outlive
        // this activity.
        if (PopWindowUtils.getPopWindow() != null){
            PopWindowUtils.hidePopWindow();
        }
    }
    @Override
    public void onResume() {
        // onPageStart here pairs with onPageEnd in onPause under the same page name
        // "UserRegister".
        MobclickAgent.onPageStart("UserRegister");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("UserRegister");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country picker's result is handled, and data must then carry extras. For
        // example, a countryNumber of "+44" sets tv_country to "+44 >" and phonePrefix to "+44",
        // so later checks skip isMobileNO.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            String countryNumber = bundle.getString("countryNumber");
            tv_country.setText(countryNumber + " >");
            phonePrefix = countryNumber;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
