/*
 * Runs the first step of business registration. It prefills the name saved under "name" in
 * preferences, lets the user pick an organization type from a bottom popup, and opens
 * BusinessNewRegisterActivity2 from the next button. The picked type is held only in selsctNum and
 * in tv_type's text. Presenter callbacks just show toasts, and onResume and onPause pair analytics
 * page start and end under the same "BusinessRegister" name.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.presenter.BusinessRegisterPresenter;
import com.alsavo.ui.activity.view.BusinessRegisterView;
import com.alsavo.utils.AllUseListener;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 企业注册页面
 *
 */
public class BusinessNewRegisterActivity extends BaseActivity implements BusinessRegisterView {
    @Bind(R.id.back) ImageView back;
    @Bind(R.id.next_btn)
    Button next_btn;
    @Bind(R.id.ll_type)
    LinearLayout ll_type;
    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.tv_type)
    TextView tv_type;

    private BusinessRegisterPresenter presenter;
    private String phonePrefix = "+86";
    private String nameStr;
    private String type = "0";
    /**
     * Index into the type list; -1 means nothing has been picked yet.
     */
    private int selsctNum = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_new_register;
    }

    @Override
    protected void initView() {
        super.initView();

        // 状态栏为白色
        StatusBarCompat.compat(this, getResources().getColor(R.color.white));
        presenter = new BusinessRegisterPresenter(this, this);
        // 获取注册时姓名
        nameStr = ((MyApplication)getApplication()).sharedPreferences.getString("name", "");
        // An empty stored name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(nameStr)) {
            name.setText(nameStr);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        next_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // 转发步骤2界面
                Intent intent = new Intent(BusinessNewRegisterActivity.this, BusinessNewRegisterActivity2.class);
                startActivity(intent);
            }
        });

        // Final so the popup callbacks can read it; selsctNum indexes into this order.
        final List<String> list = new ArrayList<>();
        list.add("公司");
        list.add("政府机构");
        list.add("军队");

        ll_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // 底部POP选择器
                PopWindowUtils.showSelectPopWindow(BusinessNewRegisterActivity.this, "企业类型", list, ll_root, Gravity.BOTTOM,
                        new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        PopWindowUtils.hidePopWindow();
                        // The selection listener below stores the index. Here it is applied only
                        // when it falls within the three entries, so confirming with nothing
                        // picked (-1) leaves tv_type unchanged.
                        if (selsctNum > -1 && selsctNum < list.size()) {
                            tv_type.setText(list.get(selsctNum));
                        }
                    }
                }, true, new AllUseListener() {
                    @Override
                    public void onDo(Object... objects) {
                        // objects[0] is cast to int, so it must hold an Integer. The current
                        // selsctNum is passed in each time the popup opens.
                        selsctNum = (int)objects[0];
                    }
                }, selsctNum);
            }
        });
    }

    @Override
    public void showMessage(Object message) {
        showToast(message.toString());
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求异常");
    }

    @Override
    public void showCode(State state) {
        showToast(state.getMsg());
    }

    @Override
    public void onResume() {
        // The page name must match the one in onPause, or the start and end calls are not paired.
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

}
