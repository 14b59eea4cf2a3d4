/*
 * Runs the checkout screen for one order: initView reads the total, order number, address,
 * invoice, store and style extras from the launching intent, and the three check boxes pick the
 * payment method and set payType to "0", "1" or "2". Pressing pay checks the total and order
 * number, then asks the presenter for a signed order, which reaches showMessage as a PayState and
 * is handed to the Alipay task or to the WeChat API. The Alipay outcome comes back through
 * MyHandler and the new-intent result code through onNewIntent; both ask the presenter for the
 * payment result, which showMessage handles as a State. Success shows a popup and requests lottery
 * counts (DrawInfo), while failure opens OrderStateActivity with type 1 and finishes.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.DrawInfo;
import com.alsavo.model.PayResult;
import com.alsavo.model.PayState;
import com.alsavo.model.State;
import com.alsavo.presenter.CashierDeskPresenter;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/*
 * 收银台
 * 1、支付宝
 * 2、微信
 * 3、银联
 * */
public class CashierDeskActivity extends BaseActivity implements IBaseView {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.pay_btn)
    Button pay_btn;
    @Bind(R.id.wchar_pay)
    CheckBox wchar_pay;
    @Bind(R.id.alipay_pay)
    CheckBox alipay_pay;
    @Bind(R.id.union_pay)
    CheckBox union_pay;
    @Bind(R.id.sumPrice)
    TextView sumPriceText;
    @Bind(R.id.root_layout)
    RelativeLayout rootLinearLayout;
    /**
     * Created in initView on the main thread, so Alipay results posted from the worker thread are
     * handled on the UI thread.
     */
    private MyHandler mHandler;
    /**
     * Signed order string taken from the PayState and read by the worker thread in alipay().
     */
    private String orderInfo;//AlipaySign
    public String token;
    /**
     * Code of the selected method: "0" Alipay, "1" WeChat, "2" UnionPay. Only the check box
     * listeners change it, and it is sent with every sign and result request.
     */
    public String payType;
    private double sumPrice;
    private String confirmOrderNumber;//订单号
    private String addressId;//收货地址id
    private String invoiceId;//发票抬头id
    /**
     * Set when a PayState arrives; onNewIntent and MyHandler read its temporary order number to
     * query the result.
     */
    public PayState payState;//支付请求参数
    /**
     * Temporary order number from the PayState, later sent with the lottery-count request and
     * passed to the lottery page.
     */
    private String orderNumberTemp;
    private String storeId;//店铺id
    private CashierDeskPresenter presenter;
    /**
     * Chooses the OrderStateActivity type in scc: "1" gives 9, anything else gives 2.
     */
    private String style;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier_desk;
    }

    @Override
    protected void initView() {
        super.initView();
        // Alipay is the default; the listeners change this only when a box becomes checked.
        payType = "0";
        presenter = new CashierDeskPresenter(this, this);
        // Defaults to -1 when the extra is missing, which the pay button then rejects as a
        // non-positive total.
        sumPrice = getIntent().getDoubleExtra("sumPrice", -1);
        confirmOrderNumber = getIntent().getStringExtra("confirmOrderNumber");
        addressId = getIntent().getStringExtra("addressId");
        invoiceId = getIntent().getStringExtra("invoiceId");
        style = getIntent().getStringExtra("style");
        storeId = getIntent().getStringExtra("storeId");
        mHandler = new MyHandler();
        sumPriceText.setText(ArithUtils.doubleToString(sumPrice) + "");
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without this extra defaults to -1 and so takes the failure branch; 0 queries
        // the result, and -2 is reported as a cancellation.
        switch (intent.getIntExtra("respErrCode", -1)) {
            case 0:
                // Depends on payState having been stored by an earlier PayState message, and on
                // payType still matching the method that was used.
                presenter.getPayResult(token, payType, payState.getData().getOrderNumberTemp());
                break;
            case -1:
                showToast("支付失败！");
                dismissLoading();
                Intent i = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
                i.putExtra("type", 1);
                i.putExtra("isResult", true);
                startActivity(i);
                CashierDeskActivity.this.finish();
                break;
            case -2:
                showToast("您取消了订单支付！");
                dismissLoading();
                Intent i2 = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
                i2.putExtra("type", 1);
                i2.putExtra("isResult", true);
                startActivity(i2);
                CashierDeskActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        pay_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The checks run in order, so a missing total (-1) is reported before a missing
                // order number.
                if (sumPrice <= 0) {
                    showToast("商品总价格不得低于0元");
                    return;
                }
                if (TextUtils.isEmpty(confirmOrderNumber)) {
                    showToast("订单编号不能为空");
                    return;
                }
                // All three branches send the same request; only payType tells the server which
                // method to sign for. WeChat is additionally gated on the app being installed.
                if (alipay_pay.isChecked()) {
                    presenter.getSingOfPay(token, payType, confirmOrderNumber, addressId, invoiceId, storeId);//支付宝支付
                } else if (wchar_pay.isChecked()) {
                    if (!MyApplication.mWxApi.isWXAppInstalled()) {
                        showToast("请先安装微信");
                        return;
                    } else {
                        presenter.getSingOfPay(token, payType, confirmOrderNumber, addressId, invoiceId, storeId);//微信
                    }
                } else if (union_pay.isChecked()) {
                    presenter.getSingOfPay(token, payType, confirmOrderNumber, addressId, invoiceId, storeId);//银联
                }

            }
        });
        // The three listeners keep at most one box checked and stop the user from unchecking the
        // active one. Example: with Alipay checked, tapping WeChat clears Alipay; Alipay's
        // listener sees WeChat already checked, so it does not re-check itself, and payType ends
        // as "1".
        alipay_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wchar_pay.setChecked(false);
                    union_pay.setChecked(false);
                    pay_btn.setText("支付宝支付");
                    payType = "0";
                } else {
                    // No other box is checked, so the user tapped the active one. Re-checking it
                    // fires this listener again with true, which reapplies the button text and
                    // payType.
                    if (!wchar_pay.isChecked() && !union_pay.isChecked()) {
                        alipay_pay.setChecked(true);
                    }
                }
            }
        });
        wchar_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipay_pay.setChecked(false);
                    union_pay.setChecked(false);
                    pay_btn.setText("微信支付");
                    payType = "1";
                } else {
                    if (!alipay_pay.isChecked() && !union_pay.isChecked()) {
                        wchar_pay.setChecked(true);
                    }
                }
            }
        });
        union_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipay_pay.setChecked(false);
                    wchar_pay.setChecked(false);
                    pay_btn.setText("银联支付");
                    payType = "2";
                } else {
                    if (!wchar_pay.isChecked() && !alipay_pay.isChecked()) {
                        union_pay.setChecked(true);
                    }
                }
            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // Callers such as the OkHttp callback in getPlayCount run on background threads, so all UI
        // work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dispatches on the message type: PayState starts a payment, State is the payment
                // result, DrawInfo is the lottery count, and anything else is shown as a toast.
                if (msg instanceof PayState) {
                    final PayState data = (PayState) msg;
                    payState = data;
                    orderNumberTemp = data.getData().getOrderNumberTemp();
                    LogUtils.d("payType", payType);
                    switch (payType) {
                        case "0":
                            orderInfo = data.getData().getOrderInfoSign();
                            alipay();
                            break;
                        case "1":
                            // Fills the WeChat request from the signed fields; the timestamp
                            // becomes a string because PayReq holds it as one.
                            PayReq req = new PayReq();
                            req.appId = data.getData().getAppid();
                            req.partnerId = data.getData().getPartnerid();
                            req.prepayId = data.getData().getPrepayid();
                            req.packageValue = data.getData().getPackageX();
                            req.nonceStr = data.getData().getNoncestr();
                            req.timeStamp = data.getData().getTimestamp() + "";
                            req.sign = data.getData().getSign();

                            MyApplication.mWxApi.sendReq(req);
                            break;
                    }
                } else if (msg instanceof State) {//支付结果
                    final State data = (State) msg;
                    if (data.getStatus() == 0) {//支付成功
                        showToast("支付成功");
                        paymentSuccess();
                        // The success popup is shown first; if the lottery count returns status 0,
                        // its popup replaces this one through hidePopWindow.
                        getPlayCount(token, orderNumberTemp);
                    } else {
                        dismissLoading();
                        showToast("支付失败");
                        Intent i = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
                        i.putExtra("type", 1);
                        i.putExtra("isResult", true);
                        startActivity(i);
                        CashierDeskActivity.this.finish();
                    }
                } else if (msg instanceof DrawInfo) {
                    final DrawInfo data = (DrawInfo) msg;
                    if (data.getStatus() == 0) {
                        int i = data.getData().getDrawInfo().getRemainTimes();
                        PopWindowUtils.hidePopWindow();
                        // Both buttons call scc, which finishes this activity; confirm also opens
                        // the lottery page with the token and the temporary order number.
                        PopWindowUtils.showPopWindow(CashierDeskActivity.this, "支付成功，本次购物赢得" + i + "次抽奖机会，前往抽奖？", "取消", "确定", rootLinearLayout, Gravity.CENTER,
                                new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        super.onNoDoubleClick(v);
                                        scc();
                                        PopWindowUtils.hidePopWindow();
                                    }
                                },
                                new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        super.onNoDoubleClick(v);
                                        scc();
                                        Intent intent = new Intent(CashierDeskActivity.this, WebActivity.class);
                                        intent.putExtra("token", token);
                                        intent.putExtra("title", "抽奖");
                                        intent.putExtra("url", Constant.H5URL + "prize");
                                        intent.putExtra("orderNumberTemp", orderNumberTemp);
                                        startActivity(intent);
                                        PopWindowUtils.hidePopWindow();
                                    }
                                }, false);
                    } else {
                        scc();
                    }

                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every error, whatever its cause, shows the same timeout message pointing the user to the
        // order details.
        showToast("请求超时，请到订单详情查看状态");
    }

    /**
     * Created on the UI thread, so handleMessage runs on the main looper and may touch views and
     * start activities.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // alipay() posts only this code, so other messages are ignored.
            if (msg.what == 0) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" continues to the result query. Every other status, and a
                // success with no stored PayState, opens OrderStateActivity with type 1 and
                // finishes.
                if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                    if (payState != null) {
                        presenter.getPayResult(token, payType, payState.getData().getOrderNumberTemp());
                    } else {
                        dismissLoading();
                        showToast("支付失败");
                        Intent i = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
                        i.putExtra("type", 1);
                        i.putExtra("isResult", true);
                        startActivity(i);
                        CashierDeskActivity.this.finish();
                    }
                } else {
                    dismissLoading();
                    showToast("支付失败");
                    Intent i = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
                    i.putExtra("type", 1);
                    i.putExtra("isResult", true);
                    startActivity(i);
                    CashierDeskActivity.this.finish();
                }
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands the result map
     * to mHandler with what 0. orderInfo must be set before this is called.
     */
    private void alipay() {


        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierDeskActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Closes the checkout after success: dismisses loading, opens OrderStateActivity as a result
     * screen with type 9 when style is "1" and type 2 otherwise, and finishes this activity.
     */
    public void scc() {
        dismissLoading();
        Intent i = new Intent(CashierDeskActivity.this, OrderStateActivity.class);
        if (style != null && !TextUtils.isEmpty(style) && style.equals("1")) {
            i.putExtra("type", 9);
        } else {
            i.putExtra("type", 2);
        }
        i.putExtra("isResult", true);
        startActivity(i);
        CashierDeskActivity.this.finish();
    }

    /**
     * Posts the token and temporary order number to the lottery-count endpoint. Only a response
     * that passes the status-code check, parses, and has status 0 reaches showMessage; every other
     * parsed or empty response only dismisses the loading indicator.
     */
    public void getPlayCount(final String token, final String orderNumberTemp) {
        showLoading();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", token);
        builder.add("orderNumberTemp", orderNumberTemp);
        NetRequestUtil.postConn(Constant.getPlayCount, null, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a trimmed string for both
                // logging and parsing.
                final String json = response.body().string().trim();
                LogUtils.json("getPlayCount", json);
                if (CheckRequestCode.checkCode(response.code(), CashierDeskActivity.this, CashierDeskActivity.this)) {
                    if (!TextUtils.isEmpty(json)) {
                        final DrawInfo data = GsonManager.getGson(json, DrawInfo.class);
                        if (data != null && data.getStatus() == 0) {
                            showMessage(data);
                            dismissLoading();
                        } else if (data != null && data.getStatus() == -1) {//token失效
                            dismissLoading();
                        } else if (data != null && data.getStatus() == -2) {//参数异常
                            dismissLoading();
                        } else if (data != null && data.getStatus() == -3) {//返回异常
                            dismissLoading();
                        } else if (data == null) {
                            dismissLoading();
                        } else {
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Umeng page tracking under "payment", paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("payment");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("payment");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the shared popup is showing, touches on this activity are dropped, so the views
        // behind it cannot be pressed.
        if (PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Offers to leave after payment: cancel only finishes this activity, while confirm goes
     * through scc to the order state screen. Any earlier popup is hidden before this one is shown.
     */
    private void paymentSuccess() {
        PopWindowUtils.hidePopWindow();
        PopWindowUtils.showPopWindow(this, "支付成功,是否去往订单？", "取消", "确定", rootLinearLayout, Gravity.CENTER,
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        PopWindowUtils.hidePopWindow();
                        CashierDeskActivity.this.finish();
                    }
                },
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        scc();
                        PopWindowUtils.hidePopWindow();
                    }
                }, false);
    }
}
