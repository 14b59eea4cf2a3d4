package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsavo.ui.fragment.StarSupermarketFragment;

import java.util.List;

/**
 * One StarSupermarketFragment page per tab; mTitles holds the tab titles, index-aligned with mList.
 */
public class StarSupermarketFragAdapter extends IPSupermarketFragAdapter {

    public StarSupermarketFragAdapter(FragmentManager fm, Context mContext, List<StarSupermarketFragment> mList, List<String> mTitles) {
        super(fm, mContext, mList, mTitles);
    }
}
