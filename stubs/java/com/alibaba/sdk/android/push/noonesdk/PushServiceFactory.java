// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push, not served by any reachable registry): accepts the calls and reports its callbacks; no push service is reached.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    /** Nothing to start: the in-memory service is ready from the first call. */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
