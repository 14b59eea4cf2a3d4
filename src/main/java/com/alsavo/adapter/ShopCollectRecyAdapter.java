/*
 * Lists favourited shops, each with a logo, a name and a cancel button. The cancel button hands
 * the current token and the shop's id to the hosting ShopCollectActivity's presenter, and tapping
 * the row opens ShopActivity for that shop. The context must be a ShopCollectActivity whose
 * application is a MyApplication, since both are cast directly when cancelling.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.Shop;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.ShopCollectActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShopCollectRecyAdapter extends RecyclerView.Adapter<ShopCollectRecyAdapter.StoreMyViewHolder>{

    private List<Shop> mList;
    private Context mContext;
    public ShopCollectRecyAdapter(List<Shop> mList,Context mContext){
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public StoreMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.store_favorite_recy_item, null);
        return new StoreMyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreMyViewHolder holder, final int position) {
        // Cancelling goes through the activity's presenter; this adapter does not remove the row
        // itself, so whoever owns mList must update it and notify the adapter.
        holder.cancle_favorite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The token is read from the application's shared preferences, falling back to an
                // empty string when absent, and the id is turned into a string by concatenating it
                // with "".
                super.onNoDoubleClick(view);
                ((ShopCollectActivity)mContext).presenter.cancelCommodityCollect(((MyApplication) ((ShopCollectActivity)mContext).getApplication()).sharedPreferences.getString("token",""),""+mList.get(position).getId());
            }
        });

        // The logo path is relative and is prefixed with Constant.BASE_URL.
        MyGlide.intoImg(Constant.BASE_URL+mList.get(position).getLogoUrl(),holder.circleImageView,mContext);
        holder.shop_name.setText(mList.get(position).getStoreName());

        holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent(mContext, ShopActivity.class);
                // ShopActivity receives the shop id as a String extra named "shopId", not as a
                // number.
                intent.putExtra("shopId",""+mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class StoreMyViewHolder extends RecyclerView.ViewHolder {
        private TextView cancle_favorite;
        private TextView shop_name;
        private CircleImageView circleImageView;
        private RelativeLayout root_layout;

        public StoreMyViewHolder(View view) {
            super(view);
            this.cancle_favorite = (TextView) view.findViewById(R.id.cancle_favorite);
            this.shop_name = (TextView) view.findViewById(R.id.shop_name);
            this.circleImageView = (CircleImageView)view.findViewById(R.id.circleImageView);
            this.root_layout = (RelativeLayout)view.findViewById(R.id.root_layout);
        }
    }
}
