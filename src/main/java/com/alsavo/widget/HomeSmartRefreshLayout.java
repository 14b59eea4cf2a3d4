/*
 * Lets a refresh layout that holds a RecyclerView decide, touch by touch, whether its parent may
 * intercept the gesture. On the first event, dispatchTouchEvent finds the RecyclerView child and
 * caches its position in index. ACTION_DOWN blocks parent interception. ACTION_MOVE releases it
 * once the list reaches its bottom edge in TOP mode or its top edge in BOTTOM mode, and blocks it
 * again otherwise. setHomeMode chooses the mode, and TOP mode also skips the loading state.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeSmartRefreshLayout extends SmartRefreshLayout {

    private Context context;

    public int TOP = 0;

    public int BOTTOM = 1;

    /**
     * Starts at -1, which matches neither TOP nor BOTTOM, so until setHomeMode runs every move
     * keeps the parent blocked and loading works normally.
     */
    private int mode = -1;

    /**
     * Position of the RecyclerView child; -1 means it has not been found yet, and once it is set
     * it is never searched again.
     */
    private int index = -1;

    public HomeSmartRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The loop keeps overwriting index, so with several RecyclerView children the last one wins.
     */
    private void getChildAnt() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                index = i;
            }
        }
    }

    public void setHomeMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void setStateLoding() {
        if (mode != TOP) {
            super.setStateLoding();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (index < 0) {
            getChildAnt();
            // Without a RecyclerView child, every event is consumed here and never reaches super
            // or the children.
            if (index < 0) return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast relies on the child at the cached index still being a RecyclerView.
                if (mode == TOP && isSlideToBottom((RecyclerView) getChildAt(index))) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                } else if (mode == BOTTOM && isSlideToTop((RecyclerView) getChildAt(index))) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否滑动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (null == recyclerView) return false;
        // Offset zero means the list is at its top, so this returns false there even when the
        // content fits on screen.
        if (recyclerView.computeVerticalScrollExtent() == 0 || recyclerView.computeVerticalScrollOffset() == 0 || recyclerView.computeVerticalScrollRange() == 0) {
            return false;
        }
        // Example: extent 800 plus offset 1200 reaches range 2000, so the list counts as scrolled
        // to the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 判断是否滑动到顶部
     */
    public static boolean isSlideToTop(RecyclerView recyclerView) {
        if (null == recyclerView) return false;
        // An empty or unmeasured list, with zero extent or range, never counts as at the top.
        if (recyclerView.computeVerticalScrollExtent() == 0 || recyclerView.computeVerticalScrollRange() == 0) {
            return false;
        }
        if (recyclerView.computeVerticalScrollOffset() <= 0)
            return true;
        return false;
    }
}
