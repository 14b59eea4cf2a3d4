// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any reachable registry): Weibo is not installed here, so sign-in and sharing report that through the callbacks.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * As with the real SDK, the share outcome comes back to the sharing activity as a new intent
 * (onNewIntent), which the activity hands to doResultIntent. With no Weibo app that outcome is
 * always "failed".
 */
public class WbShareHandler {
    static final String ERRCODE = "_weibo_resp_errcode";
    static final String ERRSTR = "_weibo_resp_errstr";
    static final int ERR_OK = 0;
    static final int ERR_CANCEL = 1;
    static final int ERR_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** False: there is no Weibo app to register with. */
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        final Intent result = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(ERRCODE, ERR_FAIL)
                .putExtra(ERRSTR, "Weibo is not installed");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(result);
            }
        });
    }

    /** Reports the share outcome an intent carries; intents without one are ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(ERRCODE)) return;
        switch (intent.getIntExtra(ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
