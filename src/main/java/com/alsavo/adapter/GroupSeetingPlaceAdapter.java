/*
 * Feeds a list widget with group-purchase commodity rows, reusing inflated rows through a holder
 * kept in the view tag. Each row shows the name, image, group price, a struck-through store price,
 * and a joined/required count with a matching progress bar. Both the "参与拼团" button and the row
 * itself open DetailsActivity with the commodity's id.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class GroupSeetingPlaceAdapter extends BaseAdapter {

    private List<Commodity> list;
    private Context mContext;

    public GroupSeetingPlaceAdapter(List<Commodity> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the commodity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupSettingPlaceViewHolder viewHolder;
        // Only a new view is inflated and given a holder; a recycled convertView already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.limit_listview_item, null);
            viewHolder = new GroupSettingPlaceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupSettingPlaceViewHolder) convertView.getTag();
        }
        viewHolder.good_name.setText(list.get(position).getGoodsName());
        MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls(), viewHolder.img, mContext);
        viewHolder.spike_price.setText(list.get(position).getGroupPurchasePrice());
        // Draws the store price struck through. setPaintFlags replaces the whole flag set rather
        // than adding to it.
        viewHolder.store_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.store_price.setText("¥" + list.get(position).getStorePrice());
        // Builds HTML so only the counts show in red; 3 joined of 5 gives 已参3/5人 with "3/5" in
        // red.
        String buyedNum = "已参<font color='red'>" + list.get(position).getGroupBuyedNum() + "/" + list.get(position).getGroupBuyNum() + "</font>人";
        viewHolder.groupBuyedNum.setText(Html.fromHtml(buyedNum));
        // Max is the required head count and progress is the joined count, so 3 of 5 fills the bar
        // to 60%.
        viewHolder.progressBar.setMax(list.get(position).getGroupBuyNum());
        viewHolder.progressBar.setProgress(list.get(position).getGroupBuyedNum());
        // Set on every bind, so a recycled row never keeps an earlier badge or button label.
        viewHolder.picked_up.setVisibility(View.GONE);
        viewHolder.immediately_get.setText("参与拼团");
        // The button and the row both open the same details screen for this position's commodity.
        viewHolder.immediately_get.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId", list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
        viewHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId", list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so getView skips repeated lookups.
     */
    class GroupSettingPlaceViewHolder {

        private TextView good_name;
        private TextView store_price;
        private TextView groupBuyedNum;
        private TextView spike_price;
        private ProgressBar progressBar;
        private ImageView img;
        private ImageView picked_up;
        private Button immediately_get;
        private LinearLayout root_layout;

        public GroupSettingPlaceViewHolder(View convertView) {
            good_name = (TextView) convertView.findViewById(R.id.good_name);
            store_price = (TextView) convertView.findViewById(R.id.store_price);
            groupBuyedNum = (TextView) convertView.findViewById(R.id.groupBuyedNum);
            spike_price = (TextView) convertView.findViewById(R.id.spike_price);
            img = (ImageView) convertView.findViewById(R.id.img);
            picked_up = (ImageView) convertView.findViewById(R.id.picked_up);
            immediately_get = (Button) convertView.findViewById(R.id.immediately_get);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
        }
    }
}
