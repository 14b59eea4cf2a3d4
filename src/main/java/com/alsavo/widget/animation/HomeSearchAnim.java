/*
 * Drives a collapsing search header from list scrolling. The summed scroll distance becomes a
 * progress that runs from 1 at the top down to 0 once headHeight is passed. applyProgress then
 * moves the search row, stretches the center view, and slides and fades the title. At 0 the search
 * views sit at their layout positions and the title is shifted up and invisible.
 */
package com.alsavo.widget.animation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.ScreenUtils;

public class HomeSearchAnim {
    private Context context;
    //动画view
    private RecyclerView recyclerView;
    private View title;
    private View search_txt;
    private View v_center;
    private View v_right;
    private float headHeight;

    private float searchHeightDP = 45;//dp
    private float titleHeightDP = 90;//dp
    private float marginX = 0;

    /**
     * Running total of dy; it is never reset here, so it matches the list offset only if every
     * scroll reached this listener.
     */
    private float mDistanceY;

    public HomeSearchAnim(Context context, RecyclerView recyclerView, View search_txt, View v_center, View v_right, TextView title, float headHeight) {
        this.context = context;
        this.search_txt = search_txt;
        this.v_center = v_center;
        this.v_right = v_right;
        this.title = title;
        this.recyclerView = recyclerView;
        this.headHeight = headHeight;
        init();

    }

    private void init() {
        //实现RecyclerView滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy值为正则是向上滚动(view向上移)
                mDistanceY += dy;
                if (mDistanceY < headHeight) {
                    // Linear fade: with headHeight 300, a total of 75 px gives progress 0.75.
                    float alpha = 1.0f - (mDistanceY / headHeight);
                    applyProgress(alpha);
                } else {
                    applyProgress(0);
                }
            }
        });
    }

    /**
     * Applies a given progress directly without changing mDistanceY, so the next scroll recomputes
     * progress from the stored distance.
     */
    public void onWindowFocusChanged(float alpha) {
        applyProgress(alpha);
    }

    /**
     * These setters take effect at the next applyProgress call.
     */
    public void setMarginX(float margin) {
        this.marginX = margin;
    }

    public void setSearchHeightDP(float height) {
        this.searchHeightDP = height;
    }

    public void setTitleHeightDP(float height) {
        this.titleHeightDP = height;
    }

    private void applyProgress(float progress) {

        // Vertical shifts are in dp and go through DensityUtil.dip2px, while the horizontal ones
        // below are pixels taken from view bounds.
        float mAppSearchDy = searchHeightDP * progress;//View4向上滚动
        float titleDy = titleHeightDP * (1f - progress);//标题向上滚动
        float mAppSearchDx = getTrX(search_txt) * progress;
        // Scale grows from 1 at progress 0 to 1 plus the getScX factor at progress 1.
        float mAppSearchDsc = getScX(search_txt, v_center, v_right) * progress + 1f;//放大
        float couponDx = getRiTrX(v_right) * progress;
        float tvAppSearchDx = getCX(search_txt, v_right) * progress;
        float alpha = 1f * progress;

        search_txt.setTranslationY(DensityUtil.dip2px(context, mAppSearchDy));
        v_center.setTranslationY(DensityUtil.dip2px(context, mAppSearchDy));
        v_right.setTranslationY(DensityUtil.dip2px(context, mAppSearchDy));
        search_txt.setTranslationX(-mAppSearchDx);
        v_center.setTranslationX(tvAppSearchDx);
        v_right.setTranslationX(couponDx);
        v_center.setScaleX(mAppSearchDsc);

        if (title != null) {
            title.setTranslationY(-DensityUtil.dip2px(context, titleDy));
            title.setAlpha(alpha);
        }
    }

    /**
     * 获取提示搜索框文字左边到屏幕左边的距离
     *
     * @param view
     * @return
     */
    private float getTrX(View view) {
        return view.getLeft() - marginX;
    }

    /**
     * 获取右侧view右边到屏幕右边的距离
     *
     * @param view
     * @return
     */
    private float getRiTrX(View view) {
        return ScreenUtils.getScreenWidth(context) - view.getRight() - marginX;
    }

    /**
     * 获取中间view最终应该缩放的倍数
     *
     * @param view
     * @return
     */
    private float getScX(View view, View cView, View rView) {
        // Before the center view is laid out its width is 0, and a fixed 1 is returned instead of
        // measuring.
        if (cView.getWidth() == 0) {
            return 1f;
        } else {
            // Width left between the outer views when they sit marginX from the screen edges,
            // divided by their current gap, minus 1: screen 1080, margin 0, widths 200 and 100,
            // gap 500 give 780 / 500 - 1 = 0.56.
            return (((ScreenUtils.getScreenWidth(context) - marginX * 2 - view.getWidth() -
                    rView.getWidth()) / (rView.getLeft() - view.getRight())) - 1f);
        }
    }

    /**
     * 获取中间view最终应该平移的距离
     *
     * @param view
     * @return
     */
    private float getCX(View view, View rView) {
        // Shift that moves the gap's center to the center of that widened space: with the numbers
        // above and the left view ending at 300, 390 + 200 - (250 + 300) = 40.
        return (((ScreenUtils.getScreenWidth(context) - marginX * 2 - view.getWidth() -
                rView.getWidth()) / 2f) + view.getWidth() + marginX) -
                ((rView.getLeft() - view.getRight()) / 2f + view.getRight());
    }
}
