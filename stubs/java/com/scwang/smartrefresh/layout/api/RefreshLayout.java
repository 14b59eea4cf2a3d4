// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The layout as its listeners, header and footer see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore(boolean success);

    RefreshLayout setLoadmoreFinished(boolean finished);

    RefreshState getState();
}
