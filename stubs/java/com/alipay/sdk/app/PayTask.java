// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any reachable registry): Alipay cannot be reached from here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Answers each payment with Alipay's "4000" (payment failed): no money moves and no order is paid. */
public class PayTask {
    /** Tests alone may set this to have payments answer "9000" (paid). No app code sets it. */
    public static volatile boolean paidForTests = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Result map with resultStatus, result and memo, as Alipay returns them. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = paidForTests;
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", paid ? "" : "Alipay is not available on this device");
        return result;
    }
}
