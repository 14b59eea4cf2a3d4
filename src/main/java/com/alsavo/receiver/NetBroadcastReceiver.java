/*
 * On each connectivity-change broadcast, reads the current network state from NetUtil and passes
 * it to two listeners taken from static fields on BaseActivity and BaseActivityNoStatu, so
 * whichever screens last set those fields get the update.
 */
package com.alsavo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alsavo.base.BaseActivity;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.utils.NetUtil;

/**
 * @内容摘要 网络监听广播类
 **/
public class NetBroadcastReceiver extends BroadcastReceiver {

    public NetEvevt evevt;
    public NetEvevt evevt2;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-read on every broadcast rather than kept, and a null listener is simply skipped
        // below.
        evevt = BaseActivity.evevt;
        evevt2 = BaseActivityNoStatu.evevt;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetUtil.getNetWorkState(context);
            // 接口回调传过去状态的类型
            if (evevt != null) {
                evevt.onNetChange(netWorkState);
            }
            if (evevt2 != null) {
                evevt2.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvevt {
        public void onNetChange(int netMobile);
    }
}
