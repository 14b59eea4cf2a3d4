package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * One fragment page per tab; mTitles holds the tab titles, index-aligned with mList. The other
 * supermarket and limit-time pagers are this adapter over their own fragments.
 */
public class IPSupermarketFragAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mList;
    private Context mContext;
    private List<String> mTitles;

    public IPSupermarketFragAdapter(FragmentManager fm, Context mContext, List<? extends Fragment> mList, List<String> mTitles) {
        super(fm);
        this.mContext = mContext;
        this.mList = mList;
        this.mTitles = mTitles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept while in the list; pages of a replaced list are detached
        if (!mList.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    /**
     * Screens build new fragments on every reload and set a new adapter; an id per fragment object
     * keeps the pager from reusing the old ones it finds under a position-based tag.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
