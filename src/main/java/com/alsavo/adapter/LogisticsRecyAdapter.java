/*
 * Renders logistics tracking entries as a vertical timeline, one row per entry showing its text
 * and time. The adapter keeps the caller's list by reference and reads it on every bind, so
 * changes to that list appear on the next bind. The view holder records each row's layout defaults
 * once, when it is created. Binding uses those defaults to undo the highlighted look of position 0
 * when a recycled holder is reused lower down. The last position has its trailing connector
 * hidden.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.LogisticsDetails;

import java.util.List;

public class LogisticsRecyAdapter extends RecyclerView.Adapter<LogisticsRecyAdapter.LogisticsViewHolder> {

    private List<LogisticsDetails.DataBean.ResultDataBean> mList;
    private Context mContext;

    public LogisticsRecyAdapter(Context context, List<LogisticsDetails.DataBean.ResultDataBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ parameters on the item's root element are not
        // applied to the row.
        View view = View.inflate(mContext, R.layout.logistics_recy_item, null);
        return new LogisticsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(LogisticsViewHolder holder, int position) {

        // The first row gets the highlighted look: no connector above it, the big circle shown, a
        // checked small circle and green text. Every other row resets each of these explicitly,
        // because a holder recycled from position 0 would otherwise keep that look.
        if (position == 0) {
            holder.head_view.setVisibility(View.INVISIBLE);
            holder.big_circle.setVisibility(View.VISIBLE);
            holder.small_circle.setChecked(true);
            holder.title_txt.setTextColor(mContext.getResources().getColor(R.color.color_00be43));
            holder.date_txt.setTextColor(mContext.getResources().getColor(R.color.color_00be43));
        } else {
            holder.head_view.setVisibility(View.VISIBLE);
            holder.big_circle.setVisibility(holder.defaultBigCircleVisibility);
            holder.small_circle.setChecked(false);
            holder.title_txt.setTextColor(holder.defaultTitleColors);
            holder.date_txt.setTextColor(holder.defaultDateColors);
        }

        // The connector below is hidden only on the last row; with 3 entries that is position 2. A
        // one-entry list hides both connectors on the same row.
        if (position == mList.size() - 1) {//最后条目
            holder.foot_view.setVisibility(View.INVISIBLE);
        } else {
            holder.foot_view.setVisibility(View.VISIBLE);
        }

        holder.title_txt.setText(mList.get(position).getContext());
        holder.date_txt.setText(mList.get(position).getTime());

    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so an empty list yields 0 rows and onBindViewHolder is
        // never called.
        return mList.size() == 0 ? 0 : mList.size();
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        private View big_circle;
        private View head_view;
        private View foot_view;
        private CheckBox small_circle;
        private TextView title_txt;
        private TextView date_txt;
        private int defaultBigCircleVisibility;
        private ColorStateList defaultTitleColors;
        private ColorStateList defaultDateColors;

        public LogisticsViewHolder(View view) {
            super(view);
            big_circle = view.findViewById(R.id.big_circle);
            head_view = view.findViewById(R.id.head_view);
            foot_view = view.findViewById(R.id.foot_view);
            small_circle = view.findViewById(R.id.small_circle);
            title_txt = view.findViewById(R.id.title_txt);
            date_txt = view.findViewById(R.id.date_txt);
            // These are read before any bind has changed the views, so they hold the values from
            // the inflated layout and act as the reset values for non-first rows.
            defaultBigCircleVisibility = big_circle.getVisibility();
            defaultTitleColors = title_txt.getTextColors();
            defaultDateColors = date_txt.getTextColors();
        }
    }
}
