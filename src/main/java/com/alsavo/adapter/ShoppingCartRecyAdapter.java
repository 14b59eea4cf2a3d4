/*
 * Binds commodity entries to RecyclerView rows that show an image and a name. The image URL is
 * Constant.BASE_URL followed by the item's title-image path, and MyGlide loads it into the row.
 * Tapping a row opens DetailsActivity with the item's commodity id as an extra.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

/*
* 失效商品適配器
* */
public class ShoppingCartRecyAdapter extends RecyclerView.Adapter<ShoppingCartRecyAdapter.MyViewHolder> {

    /**
     * Held by reference; getItemCount and the click handlers read this same list.
     */
    private List<Commodity> mList;
    private Context mContext;

    public ShoppingCartRecyAdapter(List<Commodity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.shoppingcart_failure_commodity_recy_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The URL is made by plain concatenation, so getGoodsTitileImgUrls has to return a path
        // relative to Constant.BASE_URL.
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getGoodsTitileImgUrls(), holder.commodity_img, mContext);
        holder.commodity_name.setText(mList.get(position).getGoodsName());

        // Set again on each bind so that a recycled row opens the item now at its position.
        holder.root_linerlayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // The id is put under the key "commodityId", and the receiving screen has to read
                // that same key.
                intent.putExtra("commodityId", mList.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView commodity_img;
        private TextView commodity_name;
        private LinearLayout root_linerlayout;

        public MyViewHolder(View mView) {
            super(mView);
            commodity_img = (ImageView) mView.findViewById(R.id.commodity_img);
            commodity_name = (TextView) mView.findViewById(R.id.commodity_name);
            root_linerlayout = (LinearLayout) mView.findViewById(R.id.root_linerlayout);
        }
    }
}
