// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any reachable registry): Weibo is not installed here, so sign-in and sharing report that through the callbacks.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    /** A new random id for a shared object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
