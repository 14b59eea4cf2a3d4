package com.alsavo.utils;

import android.app.Activity;
import android.content.Intent;

import com.alsavo.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open detail screens (addActivity) and home screens (addHomeActivity) so that a
 * "home" jump can close them all at once.
 */
public class CacheActivity {

    private static final List<Activity> activityList = new ArrayList<>();
    private static final List<Activity> homeActivityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void addHomeActivity(Activity activity) {
        if (!homeActivityList.contains(activity)) {
            homeActivityList.add(activity);
        }
    }

    /**
     * Finishes every kept activity of both lists and forgets them. Callers start the new home
     * screen first, so the task is not left empty.
     */
    public static void removeAll() {
        finishAll(activityList);
        finishAll(homeActivityList);
    }

    /**
     * Like removeAll, then shows the device's home screen (used before the app restarts itself).
     */
    public static void removeAllAndHome() {
        removeAll();
        if (MyApplication.getContext() != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(home);
        }
    }

    private static void finishAll(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
