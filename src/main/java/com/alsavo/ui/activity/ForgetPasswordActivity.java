/*
 * Lets the user reset the login password with an SMS code or, in bind mode, move the account to a
 * new phone number. The "type" extra chooses the mode once in initView. bindPhone then steers the
 * code type sent, which fields submit requires and which presenter call it makes. CountryActivity
 * supplies the dialling prefix, which is shown in tv_country and sent with every request.
 * Presenter answers come back through showCode, showPwdState and updateBindPhone; the last two
 * finish the screen, and a rebinding also stores the new number under "phone" in the "user"
 * preferences.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.presenter.ForgetPasswordPresenter;
import com.alsavo.ui.activity.view.ForgetPasswordView;
import com.alsavo.utils.CountDownTimerUtils;
import com.alsavo.utils.MD5Util;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.WordReplacement;

/**
 * 找回密码 / 修改绑定手机。The extra "type" picks the mode: 1 changes the bound phone, anything else
 * (2 from the account screen, none from login) resets the login password.
 */
public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordView {

    private ImageView back;
    private TextView title;
    private TextView tv_country;
    private EditText txt_phone;
    private EditText txt_code;
    private CheckBox getCode;
    private EditText txt_password;
    private Button submit_btn;

    private ForgetPasswordPresenter presenter;
    /**
     * True only when the extra "type" is 1; it is fixed for the life of the screen.
     */
    private boolean bindPhone;
    // 电话号码前缀
    private String phonePrefix = "+86";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        super.initView();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_country = (TextView) findViewById(R.id.tv_country);
        txt_phone = (EditText) findViewById(R.id.txt_phone);
        txt_code = (EditText) findViewById(R.id.txt_code);
        getCode = (CheckBox) findViewById(R.id.getCode);
        txt_password = (EditText) findViewById(R.id.txt_password);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        presenter = new ForgetPasswordPresenter(this, this);
        // The default of 2 makes a missing extra mean a password reset.
        bindPhone = getIntent().getIntExtra("type", 2) == 1;
        if (bindPhone) {
            title.setText("修改绑定手机");
            txt_phone.setHint("请输入新手机号");
            // In bind mode the password row is hidden, and submit does not require the field.
            findViewById(R.id.pwd_layout).setVisibility(View.GONE);
        } else {
            txt_password.setTransformationMethod(new WordReplacement());
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        //选择区号
        findViewById(R.id.rl_country).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Request code 12 is matched in onActivityResult to read the chosen prefix.
                startActivityForResult(new Intent(ForgetPasswordActivity.this, CountryActivity.class), 12);
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On empty or badly formatted input no code is requested and the box is set to
                // checked.
                if (TextUtils.isEmpty(txt_phone.getText().toString())) {
                    getCode.setChecked(true);
                    showToast("请输入手机号！");
                } else if (!checkPhone()) {
                    getCode.setChecked(true);
                } else {
                    // 验证码类型: 1 找回密码, 2 更换绑定手机 (0 is registration)
                    presenter.sendCode(txt_phone.getText().toString().trim(), bindPhone ? "2" : "1", phonePrefix);
                    // 60000 ms in total with a tick every 1000 ms, that is 60 ticks on the getCode
                    // box.
                    new CountDownTimerUtils(getCode, 60000L, 1000L).start();
                }
            }
        });
        submit_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                String phone = txt_phone.getText().toString().trim();
                String code = txt_code.getText().toString().trim();
                String pwd = txt_password.getText().toString().trim();
                // The password is required only in reset mode, so in bind mode an empty password
                // field passes this check.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || (!bindPhone && TextUtils.isEmpty(pwd))) {
                    showToast("请正确填写信息！");
                } else if (!checkPhone()) {
                    // checkPhone has already shown its own toast, so nothing more is shown here.
                    return;
                } else if (!PatternUtils.isCode(code)) {
                    showToast("验证码格式错误！");
                } else if (bindPhone) {
                    ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    String token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
                    presenter.updateBindPhone(token, phone, code, phonePrefix);
                } else if (!PatternUtils.isPwd(pwd)) {
                    showToast("密码长度必须为8-16位字符！");
                } else {
                    // The password is sent as the result of MD5Util.encrypt, not as typed.
                    presenter.updatePwd(phone, code, MD5Util.encrypt(pwd), phonePrefix);
                }
            }
        });
    }

    // 当前区域不是中国时，不调用手机号格式校验
    private boolean checkPhone() {
        // The format check runs only when the label reads exactly "+86 >", the text
        // onActivityResult builds for "+86"; any other region skips validation and returns true.
        if (tv_country.getText().toString().trim().equals("+86 >") && !PatternUtils.isMobileNO(txt_phone.getText().toString())) {
            showToast("手机号格式不正确！");
            return false;
        }
        return true;
    }

    @Override
    public void showCode(State state) {
        // Shows the server's message for the code request, whatever it says.
        showToast(state.getMsg());
    }

    @Override
    public void showPwdState(final State state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty server message falls back to the success text, and the screen closes in
                // both cases.
                showToast(TextUtils.isEmpty(state.getMsg()) ? "密码修改成功" : state.getMsg());
                finish();
            }
        });
    }

    @Override
    public void updateBindPhone(final State state, final String newPhone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored phone follows the new binding.
                ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                ((MyApplication) getApplication()).sharedPreferences.edit().putString("phone", newPhone).commit();
                // An empty message falls back to the success text; the new number is already saved
                // before this toast.
                showToast(TextUtils.isEmpty(state.getMsg()) ? "绑定手机修改成功" : state.getMsg());
                finish();
            }
        });
    }

    @Override
    public void showMessage(Object msg) {
        showToast(msg.toString());
    }

    @Override
    public void showError(Throwable e) {
        // Every network failure on this screen gets the same generic toast.
        showToast("网络请求失败，请稍后再试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a positive result for request 12 changes the prefix; a returned value like "+852"
        // makes the label "+852 >", so checkPhone skips the mainland format check.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryNumber = bundle.getString("countryNumber");
            tv_country.setText(countryNumber + " >");
            // The prefix is kept apart from the label, so requests send the bare value without "
            // >".
            phonePrefix = countryNumber;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
