/*
 * Shows a chooser screen with a pink status bar where the user picks between two registration
 * flows. Each button opens its own registration activity and leaves this screen on the back stack,
 * while back closes it. All three clicks go through NoDoubleClickListener so repeated taps are
 * filtered.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.StatusBarCompat;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.user_register)
    Button user_register;
    @Bind(R.id.business_regiseter)
    Button business_regiseter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        // The status bar tint is set after super.initView so it applies once the base setup has
        // run.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorPink));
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
        user_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // This screen is not finished here, so backing out of user registration returns to
                // the chooser.
                startActivity(new Intent(RegisterActivity.this, UserRegisterActivity.class));
            }
        });
        business_regiseter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Same pattern for business registration: the chooser stays underneath.
                startActivity(new Intent(RegisterActivity.this, BusinessRegisterActivity.class));
            }
        });
    }
}
