/*
 * Receives the WeChat SDK's payment result and hands its error code to the cashier desk screen.
 * onCreate and onNewIntent both pass the current intent to the SDK, which calls back onResp. Only
 * replies of the pay command type start CashierDeskActivity with the code under "respErrCode" and
 * close this activity; other types leave it open.
 */
package evtato.android.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsavo.MyApplication;
import com.alsavo.ui.activity.CashierDeskActivity;
import com.alsavo.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // getIntent here returns the intent just set, so the newly delivered result is handled.
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("微信支付结果", resp.errCode + "\t哈喽" + resp.errStr);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, CashierDeskActivity.class);
            intent.putExtra("respErrCode", resp.errCode);
            startActivity(intent);
            finish();
        }
    }
}
