// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

/** Header that tells the pull state in words and turns a busy mark while refreshing. */
public class ClassicsHeader extends ClassicsView implements RefreshHeader {
    /**
     * The texts are private English constants here. The library's ClassicsHeader keeps public
     * static REFRESH_HEADER_ texts, Chinese by default, and also shows a last-update time, which
     * this stub never sets.
     */
    private static final String PULLDOWN = "Pull down to refresh";
    private static final String RELEASE = "Release to refresh";
    private static final String REFRESHING = "Refreshing...";
    private static final String FINISH = "Refresh complete";
    private static final String FAILED = "Refresh failed";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText.setText(PULLDOWN);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                setBusy(false);
                mTitleText.setText(PULLDOWN);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                break;
            case Refreshing:
                setBusy(true);
                mTitleText.setText(REFRESHING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        setBusy(false);
        mTitleText.setText(success ? FINISH : FAILED);
        return mFinishDuration;
    }
}
