/*
 * Binds each Commodity in the supplied list to a card that shows its first title image, goods
 * name, store price, an optional store-name row and a limit label, and opens DetailsActivity when
 * the card is tapped. The adapter keeps the caller's list reference and reads it again on every
 * bind, count and click, so the list's current contents decide what is shown. onCreateViewHolder
 * inflates a card and caches its views in a CommodityViewHolder, which onBindViewHolder fills for
 * a position.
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
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class BusinessHomeCommodityAdapter extends RecyclerView.Adapter<BusinessHomeCommodityAdapter.CommodityViewHolder> {

    private Context mContext;
    private List<Commodity> mList;

    public BusinessHomeCommodityAdapter(Context mContext, List<Commodity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the layout is inflated with a null parent, the layout_ attributes on the item
        // layout's root are not applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.business_search_list_recy_item,null);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommodityViewHolder holder,  final int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // first entry of the comma-separated title image list
        MyGlide.intoImg(Constant.BASE_URL+mList.get(position).getGoodsTitileImgUrls().split(",")[0],holder.imageView,mContext);
        // The store row appears only for a non-null, non-empty name; otherwise it is hidden and
        // its text cleared, so a recycled holder does not keep a previous store name.
        if (mList.get(position).getStoreName()!=null&&!mList.get(position).getStoreName().equals("")){
            holder.ll_store.setVisibility(View.VISIBLE);
            holder.store_name.setText(mList.get(position).getStoreName());
        }else{
            holder.ll_store.setVisibility(View.GONE);
            holder.store_name.setText("");
        }
        holder.title_txt.setText(mList.get(position).getGoodsName());
        holder.price_txt.setText(mList.get(position).getStorePrice());
        // A positive limitsNum shows the limit label, and zero or a negative value hides it; both
        // branches set visibility because holders are reused.
        if(mList.get(position).getLimitsNum() > 0){
            holder.label_limit_count.setVisibility(View.VISIBLE);
        }else{
            holder.label_limit_count.setVisibility(View.GONE);
        }
        // Each bind sets a fresh listener that replaces the old one; the click reads mList at the
        // position captured when the holder was bound.
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // DetailsActivity receives the item's id under the "commodityId" key.
                intent.putExtra("commodityId",mList.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the card's views once per inflated item, so binding does not search the layout
     * again; each cast must match the view type in the layout.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView imageView;
        private TextView title_txt,price_txt,store_name,label_limit_count;
        private FrameLayout parent_layout;
        private LinearLayout ll_store;
        public CommodityViewHolder(View view) {
            super(view);
            imageView = (RoundCornerImageView) view.findViewById(R.id.imageView);
            title_txt = (TextView) view.findViewById(R.id.title_txt);
            price_txt = (TextView) view.findViewById(R.id.price_txt);
            parent_layout = (FrameLayout) view.findViewById(R.id.parent_layout);
            ll_store = (LinearLayout) view.findViewById(R.id.ll_store);
            store_name = (TextView) view.findViewById(R.id.tv_store);
            label_limit_count = (TextView) view.findViewById(R.id.label_limit_count);
        }
    }
}
