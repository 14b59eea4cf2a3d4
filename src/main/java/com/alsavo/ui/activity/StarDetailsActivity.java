package com.alsavo.ui.activity;

import android.content.Context;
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
import com.alsavo.model.ShareModel;
import com.alsavo.model.StarDetailsModel;
import com.alsavo.model.State;
import com.alsavo.presenter.StarDetailsPresenter;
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

public class StarDetailsActivity extends BaseActivity implements IBaseView, WbShareCallback {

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
    @Bind(R.id.star_apply_copyright_cooperation)
    Button star_apply_copyright_cooperation;

    /**
     * Both are refreshed from preferences on every resume; each is empty rather than null when
     * nothing is stored.
     */
    private String token, phone;
    private BaseUiListener listener;
    /**
     * Null until the first details reply; share and the network retry both test it.
     */
    private StarDetailsModel model;
    /**
     * The popup layout is inflated once, and its EditTexts are cleared each time it is shown.
     */
    private View starInfoView;
    private EditText company_name, company_code, company_add;
    private Button ok;

    private StarDetailsPresenter presenter;
    private String starId;
    /**
     * Set after the first request finishes, whether it succeeded or failed. onNetChange uses it to
     * retry only after an attempt has ended and still left no model.
     */
    boolean loaded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_stardetails;
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with the body hidden when there is no network; onNetChange shows it again later.
        if (body_layout != null)
            if (inspectNet())
                body_layout.setVisibility(View.VISIBLE);
            else
                body_layout.setVisibility(View.GONE);
        listener = new BaseUiListener();
        starId = getIntent().getStringExtra("starId");
        presenter = new StarDetailsPresenter(this, this);
        initPopView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initView picks up a token saved by LoginActivity when the
        // user returns.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        phone = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
        if (!TextUtils.isEmpty(starId)) {
            presenter.getStarDetailedInfo(token, starId);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // When this is the only activity in its task, HomeActivity is opened first so that
                // closing this screen does not leave the app.
                if (isTaskRoot()) {
                    StarDetailsActivity.this.startActivity(new Intent(StarDetailsActivity.this, HomeActivity.class));
                    finish();
                } else
                    finish();
            }
        });
        star_apply_copyright_cooperation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                showPropertySelectPop();
            }
        });
        share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // The model is null until details load, so sharing before then only shows a toast.
                if (model != null) {
                    ShareModel shareModel = new ShareModel();
                    shareModel.setTitle(model.getData().getTitle());
                    shareModel.setCopyTitle(model.getData().getDescribe());
                    // The stored phone is passed through RSAEncrypt and then URL-encoded so it can
                    // sit in the link fragment. If encoding fails, the fragment stays empty.
                    String encrypt = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
                    String encode = "";
                    try {
                        encode = URLEncoder.encode(encrypt, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For star id 7 and encoded value X, the link becomes share_star +
                    // "?StarId=7#X@".
                    shareModel.setUrl(Constant.share_star + "?StarId=" + model.getData().getStarId() + "#" + encode + "@");
                    shareModel.setImg(model.getData().getImgUrl());
                    ShareUtils.showShare(StarDetailsActivity.this, root_layout, listener, shareModel);
                } else {
                    showToast("请稍后");
                }
            }
        });
    }

    /**
     * 网络监听的回调
     *
     * @param netMobile 网络类型，-1 表示无网络
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null)
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Retries the load only after an earlier attempt has set loaded, when no
                        // model arrived and an id is present.
                        if (loaded && model == null && !TextUtils.isEmpty(starId)) {
                            presenter.getStarDetailedInfo(token, starId);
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
                body_layout.setVisibility(View.VISIBLE);
                // The message can be the details model, a State reply to the cooperation request,
                // or anything else, which is shown as text.
                if (msg instanceof StarDetailsModel) {
                    model = (StarDetailsModel) msg;
                    loaded = true;
                    title.setText(((StarDetailsModel) msg).getData().getTitle() + "-示例商城");
                    MyGlide.intoImg(Constant.BASE_URL + ((StarDetailsModel) msg).getData().getImgUrl(), img_view, StarDetailsActivity.this);
                    describe.setText(((StarDetailsModel) msg).getData().getDescribe());
                    // Status 0 and status 1 each dim the button, stop clicks and change its label.
                    // Any other status leaves the button as it is.
                    if (((StarDetailsModel) msg).getData().getStatus() == 0) {
                        star_apply_copyright_cooperation.setAlpha(0.75f);
                        star_apply_copyright_cooperation.setClickable(false);
                        star_apply_copyright_cooperation.setText("处理中");
                    } else if (((StarDetailsModel) msg).getData().getStatus() == 1) {
                        star_apply_copyright_cooperation.setAlpha(0.75f);
                        star_apply_copyright_cooperation.setClickable(false);
                        star_apply_copyright_cooperation.setText("已合作");
                    }
                } else if (msg instanceof State) {
                    // Reloads the details so the button picks up the new status, then closes the
                    // popup.
                    initData();
                    showToast(((State) msg).getMsg());
                    PopWindowUtils.hidePopWindow();
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        // Marks the attempt as finished so a later network change can retry it.
        loaded = true;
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
        // Gives the QQ SDK the result first so it can notify listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // QQ / QQ空间分享结果
        if (requestCode == 10100) {
            // For these particular request and result codes the data is also passed to
            // handleResultData.
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理微博分享的回调
        if (ShareUtils.shareHandler != null) {
            // shareHandler is a static field of ShareUtils and is null until a Weibo share has set
            // it. The result intent is handed to this activity's onWbShare callbacks.
            ShareUtils.shareHandler.doResultIntent(intent, StarDetailsActivity.this);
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

    /**
     * Receives QQ share outcomes and only logs them; no toast is shown.
     */
    class BaseUiListener implements IUiListener {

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

    private void initPopView() {
        starInfoView = View.inflate(this, R.layout.star_info, null);
        ok = (Button) starInfoView.findViewById(R.id.ok);
        company_name = (EditText) starInfoView.findViewById(R.id.edit_company_name);
        company_code = (EditText) starInfoView.findViewById(R.id.edit_company_code);
        company_add = (EditText) starInfoView.findViewById(R.id.edit_company_add);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok:
                        // Name and code are required; address may be empty. The code field is
                        // filled from the phone and locked; it shows the phone masked when it has 11
                        // digits, and the phone itself is sent.
                        if (!company_name.getText().toString().trim().equals("") && company_name.getText().toString().trim() != null
                                && !company_code.getText().toString().trim().equals("") && company_code.getText().toString().trim() != null) {
                            String name = company_name.getText().toString().trim();
                            String code = phone.trim();
                            String address = company_add.getText().toString().trim();
                            presenter.addStarPartner(token, starId, name, code, address);
                        } else {
                            showToast("*为必填项，请填写完整");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        ok.setOnClickListener(listener);
    }

    /**
     * 申请版权合作的pop
     */
    public void showPropertySelectPop() {
        // Without a token the popup is not shown, and the user is sent to log in instead.
        if (TextUtils.isEmpty(token)) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The popup is anchored to body_layout at the bottom, full width, with a transparent
        // background.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top, starInfoView, body_layout, Gravity.BOTTOM, null, 0, 0, null);
        company_name.setText("");
        // The phone is shown masked and the field is locked, so the user cannot change what is
        // sent as code.
        company_code.setText(setPhone(phone));
        company_code.setEnabled(false);
        company_code.setFocusable(false);
        company_add.setText("");
    }

    /**
     * Masks the middle four digits only when the whole string is exactly 11 digits. For example,
     * "12345678901" becomes "123****8901", while "1234" or "+8612345678901" comes back unchanged.
     */
    public String setPhone(String mPhone) {
        String pattern = "\\d{11}";
        if (Pattern.matches(pattern, mPhone)) {// 是手机号的
            String hPhone = mPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            return hPhone;
        } else {
            return mPhone;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key follows the same rule as the back button: HomeActivity is opened first when
        // this is the task root.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTaskRoot()) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else
                finish();
        }
        // The super call still runs after the Back key branch above.
        return super.onKeyDown(keyCode, event);
    }

}
