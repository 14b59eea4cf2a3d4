package com.alsavo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ScreenplaysDetailsModel;
import com.alsavo.model.ShareModel;
import com.alsavo.model.State;
import com.alsavo.presenter.ScreenplaysDetailsPresenter;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 剧本详情页面
 */
public class ScreenplaysDetailsActivity extends BaseActivity implements IBaseView, WbShareCallback {

    @Bind(R.id.body_layout) RelativeLayout body_layout;//内容布局
    @Bind(R.id.back) ImageButton back;//返回按钮
    @Bind(R.id.img_view) ImageView img_view;//图片
    @Bind(R.id.share) ImageButton share;//分享
    @Bind(R.id.describe) TextView describe;//简介
    @Bind(R.id.title) TextView title;//标题
    @Bind(R.id.root_layout) LinearLayout root_layout;
    @Bind(R.id.screenplays_apply_copyright_cooperation) Button
        screenplays_apply_copyright_cooperation;//填写公司信息并提交
    private ScreenplaysDetailsPresenter presenter;
    /**
     * Becomes true once any response arrives, whether success in showMessage or failure in
     * showError. Until then a network change never triggers a refetch.
     */
    boolean requested = false;

    private BaseUiListener listener;
    /**
     * Last details response, or null until one arrives; the share button checks it and shows "请稍后"
     * while it is null.
     */
    private ScreenplaysDetailsModel model;
    /**
     * The token and phone are read again in every initData call, and they are an empty string when
     * absent; an empty token makes showPropertySelectPop open LoginActivity instead of the form.
     */
    private String token;
    private String screenplaysId;
    private String phone;
    /*填写公司信息*/
    private View screenplaysInfoView;
    private EditText company_name;//公司名称
    private EditText company_code;//联系方式
    private EditText company_add;//公司地址
    private Button ok;//确认按钮

    @Override protected int getLayoutId() {
        return R.layout.activity_screenplaysdetails;
    }

    @Override protected void onResume() {
        super.onResume();
        initData();//初始化数据
    }

    @Override protected void initView() {
        super.initView();
        //根据网络状态是否显示网络视图
        if (body_layout != null) {
            // Only the initial visibility is set here; after this, onNetChange, showMessage and
            // showError switch it.
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        listener = new BaseUiListener();
        // The value is null when the intent carries no "screenplaysId" extra, and initData and
        // onNetChange then skip the request.
        screenplaysId = getIntent().getStringExtra("screenplaysId");
        presenter = new ScreenplaysDetailsPresenter(this, this);
        //初始化填写公司信息pop
        initPopView();
    }

    @Override protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", 0);
        // Preferences are re-read on every call, from onResume and after a successful State reply,
        // so values changed while this activity was paused are picked up on return.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        phone = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
        if (!TextUtils.isEmpty(screenplaysId)) {
            //process获取剧本详细信息
            presenter.getScreenplaysDetailedInfo(token, screenplaysId);
        }
    }

