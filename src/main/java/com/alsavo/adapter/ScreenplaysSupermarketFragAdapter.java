package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsavo.ui.fragment.ScreenplaysSupermarketFragment;

import java.util.List;

/**
 * One ScreenplaysSupermarketFragment page per tab; mTitles holds the tab titles, index-aligned with mList.
 */
public class ScreenplaysSupermarketFragAdapter extends IPSupermarketFragAdapter {

    public ScreenplaysSupermarketFragAdapter(FragmentManager fm, Context mContext, List<ScreenplaysSupermarketFragment> mList, List<String> mTitles) {
        super(fm, mContext, mList, mTitles);
    }
}
