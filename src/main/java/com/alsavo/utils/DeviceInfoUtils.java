package com.alsavo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alsavo.MyApplication;

import java.util.UUID;

/**
 * Device and app version facts sent with the device report.
 */
public class DeviceInfoUtils {

    private static final DeviceInfoUtils instance = new DeviceInfoUtils();

    public static DeviceInfoUtils getInstance() {
        return instance;
    }

    /**
     * The device's ANDROID_ID; without one, an id derived from the build fields. Never null.
     */
    public String getUniqueID() {
        Context context = MyApplication.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
            id = new UUID(build.hashCode(), Build.FINGERPRINT.hashCode()).toString();
        }
        return id;
    }

    /**
     * versionName of the app, "" when unknown.
     */
    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the app, 0 when unknown.
     */
    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "pad" on large screens, otherwise "phone".
     */
    public static String getType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
