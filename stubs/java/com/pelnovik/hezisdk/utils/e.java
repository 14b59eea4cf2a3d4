// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.utils;

import android.util.Log;

/** The SDK's log helper. */
public final class e {
    private e() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
