/*
 * Shows a list of Commodity items as cards with a square picture, name, price and an optional
 * store row, and tapping a card opens DetailsActivity for that commodity. Each bind first resizes
 * the picture through setViewSize, then loads the first URL from the commodity's comma-separated
 * image list. It then shows or hides the store row and attaches a click listener that reads the
 * item at the bound position from the shared list.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class SearchListSizeRecyclerViewAdapter extends RecyclerView.Adapter<SearchListSizeRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Backing data, held by reference and not copied here; getItemCount and every bind read it
     * directly, so the owner must call a notify method after changing it.
     */
    private List<Commodity> list;

    public SearchListSizeRecyclerViewAdapter(Context mContext, List<Commodity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view; the RecyclerView attaches the holder's view later.
        View view = View.inflate(mContext, R.layout.search_list_recy_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The size is set again on every bind because holders are recycled for other positions;
        // setViewSize makes the image a square one third of the screen wide.
        setViewSize(holder.imageView);
        holder.imageView.setRatio(1, 1);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the first image is used: for "a.jpg,b.jpg" the split gives "a.jpg", which is
        // appended to Constant.BASE_URL, and a value with no comma is used whole.
        MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0], holder.imageView, mContext);
        // The store row shows only for a non-null, non-empty store name; the else branch hides it
        // again so a recycled holder does not keep the previous item's store.
        if (list.get(position).getStoreName() != null && !list.get(position).getStoreName().equals("")) {
            holder.ll_store.setVisibility(View.VISIBLE);
            holder.store_name.setText(list.get(position).getStoreName());
        } else {
            holder.ll_store.setVisibility(View.GONE);
        }
        holder.title_txt.setText(list.get(position).getGoodsName());
        holder.price_txt.setText(list.get(position).getStorePrice());
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // DetailsActivity receives the item id under the "commodityId" extra.
                intent.putExtra("commodityId", list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private WHImageView imageView;
        private TextView title_txt;
        private TextView price_txt;
        private FrameLayout parent_layout;
        private LinearLayout ll_store;
        private TextView store_name;


        public MyViewHolder(View view) {
            super(view);
            this.imageView = (WHImageView) view.findViewById(R.id.imageView);
            this.title_txt = (TextView) view.findViewById(R.id.title_txt);
            this.price_txt = (TextView) view.findViewById(R.id.price_txt);
            this.parent_layout = (FrameLayout) view.findViewById(R.id.parent_layout);
            this.ll_store = (LinearLayout) view.findViewById(R.id.ll_store);
            this.store_name = (TextView) view.findViewById(R.id.tv_store);
        }
    }

    /**
     * Replaces the view's layout params with LinearLayout params copied from the current ones,
     * keeping their margins, then sets width and height to a third of the screen width. With a
     * 1080 px screen, 1080 * 1 / 3 gives 360, so the view becomes 360 by 360; the multiply runs
     * before the integer divide, so a 1000 px screen gives 333.
     */
    private void setViewSize(View view) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) * 1 / 3;
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
    }
}
