package com.alsavo.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alsavo.receiver.NetBroadcastReceiver;

/**
 * Base of the screens that manage their own status bar: the status bar is transparent and the
 * layout reaches up under it. Everything else (layout id, init hooks, network state, loading,
 * toasts, app status check) comes from BaseActivity.
 */
public abstract class BaseActivityNoStatu extends BaseActivity {

    /**
     * Static, so it points at the most recently created activity of this kind; the network
     * receiver calls it beside BaseActivity.evevt.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate takes BaseActivity.evevt for this screen. The slot is handed back
        // afterwards, so each screen gets one callback per network change, through this class.
        NetBroadcastReceiver.NetEvevt previous = BaseActivity.evevt;
        super.onCreate(savedInstanceState);
        BaseActivity.evevt = previous;
        evevt = this;
        // Runs before onStart, where BaseActivity checks the app status.
        setAppStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (evevt == this) {
            evevt = null;
        }
    }

    /**
     * Makes the status bar transparent with the content drawn beneath it. Subclasses may store
     * the app status first and then call super.
     */
    protected void setAppStatus() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
