// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view with a header above it and a footer below it. Pulling down at the top of
 * the content (or autoRefresh) refreshes; pulling up at its end, or scrolling to its end when auto
 * load-more is on, loads more. Listeners are called when the state turns to Refreshing/Loading, and
 * finishRefresh/finishLoadmore close the header/footer again. Children that implement
 * RefreshHeader/RefreshFooter become the header/footer (classic ones are added when missing); the
 * first other child is the content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected RefreshState mState = RefreshState.None;
    /** Offset of the content: positive while the header shows, negative while the footer shows. */
    protected int mSpinner;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore;
    protected boolean mManualLoadmore;
    protected boolean mEnableAutoLoadmore = true;
    protected boolean mDisableContentWhenRefresh;
    protected boolean mEnableOverScrollDrag;
    /** Fling bounce is not drawn by this stand-in; the flag is kept for the API only. */
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mEnableFooterFollowWhenLoadFinished;
    protected boolean mLoadmoreFinished;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    private final int mTouchSlop;
    private float mTouchY;
    /** 1 while dragging the header down, -1 while dragging the footer up, 0 otherwise. */
    private int mDragDirection;
    private ValueAnimator mAnimator;
    private View mScrollView;
    private boolean mWasAtEnd;
    /** Scrolls of a RecyclerView content are heard directly, any other content's through the view tree. */
    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onContentScrolled();
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpViews();
    }

    private void setUpViews() {
        if (mRefreshHeader != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && mRefreshFooter == null) mRefreshFooter = (RefreshFooter) child;
            else if (mRefreshContent == null) mRefreshContent = child;
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView());
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView());
        }
        placeEdge(mRefreshHeader.getView(), Gravity.TOP);
        placeEdge(mRefreshFooter.getView(), Gravity.BOTTOM);
        mRefreshFooter.setLoadmoreFinished(mLoadmoreFinished);
    }

    private void placeEdge(View view, int gravity) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        if (lp.height == LayoutParams.MATCH_PARENT) lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        view.setLayoutParams(lp);
        view.bringToFront();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applySpinner();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpViews();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        if (scrollView() instanceof RecyclerView) ((RecyclerView) scrollView()).addOnScrollListener(mListScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (scrollView() instanceof RecyclerView) ((RecyclerView) scrollView()).removeOnScrollListener(mListScrollListener);
        if (mAnimator != null && mAnimator.isRunning()) mAnimator.end();
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ gestures

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisableContentWhenRefresh && (mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean dragging = trackPull(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isEnabled() && mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (dragging) onDrag(ev.getY() - mTouchY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                if (dragging) onRelease();
                return true;
            default:
                return dragging;
        }
    }

    /** Starts a drag once a move passes the touch slop where the content cannot scroll further. */
    private boolean trackPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0 && isEnabled()
                && mState == RefreshState.None && (mAnimator == null || !mAnimator.isRunning())) {
            // Drags start only from state None, so an open header or footer cannot be dragged any
            // further here; the library lets a user pull a refreshing header farther or push it
            // back.
            float dy = ev.getY() - mTouchY;
            if (dy > mTouchSlop && !canScroll(-1) && (mEnableRefresh || mEnableOverScrollDrag)) {
                mDragDirection = 1;
                mTouchY += mTouchSlop;
            } else if (dy < -mTouchSlop && !canScroll(1) && (canLoad() || mEnableOverScrollDrag
                    || (mEnableLoadmore && mEnableFooterFollowWhenLoadFinished))) {
                mDragDirection = -1;
                mTouchY -= mTouchSlop;
            }
        }
        return mDragDirection != 0;
    }

    private void onDrag(float dy) {
        if (mDragDirection > 0) {
            // The pull maps linearly here: half the finger distance, capped at twice the header
            // height, so 60 px of finger movement gives 30 px of header. The library instead damps
            // the offset on a curve toward a limit of 2.5 header heights by default, so the header
            // moves ever slower as it is pulled.
            int spinner = (int) Math.min(Math.max(0, dy * DRAG_RATE), 2 * headerHeight());
            moveSpinner(spinner, true);
            if (mEnableRefresh) {
                notifyState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            // Same linear half-rate mapping for the footer, capped at twice its height, where the
            // library damps the pull on a curve instead.
            int spinner = (int) Math.max(Math.min(0, dy * DRAG_RATE), -2 * footerHeight());
            moveSpinner(spinner, true);
            if (canLoad()) {
                notifyState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            }
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setStateRefresing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            setStateLoding();
            if (mState != RefreshState.Loading) closeSpinner();
        } else {
            closeSpinner();
        }
    }

    /** Starts loading more when a scroll brings the content to its end (once per arrival). */
    private void onContentScrolled() {
        View v = scrollView();
        boolean atEnd = v != null && v.getHeight() > 0 && !v.canScrollVertically(1) && v.canScrollVertically(-1);
        if (atEnd && !mWasAtEnd && isEnabled() && mEnableAutoLoadmore && mState == RefreshState.None && canLoad()) {
            setStateLoding();
        }
        mWasAtEnd = atEnd;
    }

    private boolean canLoad() {
        return mEnableLoadmore && !mLoadmoreFinished;
    }

    private View scrollView() {
        if (mScrollView == null) mScrollView = findScrollable(mRefreshContent);
        return mScrollView != null ? mScrollView : mRefreshContent;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View v = scrollView();
        return v != null && v.canScrollVertically(direction);
    }

    // ------------------------------------------------------------------ spinner and states

    private int headerHeight() {
        int h = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int h = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void applySpinner() {
        if (mRefreshHeader == null) return;
        View header = mRefreshHeader.getView();
        View footer = mRefreshFooter.getView();
        header.setTranslationY(mSpinner - header.getHeight());
        footer.setTranslationY(footer.getHeight() + Math.min(mSpinner, 0));
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(mSpinner > 0 || mEnableFooterTranslationContent ? mSpinner : 0);
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        int old = mSpinner;
        mSpinner = spinner;
        applySpinner();
        OnMultiPurposeListener l = mOnMultiPurposeListener;
        if (l == null || old == spinner) return;
        if (spinner > 0 || old > 0) {
            int h = headerHeight(), offset = Math.max(spinner, 0);
            if (dragging) l.onHeaderPulling(mRefreshHeader, offset / (float) h, offset, h, h);
            else l.onHeaderReleasing(mRefreshHeader, offset / (float) h, offset, h, h);
        }
        if (spinner < 0 || old < 0) {
            int h = footerHeight(), offset = Math.max(-spinner, 0);
            if (dragging) l.onFooterPulling(mRefreshFooter, offset / (float) h, offset, h, h);
            else l.onFooterReleasing(mRefreshFooter, offset / (float) h, offset, h, h);
        }
    }

    private void animSpinner(int to, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = null;
        if (mSpinner == to) {
            if (end != null) end.run();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void closeSpinner() {
        animSpinner(0, new Runnable() {
            @Override
            public void run() {
                notifyState(RefreshState.None);
            }
        });
    }

    protected void notifyState(RefreshState state) {
        setUpViews();
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        mRefreshHeader.onStateChanged(this, old, state);
        mRefreshFooter.onStateChanged(this, old, state);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    /** Opens the header and calls the refresh listeners. */
    protected void setStateRefresing() {
        notifyState(RefreshState.Refreshing);
        int h = headerHeight();
        animSpinner(h, null);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, h, h);
            mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, h, h);
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
    }

    /** Opens the footer and calls the load-more listeners. */
    protected void setStateLoding() {
        notifyState(RefreshState.Loading);
        int h = footerHeight();
        animSpinner(-h, null);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, h, h);
            mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, h, h);
        }
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadmore(this);
    }

    // ------------------------------------------------------------------ API

    /** Starts a refresh as if the header had been pulled; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        setStateRefresing();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader.onFinish(this, success);
            if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
            notifyState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.RefreshFinish) closeSpinner();
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == RefreshState.Loading) {
            int delay = mRefreshFooter.onFinish(this, success);
            if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
            notifyState(RefreshState.LoadFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.LoadFinish) closeSpinner();
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mRefreshFooter != null) mRefreshFooter.setLoadmoreFinished(finished);
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadmore has decided it. */
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || (!mManualLoadmore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    /** Whether reaching the end of the content by scrolling starts loading more. */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    /** Whether the content ignores touches while a refresh runs. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /** Whether the content may be dragged past its ends when refresh or load-more is off. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
        return this;
    }

    /** Whether the content moves up with the footer (true) or the footer slides over it. */
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        mEnableFooterTranslationContent = enable;
        applySpinner();
        return this;
    }

    /** Whether the footer can still be pulled into view, showing "all loaded", after setLoadmoreFinished(true). */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enable) {
        mEnableFooterFollowWhenLoadFinished = enable;
        return this;
    }
}
