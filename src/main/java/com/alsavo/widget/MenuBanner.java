/*
 * Shows a list of prepared views as swipeable pages in a ViewPager, with an optional row of
 * indicator dots laid over the bottom edge. The list-taking constructor builds the pager and the
 * dot container in initLayout. For two or more pages it then fills and attaches the dots in
 * initPoint. Both the pager's page-selected callback and initPoint call switchPoint, which leaves
 * one dot enabled, so the dots track the current page. The adapter hands out the caller's own View
 * objects rather than creating new ones.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.R;
import com.alsavo.utils.DensityUtil;

import java.util.List;

public class MenuBanner extends RelativeLayout {

    private ViewPager viewPager;
    private Context mContext;
    private LinearLayout pointParentLayout;
    private List<View> mPageList;
    private boolean isVisible = true;   //指示圆点是否显示
    private int mParent = LayoutParams.MATCH_PARENT;
    private int mWrap = LayoutParams.WRAP_CONTENT;

    public MenuBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuBanner(Context mContext, List<View> mPageList) {
        super(mContext);
        this.mContext = mContext;
        this.mPageList = mPageList;
        // One page or none gets no dot row at all, so initPoint and its switchPoint(0) are skipped.
        if (this.mPageList.size() <= 1) {
            isVisible = false;
        }
        initLayout();
        if (isVisible) {
            initPoint();
        }
    }

    /**
     * Builds the pager and the dot container but attaches only the pager. The container joins the
     * layout later in initPoint, so with a single page it stays detached and empty.
     */
    public void initLayout() {
        //初始化viewPager布局
        LayoutParams lpPager = new LayoutParams(mParent, mWrap);
        viewPager = new ViewPager(mContext);
        viewPager.setLayoutParams(lpPager);
        viewPager.setAdapter(new MyBannerPagerAdapter(mContext, mPageList));//设置items数据源
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the enabled dot in step with the page the user lands on.
                switchPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addView(viewPager);

        //初始化指示圆点父布局控件
        pointParentLayout = new LinearLayout(mContext);
        LayoutParams lpPoint = new LayoutParams(mParent, mWrap);
        // Pins the dot row to the bottom of this RelativeLayout, over the pager, with 10dp of
        // space below it.
        lpPoint.addRule(ALIGN_PARENT_BOTTOM);
        pointParentLayout.setGravity(Gravity.CENTER);
        pointParentLayout.setLayoutParams(lpPoint);
        int padding = DensityUtil.dip2px(mContext, 10);
        pointParentLayout.setPadding(0, 0, 0, padding);
    }

    public void initPoint() {
        //初始化指示圆点布局
        pointParentLayout.removeAllViews();
        for (int i = 0; i < mPageList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LayoutParams lpPoint = new LayoutParams(mWrap, mWrap);
            imageView.setImageResource(R.drawable.menu_banner_point);
            imageView.setLayoutParams(lpPoint);
            pointParentLayout.addView(imageView);
            //设置子view间距
            int padding = DensityUtil.dip2px(mContext, 3);
            // A 3dp left padding on each dot gives the gap between neighbouring dots.
            imageView.setPadding(padding, 0, 0, 0);
        }

        addView(pointParentLayout);
        //初始化第0个圆点选中
        switchPoint(0);
    }


    /**
     * Disables every dot, then re-enables the one at pos, so at most one dot is enabled. pos must
     * be a valid child index, which holds when it comes from the pager over the same page list.
     */
    void switchPoint(int pos) {
        for (int i = 0; i < pointParentLayout.getChildCount(); i++) {
            pointParentLayout.getChildAt(i).setEnabled(false);
        }
        pointParentLayout.getChildAt(pos).setEnabled(true);
    }


    /**
     * pager适配器
     */
    class MyBannerPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<View> mList;

        public MyBannerPagerAdapter(Context mContext, List<View> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the caller's own view for this position and returns that same view as the page
            // key. isViewFromObject then matches it by identity, and destroyItem removes it again.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
