// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.control;

import android.content.Context;
import android.widget.FrameLayout;

/** The floating ad icon the SDK hands to HzSDKListener.returnFloatView (none is made here). */
public class HzSDKFloatView extends FrameLayout {
    public HzSDKFloatView(Context context) {
        super(context);
    }
}
