package com.alsavo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.alsavo.model.IPDetailsModel;
import com.alsavo.model.ShareModel;
import com.alsavo.model.State;
import com.alsavo.presenter.IPDetailsPresenter;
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

public class IPDetailsActivity extends BaseActivity implements IBaseView, WbShareCallback {
    @Bind(R.id.body_layout)
    RelativeLayout body_layout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.img_view)
    ImageView img_view;
    @Bind(R.id.share)
    ImageButton share;
    @Bind(R.id.describe)
    TextView describe;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    @Bind(R.id.apply_copyright_cooperation)
    Button apply_copyright_cooperation;
    //合作申请弹窗的view
    private View ipInfoView;
    private Button ok;
    private EditText company_name, company_code, company_add;
    /**
     * Created in initView with this activity as both context and view, so its replies come back
     * through showMessage and showError.
     */
    private IPDetailsPresenter presenter;
    private String ipId;
    /**
     * Stays null until the first IPDetailsModel reply arrives, and the share button checks this
     * before building a link.
     */
    private IPDetailsModel model;
    /**
     * An empty token counts as logged out in showPropertySelectPop.
     */
    private String token;
    /**
     * Masked for display in the popup, but sent unmasked as the company code and RSA-encrypted
     * into share links.
     */
    private String phone;
    /**
     * One instance serves both ShareUtils and the Tencent result handling in onActivityResult.
     */
    private BaseUiListener listener;

    @Override
    protected void onResume() {
        // Because initData runs on every resume, coming back from LoginActivity picks up the new
        // token and refetches the button state.
        super.onResume();
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        // inspectNet decides the first visibility, and onNetChange later reverses it as
        // connectivity changes.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        listener = new BaseUiListener();
        // If the extra is missing, ipId is null and initData never sends a request.
        ipId = getIntent().getStringExtra("ipId");
        presenter = new IPDetailsPresenter(this, this);
        // The popup view is built once and reused on every opening, and showPropertySelectPop
        // resets its fields each time.
        initPopView();
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        phone = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
        // With no id, no request is made and hasResponded stays false, so onNetChange will not
        // retry either.
        if (!TextUtils.isEmpty(ipId)) {

            presenter.getIpDetailedInfo(token, ipId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ipdetails;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // When this is the only activity in the task, HomeActivity is started first so
                // that leaving here does not exit the app.
                if (isTaskRoot()) {
                    startActivity(new Intent(IPDetailsActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        apply_copyright_cooperation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                showPropertySelectPop();

            }
        });
        share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Before the details arrive there is nothing to share, so the user is asked to
                // wait.
                if (model != null) {
                    ShareModel model1 = new ShareModel();
                    model1.setTitle(model.getData().getTitle());
                    model1.setCopyTitle(model.getData().getDescribe());
                    // The phone is RSA-encrypted to Base64, then URL-encoded so characters such as
                    // '+', '/' and '=' survive in the link; if encoding throws, encode stays "".
                    String encrypt = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
                    String encode = "";
                    try {
                        encode = URLEncoder.encode(encrypt, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For example, id 42 and encoded phone "ab%2B" give share_ip +
                    // "?IpId=42#ab%2B@".
                    model1.setUrl(Constant.share_ip + "?IpId=" + model.getData().getIpId() + "#" + encode + "@");
                    model1.setImg(model.getData().getImgUrl());
                    ShareUtils.showShare(IPDetailsActivity.this, root_layout, listener, model1);
                } else {
                    showToast("请稍后");
                }
            }
        });

    }

    //网络变化
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    // A value of -1 is treated as offline; any other value shows the body.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Retries only after a reply left no model, i.e. after showError. If
                        // hasResponded is false, the first request is still pending and no
                        // duplicate is sent.
                        if (hasResponded && model == null && !TextUtils.isEmpty(ipId)) {
                            presenter.getIpDetailedInfo(token, ipId);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The body is shown for every reply type, not only the details.
                body_layout.setVisibility(View.VISIBLE);
                if (msg instanceof IPDetailsModel) {
                    model = (IPDetailsModel) msg;
                    hasResponded = true;

                    title.setText(((IPDetailsModel) msg).getData().getTitle() + "-示例应用");
                    MyGlide.intoImg(Constant.BASE_URL + ((IPDetailsModel) msg).getData().getImgUrl(), img_view, IPDetailsActivity.this);
                    describe.setText(((IPDetailsModel) msg).getData().getDescribe());
                    // Status 0 and status 1 each disable the button with their own label. Any
                    // other status leaves the button as it is.
                    if (((IPDetailsModel) msg).getData().getStatus() == 0) {
                        apply_copyright_cooperation.setAlpha(0.75f);
                        apply_copyright_cooperation.setClickable(false);
                        apply_copyright_cooperation.setText("处理中");
                    } else if (((IPDetailsModel) msg).getData().getStatus() == 1) {
                        apply_copyright_cooperation.setAlpha(0.75f);
                        apply_copyright_cooperation.setClickable(false);
                        apply_copyright_cooperation.setText("已合作");
                    }
                } else if (msg instanceof State) {
                    // A State is the reply to addIpPartner: the refetch updates the button to the
                    // new status, then the popup is closed.
                    initData();
                    showToast(((State) msg).getMsg());
                    PopWindowUtils.hidePopWindow();
                } else {
                    // Any other reply is shown as its toString text.
                    showToast(msg.toString());
                }
            }
        });
    }

    /**
     * Set by either reply path. onNetChange reads it to tell a failed request from one still in
     * flight.
     */
    boolean hasResponded = false;

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        // Together with model staying null, this lets onNetChange retry once the network is back.
        hasResponded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                body_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result to the Tencent SDK with the shared listener, so QQ share
        // outcomes reach BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }
        }
    }

    @SuppressWarnings("VisibleForTests")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // shareHandler is a static in ShareUtils. Passing this routes the Weibo result to the
        // onWbShare callbacks below.
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");
    }

    /********************************
     * 录入合作公司信息
     *******************************/
    private void initPopView() {
        // Inflated with no parent, because PopWindowUtils attaches it when the popup is shown.
        ipInfoView = View.inflate(this, R.layout.ip_info, null);
        ok = (Button) ipInfoView.findViewById(R.id.ok);
        company_name = (EditText) ipInfoView.findViewById(R.id.edit_company_name);
        company_code = (EditText) ipInfoView.findViewById(R.id.edit_company_code);
        company_add = (EditText) ipInfoView.findViewById(R.id.edit_company_add);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ok) {
                    // Name and code are required, and the address may be empty. The code field
                    // shows the masked phone set on open; the phone itself is sent.
                    if (company_name.getText().toString().trim().equals("") || company_name.getText().toString().trim() == null ||
                            company_code.getText().toString().trim().equals("") || company_code.getText().toString().trim() == null) {
                        showToast("*为必填项，请填写完整");
                    } else {
                        String company_name1 = company_name.getText().toString().trim();
                        String company_code2 = phone.trim();
                        String company_add3 = company_add.getText().toString().trim();
                        // The presenter's answer arrives in showMessage as a State, which
                        // refreshes the details and hides the popup.
                        presenter.addIpPartner(token, ipId, company_name1, company_code2, company_add3);
                    }
                }
            }
        };
        ok.setOnClickListener(clickListener);
    }

    public void showPropertySelectPop() {
        // Logged-out users go to LoginActivity instead. On return, onResume reloads the token, so
        // a second tap opens the popup.
        if (TextUtils.isEmpty(token)) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            PopWindowUtils.showPopWindow2(this,
                    PopWindowUtils.showAtLocation,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    new ColorDrawable(Color.TRANSPARENT),
                    R.style.popwin_anim_style_bottom_top,
                    ipInfoView,
                    body_layout,
                    Gravity.BOTTOM, null, 0, 0, null);
            // Each opening clears the entered text and locks the code field to the masked phone,
            // so it cannot be edited.
            company_name.setText("");
            company_code.setText(setPhone(phone));
            company_code.setEnabled(false);
            company_code.setFocusable(false);
            company_add.setText("");
        }
    }

    //处理手机号
    public String setPhone(String phone) {
        // Only exactly eleven digits are masked: "12345678901" becomes "123****8901". An empty
        // phone (the preference default) is returned as "".
        boolean b = Pattern.matches("\\d{11}", phone);
        if (b) {
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return phone;
        }
    }

    //qq分享回调
    class BaseUiListener implements IUiListener {
        /**
         * Only logs the QQ share outcome, while the Weibo callbacks above show toasts.
         */
        @Override
        public void onComplete(Object o) {
            LogUtils.d("分享成功", "分享成功");

        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("分享失败", "分享失败");

        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same task-root rule as the on-screen back button, so both ways of leaving
            // behave alike.
            if (isTaskRoot()) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
