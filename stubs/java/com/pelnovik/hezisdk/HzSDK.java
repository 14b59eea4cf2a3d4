// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnovik.hezisdk.bean.HzSDKBean;

/**
 * Entry point of the ad SDK. There is no ad service to ask: trigger reports requestError to the
 * bean's listener, banners come back blank, and no floating view or pop-up is ever shown.
 */
public class HzSDK {
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    /** Would show the ad for the bean's event; answers requestError on the main thread instead. */
    public void trigger(Activity activity, final HzSDKBean bean) {
        if (bean == null || bean.getListener() == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bean.getListener().requestError("no ad service is reachable");
            }
        });
    }

    /** Nothing to hide: trigger never shows a floating view. */
    public void stopShow() {
    }

    /** Nothing to release: no ad view or request is ever held. */
    public void onAppExit() {
    }

    /** Banner text saved from an earlier answer: none, since no answer ever comes. */
    public String getLocalBanner(Context context, String positionKey) {
        return null;
    }

    /** The banner answer for this user: blank, as there is no service to answer. */
    public String getBanner(Context context, HzSDKBean bean) {
        return "";
    }
}
