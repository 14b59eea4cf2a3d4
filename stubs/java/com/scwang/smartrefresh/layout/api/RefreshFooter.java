// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A footer view the layout pulls up below its content. */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows the outcome; returns how long (ms) the layout waits before closing the footer. */
    int onFinish(RefreshLayout layout, boolean success);

    /** Marks that all data is loaded (true) or that more may come (false). */
    boolean setLoadmoreFinished(boolean finished);
}
