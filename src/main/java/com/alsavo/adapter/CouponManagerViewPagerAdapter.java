/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is its view, so
 * adding, removing and matching all work on the same instance.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CouponManagerViewPagerAdapter extends PagerAdapter {
    private List<View> list;
    private Context mContext;

    public CouponManagerViewPagerAdapter(List<View> list, Context mContext) {
        this.list=list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v=list.get(position);
        // Adds the stored view itself and returns it as the page key, which isViewFromObject then
        // matches by identity.
        container.addView(v);
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view again when the pager drops that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
