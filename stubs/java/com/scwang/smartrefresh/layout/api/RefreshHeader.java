// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header view the layout pulls down above its content. */
public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows the outcome; returns how long (ms) the layout waits before closing the header. */
    int onFinish(RefreshLayout layout, boolean success);
}
