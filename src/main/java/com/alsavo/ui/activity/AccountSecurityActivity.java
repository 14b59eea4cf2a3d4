/*
 * Account security screen with a back button and two entries that both open
 * ForgetPasswordActivity, differing only in the integer extra "type": 2 for the login password
 * entry and 1 for the bound phone entry. The views come from the layout through the binder, and a
 * presenter is created in initView with this activity as its view.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.presenter.AccountSecurityPresenter;
import com.alsavo.ui.activity.view.AccountSecurityView;
import com.alsavo.utils.NoDoubleClickListener;

/**
 * @内容摘要 账户安全设置页面
 **/
public class AccountSecurityActivity extends BaseActivity implements AccountSecurityView{

    @Bind(R.id.back_rel)
    RelativeLayout back_rel;
    @Bind(R.id.update_bind_phone)
    TextView update_bind_phone;
    @Bind(R.id.update_login_pwd)
    TextView update_login_pwd;
    private AccountSecurityPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accouont_security;
    }

    @Override
    protected void initView() {
        super.initView();
        // Receives this activity in both arguments; since it implements AccountSecurityView,
        // results come back through showError and showMessage.
        presenter=new AccountSecurityPresenter(this,this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each handler calls super.onNoDoubleClick before acting, keeping the base listener's
        // behaviour.
        back_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        update_login_pwd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent=new Intent(AccountSecurityActivity.this,ForgetPasswordActivity.class);
                // The two entries send the same screen and differ only in this value, 2 here and 1
                // for the phone entry below.
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        update_bind_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent=new Intent(AccountSecurityActivity.this,ForgetPasswordActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every error, whatever its kind, is shown as the same timeout toast.
        showToast("请求超时");
    }

    /**
     * Left empty, so any message the presenter sends to this screen is ignored.
     */
    @Override
    public void showMessage(Object obj) {

    }
}
