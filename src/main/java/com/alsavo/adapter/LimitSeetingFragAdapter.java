package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsavo.ui.fragment.LimitSeetingFragment;

import java.util.List;

/**
 * One LimitSeetingFragment page per tab; mTitles holds the tab titles, index-aligned with mList.
 */
public class LimitSeetingFragAdapter extends IPSupermarketFragAdapter {

    public LimitSeetingFragAdapter(FragmentManager fm, Context mContext, List<LimitSeetingFragment> mList, List<String> mTitles) {
        super(fm, mContext, mList, mTitles);
    }
}
