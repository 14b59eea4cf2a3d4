/*
 * Pages through a list of fragments supplied by the caller and uses the entry of mTitles with the
 * same index as each page's title. mTitles must therefore have at least as many entries as mList.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ShopFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private Context mContext;
    private String[] mTitles;
    public ShopFragmentPageAdapter(FragmentManager fm,List<Fragment> mList,String[] mTitles,Context mContext){
        super(fm);
        this.mList = mList;
        this.mContext = mContext;
        this.mTitles = mTitles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates to FragmentPagerAdapter, which reuses a fragment already added for this
        // position when one exists.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept instead of being destroyed
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index only.
        return mTitles[position];
    }
}
