/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at the
 * requested position and returns that same view as the page key, so isViewFromObject matches pages
 * by identity.
 */
package com.alsavo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter{

    private List<View> datas;

    public HomePagerAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }
    //这部的view 最后要和datas 里的一样
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(datas.get(position));
        return datas.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal looks the view up by position and ignores the passed object.
        container.removeView(datas.get(position));
    }
    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
