package com.alsavo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alsavo.base.IBaseView;

/**
 * Checks the HTTP status code of a server reply before its body is used.
 */
public class CheckRequestCode {

    /**
     * True for a 2xx code. Any other code shows a toast in the app's own words (404 and 5xx: the
     * system is busy, 401: the login has expired or is missing, else the code) and gives false. The view gets no call from here, so the caller's own
     * branches stay the only messages it receives. Safe to call from OkHttp's thread.
     */
    public static boolean checkCode(int code, IBaseView view, Context context) {
        if (code >= 200 && code < 300) {
            return true;
        }
        final String msg;
        if (code == 404 || code >= 500) {
            msg = "系统忙，请稍后再试";
        } else if (code == 401) {
            msg = "登录已失效或没有登录";
        } else {
            msg = "请求失败(" + code + ")";
        }
        LogUtils.d("CheckRequestCode", msg);
        if (context != null) {
            final Context appContext = context.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }
}
