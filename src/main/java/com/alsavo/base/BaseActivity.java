/*
 * Base for the app's activities: onCreate sets the layout from getLayoutId, registers a
 * connectivity receiver, locks portrait, binds views with ButterKnife and then calls initView,
 * initData and initEvent in that order, so those hooks already see bound views. The most recently
 * created activity is published in the static evevt for network change callbacks, and onDestroy
 * clears it only if it still points to this instance. It also offers a reusable loading dialog, a
 * toast helper that shares one Toast across activities, and a check in onStart that restarts the
 * app when AppStatusManager reports status 0.
 */
package com.alsavo.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alsavo.StartActivity;
import com.alsavo.receiver.NetBroadcastReceiver;
import com.alsavo.utils.AppStatusManager;
import com.alsavo.utils.CacheActivity;
import com.alsavo.utils.NetUtil;
import com.alsavo.widget.LoadingDialog;

/**
 * Description: Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt {

    private LoadingDialog mLoadingDialog;

    private static final String TAG = "BaseActivity";
    private NetBroadcastReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * Static, so it refers to whichever activity ran onCreate last; each new activity overwrites
     * it.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;
    /**
     * Last network state, taken from NetUtil at creation and from onNetChange afterwards;
     * isNetConnect interprets it.
     */
    private int netMobile;

    /**
     * Picks the dialog text only when the dialog is first created: 1 gives "加载中...", 2 gives
     * "匹配中..."; changing it after that has no effect.
     */
    public int type = 1; //1:加载中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android does not accept window feature requests
        // after the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetBroadcastReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
        //设置竖屏显示

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        ButterKnife.bind(this);
        evevt = this;
        inspectNet();
        initView();
        initData();
        initEvent();
    }

    //检查网络
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    /**
     * 网络变化之后的类型
     */
    @Override
    public void onNetChange(int netMobile) {

        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * 判断有无网络
     */

    public boolean isNetConnect() {
        // Both 1 and 0 count as connected; -1 and any other value count as not connected.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showLoading() {
        // The dialog is built once per activity and reused by later calls.
        if (mLoadingDialog == null) {

            if (type == 1) {
                mLoadingDialog = new LoadingDialog(this, "加载中...");
            } else if (type == 2) {
                mLoadingDialog = new LoadingDialog(this, "匹配中...");

            }
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes a visible loading dialog instead of leaving the activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        ButterKnife.unbind(this);


//注销广播

        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        if (evevt == this) {
            evevt = null;
        }
    }

    protected abstract int getLayoutId();


    protected void initView() {

    }

    protected void initData() {

    }

    protected void initEvent() {

    }

    /**
     * Static, so one Toast and the last shown text are shared by all activities; it is built with
     * the application context rather than the activity.
     */
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;


    public void showToast(final CharSequence text) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    // Same text as before is shown again only if the clock moved since the
                    // previous call; new text is set on the existing Toast. The first toast does
                    // not record oldMsg, so repeating that first text goes through the new-text
                    // branch.
                    if (text.equals(oldMsg)) {
                        if (twoTime - oneTime > 0) {
                            toast.show();
                        }
                    } else {
                        oldMsg = text.toString();
                        toast.setText(text);
                        toast.show();
                    }
                }
                oneTime = twoTime;
            }
        });
    }


    @Override
    protected void onStart() {
        // Runs before super.onStart so a status of 0 is handled before the activity continues
        // starting.
        checkAppStatus();
        super.onStart();
    }


    private void checkAppStatus() {
        // 0: the app process was killed by the system
        if (AppStatusManager.getInstance().getAppStatus() == 0) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            try {
                Intent intentcource = new Intent(this, StartActivity.class);
                intentcource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intentcource, PendingIntent.FLAG_ONE_SHOT);
                // A one-shot RTC alarm launches StartActivity in a new task one second from now,
                // after the process below has been ended.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1 * 1000, restartIntent); // 1秒钟后重启应用
            } catch (Exception e) {
                Log.e(TAG, TAG + " class error:" + e);
            }


            // Closes the cached activities before the process is killed.
            CacheActivity.removeAllAndHome();

            //添加结束程序进程的代码

            android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前

            System.exit(1);
            System.gc();

        }
    }

}
