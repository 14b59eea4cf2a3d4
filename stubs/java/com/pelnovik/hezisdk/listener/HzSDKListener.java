// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.listener;

import android.content.Context;

import com.pelnovik.hezisdk.control.HzSDKFloatView;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;

/** The host's callbacks for ad views, ad web pages and ad requests. */
public interface HzSDKListener {
    void returnFloatView(HzSDKFloatView view);

    /** False when the host opens the page itself. */
    boolean onWebViewOpen(Context context, String url);

    void onWebViewShareClick(Context context, String url, String title, String copyTitle, String img, String extra);

    boolean dismissWithTrigger(boolean isDismiss, HzSDKTriggerView view);

    void onWebViewFinish();

    void requestError(String error);

    void requestSuccess(String result);
}
