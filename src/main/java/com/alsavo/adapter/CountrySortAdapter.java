/*
 * Lists country names and dialling numbers grouped by sort letter, for a ListView with a letter
 * index. Each row's section is the character code of its sortLetters' first character. A row shows
 * its letter header only if it is the first row whose uppercased letter matches that code. Rows
 * are recycled through a tag-held ViewHolder, and updateListView swaps in a new list and redraws.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.CountrySortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国家代码adapter
 *
 */
public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountrySortModel> mList;
    LayoutInflater mInflater;
    private Context mContext;

    public CountrySortAdapter(Context mContext, List<CountrySortModel> list) {
        this.mContext = mContext;
        // A null list is treated as empty, so getCount returns 0 rather than failing.
        if (list == null) {
            mList = new ArrayList<CountrySortModel>();
        } else {
            this.mList = list;
        }
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the views found on the recycled row through its tag instead of searching them
        // again.
        ViewHolder viewHolder = null;
        final CountrySortModel mContent = mList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_country_item, null);
            viewHolder.country_sortName = (TextView) convertView.findViewById(R.id.country_catalog);
            viewHolder.country_name = (TextView) convertView.findViewById(R.id.country_name);
            viewHolder.country_number = (TextView) convertView.findViewById(R.id.country_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取首字母的Char ascii值
        int section = getSectionForPosition(position);


        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: for rows "A, A, B" the header shows on rows 0 and 2 only.
            viewHolder.country_sortName.setVisibility(View.VISIBLE);
            viewHolder.country_sortName.setText(mContent.sortLetters);
        } else {
            viewHolder.country_sortName.setVisibility(View.GONE);
        }

        viewHolder.country_name.setText(this.mList.get(position).countryName);
        viewHolder.country_number.setText(this.mList.get(position).countryNumber);
        return convertView;

    }


    /**
     * Caches the three text views of a row so getView looks them up once per row.
     */
    public static class ViewHolder {
        public TextView country_sortName;
        public TextView country_name;
        public TextView country_number;

    }

    @Override
    public int getPositionForSection(int section) {
        // Section 42 maps straight to row 0, and any other section is found by scanning for the
        // first row whose uppercased first letter equals it. If no row matches, the result is -1.
        if (section != 42) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mList.get(i).sortLetters;
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else {
            return 0;
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, e.g. 'B' gives 66. An empty
        // sortLetters would throw here.
        return mList.get(position).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied, so index lookups rely only on the two position methods.
        return null;
    }

    /**
     * Null again becomes an empty list, and the view is told to redraw.
     */
    public void updateListView(List<CountrySortModel> list) {
        if (list == null) {
            this.mList = new ArrayList<CountrySortModel>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

}
