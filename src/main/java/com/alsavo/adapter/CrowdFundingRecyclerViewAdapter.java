/*
 * Binds crowdfunding items to rows in one of three layout variants, fixed when the adapter is
 * constructed, so every row of one instance looks the same. getItemViewType hands the stored
 * variant back for each position, and onCreateViewHolder uses it to pick the layout.
 * onBindViewHolder then fills in the image, status line, price, struck-through store price and
 * progress. Each row also gets a click listener that opens the crowdfunding detail screen with the
 * item's commodityId.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class CrowdFundingRecyclerViewAdapter extends RecyclerView.Adapter<CrowdFundingRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<CrowdFuntListModel.CrowdFuntingInfo> list;

    /**
     * Layout variant shared by all rows: 0 for the home layout, 1 for the list layout, 2 for the
     * second list layout; set only by the constructor.
     */
    private int viewType = 0;

    public CrowdFundingRecyclerViewAdapter(Context mContext,List<CrowdFuntListModel.CrowdFuntingInfo> list,int viewType){
        this.mContext = mContext;
        this.list = list;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so RecyclerView only ever asks this adapter for one kind of holder.
        return viewType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only the values 0, 1 and 2 select a layout to inflate.
        switch (viewType){
            case 0:
                view = View.inflate(mContext, R.layout.crowd_funding_item_home,null);
                break;
            case 1:
                view = View.inflate(mContext, R.layout.crowd_funding_item_list,null);
                break;
            case 2:
                view = View.inflate(mContext, R.layout.crowd_funding_item_list2,null);
                break;
        }

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each branch shows exactly one of imageView and imageViewBig, hides the other, and loads
        // the picture only into the visible one.
        switch (getItemViewType(position)){
            case 0:
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageViewBig.setVisibility(View.GONE);
                holder.imageView.setRatio(1,1);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the first entry of the comma-separated URL list is used, prefixed with
                // BASE_URL; for "a.jpg,b.jpg" the request is BASE_URL + "a.jpg", and a value with
                // no comma is used whole.
                MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0], holder.imageView, mContext);
                // Status 1 shows the time left before start and status 2 shows how many people
                // reserved; any other status leaves crowd_count with whatever text the holder
                // already had.
                switch (list.get(position).getStatus()){
                    case 1:
                        holder.crowd_count.setText("距开始：" + list.get(position).getDistanceStartTime());
                        break;
                    case 2:
                        holder.crowd_count.setText(list.get(position).getProgressNum() + "人已预定");
                        break;
                }
                break;
            case 1:
                holder.imageView.setVisibility(View.GONE);
                holder.imageViewBig.setVisibility(View.VISIBLE);
                // The list variant sets its own background and always shows the reservation count,
                // whatever the status.
                holder.linearLayout.setBackgroundResource(R.drawable.crowd_list_item_bg);
                holder.imageViewBig.setRatio(1,1);
                holder.imageViewBig.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0], holder.imageViewBig, mContext);
                holder.crowd_count.setText(list.get(position).getProgressNum() + "人已预定");
                break;
            case 2:
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageViewBig.setVisibility(View.GONE);
                // This variant uses the rounded background and always shows the countdown,
                // whatever the status.
                holder.linearLayout.setBackgroundResource(R.drawable.crowd_list_item_bg_radiu);
                holder.imageView.setRatio(1,1);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0], holder.imageView, mContext);
                holder.crowd_count.setText("距开始：" + list.get(position).getDistanceStartTime());
                break;
        }
        // Title and price are filled the same way for all three variants.
        holder.title_txt.setText(list.get(position).getTitle());
        holder.crowd_price.setText("¥" + list.get(position).getPrice());

        // The store price is shown only when non-empty and is hidden otherwise, so a recycled
        // holder never keeps an earlier row's old price.
        if (!TextUtils.isEmpty(list.get(position).getStoreprice())){
            holder.crowd_old_price.setVisibility(View.VISIBLE);
            holder.crowd_old_price.setText(list.get(position).getStoreprice());
            holder.crowd_old_price.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias,
            // which is why anti-alias is included here again.
            holder.crowd_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        } else {
            holder.crowd_old_price.setVisibility(View.GONE);
        }

        // The same value drives both the label and the bar; for 45 the text reads "45%" and the
        // bar is set to 45 (out of ProgressBar's default maximum of 100 unless the layout changes
        // it).
        holder.progress_count.setText(list.get(position).getProgressBar() + "%");
        holder.progressBar.setProgress(list.get(position).getProgressBar());

        // position is captured when the row is bound, and the item is read from the list at click
        // time.
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsCrowdFuntingActivity.class);
                intent.putExtra("commodityId",list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return list.size();
    }

    /**
     * Looks each child view up once, so binding does not search the view tree on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundCornerImageView imageView;
        private TextView title_txt;
        //价格
        private TextView crowd_price;
        private TextView progress_count;
        //原价
        private TextView crowd_old_price;
        //进度条
        private ProgressBar progressBar;
        //几人预定
        private TextView crowd_count;
        //稍微大点的图片
        private RoundCornerImageView imageViewBig;

        private TextView button;

        private RelativeLayout parent_layout;

        private LinearLayout linearLayout;

        public MyViewHolder(View view){
            super(view);
            imageView = (RoundCornerImageView) view.findViewById(R.id.imageView);
            title_txt = (TextView) view.findViewById(R.id.title_txt);
            crowd_price = (TextView) view.findViewById(R.id.crowd_price);
            progress_count = (TextView) view.findViewById(R.id.progress_count);
            crowd_old_price = (TextView) view.findViewById(R.id.crowd_old_price);
            parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            crowd_count = (TextView) view.findViewById(R.id.crowd_count);
            imageViewBig = (RoundCornerImageView) view.findViewById(R.id.imageViewBig);
            button = (TextView) view.findViewById(R.id.button);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }

}
