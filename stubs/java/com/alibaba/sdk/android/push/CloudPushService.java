// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push, not served by any reachable registry): accepts the calls and reports its callbacks; no push service is reached.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.provider.Settings;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the device id, bound account and tags in memory and reports each call as done. Nothing is
 * sent anywhere, so no push message ever arrives.
 */
public class CloudPushService {
    private String account;
    private final Set<String> tags = new LinkedHashSet<>();

    /** Registers this device; the callback gets a device id made from the device's Android id and package. */
    public void register(Context context, CommonCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = UUID.nameUUIDFromBytes((androidId + "/" + context.getPackageName()).getBytes()).toString().replace("-", "");
        if (callback != null) callback.onSuccess(deviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        if (callback != null) callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        if (callback != null) callback.onSuccess(old);
    }

    /** Tags of this device (the callers use target 1, the device). */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.addAll(Arrays.asList(tags));
        if (callback != null) callback.onSuccess(String.valueOf(this.tags));
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.removeAll(Arrays.asList(tags));
        if (callback != null) callback.onSuccess(String.valueOf(this.tags));
    }
}
