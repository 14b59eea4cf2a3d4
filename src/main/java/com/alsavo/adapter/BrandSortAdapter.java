/*
 * Backs an alphabetically grouped brand list in a ListView and acts as its SectionIndexer. Each
 * row shows the brand name and its getLogoUrl text, and the first row of each letter group also
 * shows that letter as a header. A section is the character code of the first character of
 * sortLetters. The header appears when a row's position equals the first position with that
 * letter, so rows with the same letter must sit next to each other. A null list passed to the
 * constructor or to updateListView is replaced with an empty one.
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
import com.alsavo.model.BrandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrandSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<BrandModel.BrandSortModel> mList;
	private Context mContext;

	public BrandSortAdapter(Context mContext, List<BrandModel.BrandSortModel> mList) {
		this.mContext = mContext;
		// Swapping null for an empty list means getCount returns 0 instead of failing.
		if(mList == null){
			this.mList = new ArrayList<>();
		}else{
			this.mList = mList;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder viewHolder = null;
		BrandModel.BrandSortModel mContent = mList.get(position);
		if (convertView == null) {
			viewHolder =new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_country_item,
					null);
			viewHolder.country_sortName = (TextView) convertView
					.findViewById(R.id.country_catalog);
			viewHolder.country_name = (TextView) convertView
					.findViewById(R.id.country_name);
			viewHolder.country_number = (TextView) convertView
					.findViewById(R.id.country_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);

		// For the list A, A, B: position 1 has section 'A' (65), which first appears at position
		// 0, so its header is hidden. Position 2 is the first 'B', so it shows "B".
		if (position == getPositionForSection(section)) {
			viewHolder.country_sortName.setVisibility(View.VISIBLE);
			viewHolder.country_sortName.setText(mContent.sortLetters);
		} else {
			viewHolder.country_sortName.setVisibility(View.GONE);
		}
		viewHolder.country_name.setText(this.mList.get(position).getName());
		viewHolder.country_number.setText(this.mList.get(position).getLogoUrl());
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// A section of '#' always maps to the top of the list.
		if (section== '#'){
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr =mList.get(i).sortLetters;
			// Every sortLetters value must be non-empty, because charAt(0) is read for each row
			// scanned; the letter is upper-cased with Locale.CHINESE before the compare.
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// Returns -1 when no row starts with the requested letter.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw character code of the first sort letter, taken without case
		// conversion.
		return mList.get(position).sortLetters.charAt(0);
	}

	/**
	 * Replaces the whole list, treating null as empty, and redraws so the letter headers are
	 * recomputed for the new order.
	 */
	public void updateListView(List<BrandModel.BrandSortModel> list) {
		if(list == null){
			this.mList = new ArrayList<>();
		}else{
			this.mList = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the three text views found on first inflation, so reused rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView country_name;
		public TextView country_number;
		public TextView country_sortName;
	}

}
