/*
 * Settings screen that wires five bound views: the back row finishes the activity, three rows open
 * other activities, and the logout button sends the stored token to the presenter. The presenter
 * reports back through showMessage or showError. A State whose status is 0 counts as a successful
 * logout. It unbinds the push account and role tag, removes the login keys from the "user"
 * preferences, notifies the SDK, resets HomeActivity.isBind and finishes. The logout handler
 * relies on presenter and token, which initView sets.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelnovik.hezisdk.HzSDK;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.presenter.SettingPresenter;
import com.alsavo.ui.activity.view.SettingView;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;

public class SettingActivity extends BaseActivity implements SettingView {


    @Bind(R.id.back_rel)
    RelativeLayout back_rel;
    @Bind(R.id.personal_info)
    RelativeLayout personal_info;
    @Bind(R.id.account_security)
    RelativeLayout account_security;
    @Bind(R.id.be_in_common_use)
    RelativeLayout be_in_common_use;
    @Bind(R.id.logout)
    TextView logout;

    /**
     * Created in initView with this activity as both context and view callback.
     */
    private SettingPresenter presenter;
    /**
     * Read once in initView, so a token stored later is not what logout sends.
     */
    private String token;
    /**
     * Taken from the launching intent; -1 when absent, and only 1 changes behaviour, by setting
     * result code 1 before finishing.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new SettingPresenter(this, this);
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        Intent intent = getIntent();
        // Example: a caller that passes type 1 gets result code 1 after a successful logout; any
        // other value finishes with no result set.
        type = intent.getIntExtra("type",-1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        //个人信息
        personal_info.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(SettingActivity.this, PersonalInfoActivity.class));
            }
        });
        //账户安全
        account_security.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(SettingActivity.this, AccountSecurityActivity.class));
            }
        });
        //常用
        be_in_common_use.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(SettingActivity.this, BeInCommonUseActivity.class));
            }
        });
        //退出登录
        logout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The outcome arrives asynchronously via showMessage or showError, not as a return
                // value.
                presenter.logout(token);
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // Posts to the main thread so the toast and finish run there whichever thread the
        // presenter reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a State with status 0 takes the logout path; any other State, or any other
                // object, is just shown as a toast.
                if (msg instanceof State) {
                    State state = (State) msg;
                    if (state.getStatus() == 0) {
                        //解绑阿里推送
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.d("阿里推送解绑成功",s+"\tsdfds");
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                LogUtils.d("阿里推送解绑失败",s+"\tsdfds");
                            }
                        });
                        // Read before "grade" is removed below; reading afterwards would yield the
                        // empty default.
                        String role = ((MyApplication) getApplication()).sharedPreferences.getString("grade", "");
                        // Both unbind calls run asynchronously and their callbacks only log, so
                        // the preferences are cleared without waiting for either result.
                        PushServiceFactory.getCloudPushService().unbindTag(1, new String[]{role}, null, new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.d("阿里推送解绑别名成功",s+"\tsdfds");
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                LogUtils.d("阿里推送解绑别名失败",s+"\tsdfds");
                            }
                        });
                        ((MyApplication) getApplication()).sharedPreferences.edit().remove("token").commit();
                        ((MyApplication) getApplication()).sharedPreferences.edit().remove("phone").commit();
                        ((MyApplication) getApplication()).sharedPreferences.edit().remove("grade").commit();
                        ((MyApplication) getApplication()).sharedPreferences.edit().remove("role").commit();
                        ((MyApplication) getApplication()).sharedPreferences.edit().remove("v").commit();
                        HzSDK.getInstance().onAppExit();
                        // Reset so HomeActivity sees the push binding as gone.
                        HomeActivity.isBind = false;
                        showToast(state.getMsg());
                        if (type==1){
                            setResult(1);
                        }
                        finish();
                    } else {
                        // A failing State is shown through toString, not getMsg as on success.
                        showToast(msg.toString());
                    }
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every failure, whatever its cause, shows the same fixed message, and the screen stays
        // open.
        showToast("请求超时");
    }




}
