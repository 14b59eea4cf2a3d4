// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad pop-up the SDK passes to HzSDKListener.dismissWithTrigger (none is made here). */
public class HzSDKTriggerView extends FrameLayout {
    public HzSDKTriggerView(Context context) {
        super(context);
    }
}
