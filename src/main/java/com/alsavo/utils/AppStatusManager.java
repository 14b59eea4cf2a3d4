package com.alsavo.utils;

/**
 * App status for the whole process. It starts at 0, meaning the process was (re)started by the
 * system without going through StartActivity; StartActivity sets 1 (normal). BaseActivity restarts
 * the app from StartActivity when it finds 0.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();

    private int appStatus = 0;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
