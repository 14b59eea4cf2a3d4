// Stand-in for Alibaba's Base64Util (com.alibaba.sdk.android.ams.common.util, not served by any reachable registry): hands on to Android's own Base64.
package com.alibaba.sdk.android.ams.common.util;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    /** Standard Base64, line breaks and other whitespace in the input ignored. */
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /** Standard Base64 on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