    @Override protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // When nothing lies beneath this activity in its task, HomeActivity is started
                // before finishing, so back leads home instead of closing the task; onKeyDown
                // repeats this.
                if (ScreenplaysDetailsActivity.this.isTaskRoot()) {
                    startActivity(
                        new Intent(ScreenplaysDetailsActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        screenplays_apply_copyright_cooperation.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                showPropertySelectPop();//显示填写公司信息窗口
            }
        });
        share.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (model != null) {
                    ShareModel model1 = new ShareModel();//分享数据类
                    model1.setTitle(model.getData().getTitle());//设置数据
                    model1.setCopyTitle(model.getData().getDescribe());
                    // This local phone hides the field and is read straight from preferences, then
                    // encrypted by RSAEncrypt and URL-encoded; encode stays empty only if encoding
                    // throws.
                    String phone =
                        RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
                    String encode = "";
                    try {
                        encode = URLEncoder.encode(phone, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For ScreenplaysId 42, the url becomes share_screenplays +
                    // "?ScreenplaysId=42#" + encode + "@", so the encoded phone travels in the
                    // fragment between "#" and "@".
                    model1.setUrl(Constant.share_screenplays
                        + "?ScreenplaysId="
                        + model.getData().getScreenplaysId()
                        + "#"
                        + encode
                        + "@");
                    model1.setImg(model.getData().getImgUrl());
                    ShareUtils.showShare(ScreenplaysDetailsActivity.this, root_layout, listener, model1);
                } else {
                    showToast("请稍后");
                }
            }
        });
    }

    /*网络监听*/
    @Override public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (body_layout != null) {
                    // -1 表示无网络
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        /*网络恢复后重新请求未获取到的数据*/
                        if (requested) {
                            if (model == null && !TextUtils.isEmpty(screenplaysId)) {
                                //process获取剧本详细数据
                                presenter.getScreenplaysDetailedInfo(token, screenplaysId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the runtime type of msg. A ScreenplaysDetailsModel fills the page. A State,
     * the reply to addScreenplaysPartner, reloads the details so the button status refreshes,
     * shows its message and closes the pop-up. Anything else is shown as toast text.
     */
    @Override public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                body_layout.setVisibility(View.VISIBLE);
                if (msg instanceof ScreenplaysDetailsModel) {
                    model = ((ScreenplaysDetailsModel) msg);
                    requested = true;
                    title.setText(((ScreenplaysDetailsModel) msg).getData().getTitle() + "-示例平台");
                    // The image path in the response is relative and is joined to
                    // Constant.BASE_URL.
                    MyGlide.intoImg(Constant.BASE_URL + ((ScreenplaysDetailsModel) msg).getData().getImgUrl(), img_view,
                        ScreenplaysDetailsActivity.this);
                    describe.setText(((ScreenplaysDetailsModel) msg).getData().getDescribe());
                    // Status 0 and status 1 each dim and disable the apply button, with the labels
                    // "处理中" and "已合作". Any other status leaves the button as it is.
                    if (((ScreenplaysDetailsModel) msg).getData().getStatus() == 0) {
                        screenplays_apply_copyright_cooperation.setAlpha(0.75f);//设置透明度
                        screenplays_apply_copyright_cooperation.setClickable(false);//设置不可点击
                        screenplays_apply_copyright_cooperation.setText("处理中");
                    } else if (((ScreenplaysDetailsModel) msg).getData().getStatus() == 1) {
                        screenplays_apply_copyright_cooperation.setAlpha(0.75f);//设置透明度
                        screenplays_apply_copyright_cooperation.setClickable(false);//设置不可点击
                        screenplays_apply_copyright_cooperation.setText("已合作");
                    }
                } else if (msg instanceof State) {
                    initData();
                    showToast(((State) msg).getMsg());
                    PopWindowUtils.hidePopWindow();
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override public void showError(Throwable e) {
        // The toast is shown before the UI-thread hop, and requested is set so that onNetChange
        // can refetch when the network returns.
        showToast("请求超时");
        requested = true;
        runOnUiThread(new Runnable() {
            @Override public void run() {
                body_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK with listener. The listed request and result
        // code pair is also handed to Tencent.handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK returns its share result as a new intent. shareHandler processes it and
        // reports back through this activity's onWbShare callbacks, and it is skipped while the
        // handler is null.
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    @Override public void onWbShareSuccess() {
        showToast("分享成功");
    }

    @Override public void onWbShareCancel() {
        showToast("取消分享");
    }

    @Override public void onWbShareFail() {
        showToast("分享失败");
    }

    /**
     * Receives Tencent share outcomes and only logs them, whereas the Weibo callbacks above show
     * toasts.
     */
    class BaseUiListener implements IUiListener {
        @Override public void onComplete(Object o) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override public void onError(UiError uiError) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }

    /*填写公司信息*/
    private void initPopView() {
        screenplaysInfoView = View.inflate(this, R.layout.screenplays_info, null);
        ok = (Button) screenplaysInfoView.findViewById(R.id.ok);
        company_name = (EditText) screenplaysInfoView.findViewById(R.id.edit_company_name);
        company_code = (EditText) screenplaysInfoView.findViewById(R.id.edit_company_code);
        company_add = (EditText) screenplaysInfoView.findViewById(R.id.edit_company_add);
        final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok:
                        // Company name and contact must both be non-blank after trim, and the
                        // address may be empty. The phone that is sent comes from the phone field,
                        // not from company_code, because company_code holds a masked, disabled
                        // copy.
                        if (!(company_name.getText().toString().trim().equals("")) && company_name.getText().toString().trim() != null && !(company_code.getText().toString().trim().equals("")) && company_code.getText().toString().trim() != null) {
                            String companyName = company_name.getText().toString().trim();
                            String telPhone = phone.trim();
                            String company_add2 = company_add.getText().toString().trim();
                            presenter.addScreenplaysPartner(token, screenplaysId, companyName, telPhone, company_add2);
                        } else {
                            showToast("*为必填项，请填写完整");
                        }
                        break;
                }
            }
        };
        ok.setOnClickListener(mOnClickListener);
    }

    /**
     * 填写公司信息窗口
     */
    public void showPropertySelectPop() {
        // Without a token, the user is sent to LoginActivity and no form opens.
        if (TextUtils.isEmpty(token)) {
            showToast("请先登录");
            startActivity(new Intent(this,LoginActivity.class));
        } else {
            // Opens the form full-width at the bottom of body_layout with a transparent
            // background. The inputs are then reset, and company_code shows the masked phone and
            // is locked against editing.
            PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top, screenplaysInfoView, body_layout, Gravity.BOTTOM, null, 0, 0, null);
            company_name.setText("");
            company_code.setText(setPhone(phone));
            company_code.setEnabled(false);
            company_code.setFocusable(false);
            company_add.setText("");
        }
    }

    /**
     * 电话号码隐私化
     */
    public String setPhone(String phone) {
        // Only a string of exactly 11 digits is masked: "13812345678" becomes "138****5678".
        // Anything else, such as "+8613812345678" or "", is returned unchanged.
        if (Pattern.matches("\\d{11}", phone)) {
            //手机号
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return phone;
        }
    }

    /*手动重写系统返回键监听*/
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same task-root handling as the back button, and the key event is still
            // passed to super afterwards.
            if (isTaskRoot()) {
                startActivity(
                    new Intent(ScreenplaysDetailsActivity.this, HomeActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
