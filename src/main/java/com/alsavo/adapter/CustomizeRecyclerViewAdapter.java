/*
 * Fills grid cells with commodities, each showing a square image and the goods name. Clicking a
 * cell opens DetailsActivity with the commodity's id. Every cell uses the img_and_text layout.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class CustomizeRecyclerViewAdapter extends RecyclerView.Adapter<CustomizeRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<Commodity> list;

    /**
     * The constructor does not assign this field, so it stays 0 and getItemViewType always reports
     * type 0.
     */
    private int viewType = 0;

    public CustomizeRecyclerViewAdapter(Context mContext,List<Commodity> list,int viewType){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 is the only value getItemViewType returns, so img_and_text is always inflated.
        if (viewType == 0){
            view = View.inflate(mContext, R.layout.img_and_text,null);
        }
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.imageView.setRatio(1, 1);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Takes the first comma-separated image URL, prefixed with BASE_URL; a value with no comma
        // is used whole.
        MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0], holder.imageView, mContext);
        holder.title_txt.setText(list.get(position).getGoodsName());

        // Opens the general DetailsActivity, not the crowdfunding detail screen, with the same
        // "commodityId" extra key; the item is looked up by the position captured at bind time.
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId",list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per commodity in the list given to the constructor.
        return list.size();
    }

    /**
     * Caches the three views binding touches, found once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private WHImageView imageView;
        private TextView title_txt;

        private RelativeLayout parent_layout;

        public MyViewHolder(View view){
            super(view);
            imageView = (WHImageView) view.findViewById(R.id.imageView);
            title_txt = (TextView) view.findViewById(R.id.title_txt);
            parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        }
    }

}
