/*
 * First step of merchant sign-up: it collects phone, SMS code and password, checks their formats,
 * and passes them to the second sign-up screen. Clicking the code box asks the presenter to send a
 * code and starts a countdown on that box, and the presenter reports back through showCode,
 * showMessage or showError. The country row opens a picker whose result, handled in
 * onActivityResult, sets the dial prefix used by both the code request and the next screen. The
 * phone format is checked only while the country label reads "+86 >".
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.presenter.BusinessRegisterPresenter;
import com.alsavo.ui.activity.view.BusinessRegisterView;
import com.alsavo.utils.CountDownTimerUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.utils.WordReplacement;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：商家注册请求验证码页面
 */
public class BusinessRegisterActivity extends BaseActivity implements BusinessRegisterView{

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.txt_phone)
    EditText txt_phone;
    @Bind(R.id.txt_password)
    EditText txt_password;
    @Bind(R.id.txt_code)
    EditText txt_code;
    @Bind(R.id.tv_country)
    TextView tv_country;
    @Bind(R.id.rl_country)
    RelativeLayout rl_country;
    @Bind(R.id.visPwd)
    CheckBox visPwd;
    @Bind(R.id.getCode)
    CheckBox getCode;
    @Bind(R.id.clear_phone)
    ImageView clear_phone;
    @Bind(R.id.next_btn)
    Button next_btn;

    /**
     * Created in initView with this activity as both context and view callback; this class uses it
     * only for sendCode.
     */
    private BusinessRegisterPresenter presenter;
    /**
     * Dial prefix sent with code requests and forwarded to the next screen; onActivityResult
     * replaces it with the picked country number.
     */
    private String phonePrefix = "+86";
    /**
     * Passed unchanged as the second argument of every sendCode call; nothing in this class
     * changes it.
     */
    private String type = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_register;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rl_country.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent();
                intent.setClass(BusinessRegisterActivity.this, CountryActivity.class);
                // Request code 12 must match the check in onActivityResult, which reads the chosen
                // country from the result.
                startActivityForResult(intent, 12);
            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                txt_phone.setText("");
            }
        });
        next_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Any empty field stops here with one generic message, before any format check
                // runs.
                if (TextUtils.isEmpty(txt_phone.getText().toString())||TextUtils.isEmpty(txt_password.getText().toString())||TextUtils.isEmpty(txt_code.getText().toString())) {
                    showToast("请正确填写信息！");
                } else{
                    // The label text, not phonePrefix, decides the branch: only when it reads
                    // exactly "+86 >" is the number checked with isMobileNO, while for any other
                    // country it is accepted as typed. After that the checks run in the order
                    // phone, code, password, and the first failure shows its own toast.
                    if(tv_country.getText().toString().trim()
                            .equals("+86 >")){
                        if(!PatternUtils.isMobileNO(txt_phone.getText().toString())){
                            showToast("手机号格式不正确！");
                        }else {
                            //注册验证码验证
                            if (!PatternUtils.isCode(txt_code.getText().toString())) {
                                showToast("验证码格式错误！");
                            } else {
                                if (!PatternUtils.isPwd(txt_password.getText().toString())) {
                                    showToast("密码长度必须为8-16位字符！");
                                } else {
                                    //下一步
                                    Intent intent = new Intent(BusinessRegisterActivity.this, BusinessRegisterActivity2.class);
                                    // The raw, untrimmed field text is forwarded, unlike sendCode,
                                    // which trims the phone number.
                                    intent.putExtra("phoneNumber", txt_phone.getText().toString());
                                    intent.putExtra("registerCode", txt_code.getText().toString());
                                    intent.putExtra("password", txt_password.getText().toString());
                                    intent.putExtra("phonePrefix",phonePrefix);
                                    startActivity(intent);
                                }
                            }
                        }
                    }else{
                        //注册验证码验证
                        if (!PatternUtils.isCode(txt_code.getText().toString())) {
                            showToast("验证码格式错误！");
                        } else {
                            if (!PatternUtils.isPwd(txt_password.getText().toString())) {
                                showToast("密码长度必须为8-16位字符！");
                            } else {
                                //下一步
                                Intent intent = new Intent(BusinessRegisterActivity.this, BusinessRegisterActivity2.class);
                                intent.putExtra("phoneNumber", txt_phone.getText().toString());
                                intent.putExtra("registerCode", txt_code.getText().toString());
                                intent.putExtra("password", txt_password.getText().toString());
                                intent.putExtra("phonePrefix",phonePrefix);
                                startActivity(intent);
                            }
                        }
                    }

                }
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its checked state before this click handler runs, so each
                // failure path sets it back to checked.
                if (TextUtils.isEmpty(txt_phone.getText().toString())) {
                    getCode.setChecked(true);
                    showToast("请输入手机号！");
                }else{
                    if(tv_country.getText().toString().trim()
                            .equals("+86 >")){
                        if(!PatternUtils.isMobileNO(txt_phone.getText().toString())){
                            getCode.setChecked(true);
                            showToast("手机号格式不正确！");
                        }else{
                            // This is the same gate as the next button: for "+86 >" the number
                            // must pass isMobileNO, and other countries send without a format
                            // check.
                            presenter.sendCode(txt_phone.getText().toString().trim(),type,phonePrefix);
                            // The countdown starts as soon as the request is made, without waiting
                            // for showCode or showError.
                            new CountDownTimerUtils(getCode, 60000L, 1000L).start();
                        }
                    }else{
                        presenter.sendCode(txt_phone.getText().toString().trim(),type,phonePrefix);
                        new CountDownTimerUtils(getCode, 60000L, 1000L).start();
                    }
                }
            }
        });
    }
    @OnCheckedChanged(R.id.visPwd)
    public void visPwdOnCheckedChanged(boolean isChecked) {
        // Checked applies WordReplacement, the same transformation initView sets, and unchecked
        // shows the text with HideReturnsTransformationMethod. The generated binder calls this
        // method through its checked-change listener.
        if (isChecked) {
            txt_password.setTransformationMethod(new WordReplacement());
        } else {
            txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // 重置光标位置
        txt_password.setSelection(txt_password.getText().length());
    }
    @Override
    protected void initView() {
        super.initView();
        // Tints the status bar with the pink colour resource before the presenter is created.
        StatusBarCompat.compat(this, this.getResources().getColor(R.color.colorPink));
        presenter = new BusinessRegisterPresenter(this, this);
        // Starts the password field with WordReplacement applied.
        txt_password.setTransformationMethod(new WordReplacement());
    }

    @Override
    public void showMessage(Object message) {
        // toString is called directly, so a null message throws a NullPointerException.
        showToast(message.toString());
    }

    @Override
    public void showError(Throwable e) {
        // The throwable's details are not shown; every error gets the same fixed toast.
        showToast("请求异常");
    }

    @Override
    public void showCode(State state) {
        // Shows the message carried by the State returned for the code request.
        showToast(state.getMsg());
    }


    @Override
    public void onResume() {
        // Page tracking starts before super.onResume and ends in onPause before super.onPause,
        // using the same "BusinessRegister" name so the two calls pair up.
        MobclickAgent.onPageStart("BusinessRegister");
        MobclickAgent.onResume(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("BusinessRegister");
        MobclickAgent.onPause(this);

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // Cancelled picks and other request codes skip this block and go straight to super.
        if(requestCode == 12 && resultCode == RESULT_OK) {

            Bundle bundle = intent.getExtras();
            bundle.getString("countryName");//国家名字

            String countryNumber = bundle.getString("countryNumber");
            // The " >" suffix matters: a picked "+86" shows as "+86 >" and turns the mainland
            // number check back on in both click handlers, while phonePrefix stores the bare
            // value, e.g. "+86".
            tv_country.setText(countryNumber+" >");
            phonePrefix = countryNumber;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
}
