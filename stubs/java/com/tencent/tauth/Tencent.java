// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any reachable registry): QQ is not installed here, so sign-in and sharing report that through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Sign-in and sharing need the QQ app, which is not on these devices: each call answers onError
 * ("QQ is not installed") on the main thread, and no session is ever made.
 */
public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** False: no sign-in ever completes here. */
    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQzone");
    }

    private void notInstalled(final IUiListener listener, final String call) {
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", call + " for app " + appId));
            }
        });
    }

    /** False: nothing here starts QQ, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** False: nothing here starts QQ, so there is no QQ result data to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
