/*
 * Lists coupons from a CouponModel list, showing each coupon's nominal value, a Chinese type label
 * and its name.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.CouponModel;

import java.util.List;

/**
 * description:领取礼包用来显示折扣券和优惠券的
 */
public class GiftBagRecyclerViewAdapter extends RecyclerView.Adapter<GiftBagRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<CouponModel> list;

    public GiftBagRecyclerViewAdapter(Context ctx, List<CouponModel> list) {
        this.mContext = ctx;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_gift_bag, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Concatenating with an empty string turns the nominal value into text, whatever its type.
        holder.title_txt.setText("" + list.get(position).getNominalValue());
        // The label defaults to general coupon. A type ending in couponType0 switches it to cash
        // coupon, and one ending in couponType1 switches it to spend-threshold discount. Any other
        // type keeps the default.
        String type = "通用券";

        if (list.get(position).getType().endsWith("couponType0")) {
            type = "现金券";
        }
        if (list.get(position).getType().endsWith("couponType1")) {
            type = "满减券";
        }

        holder.type.setText(type);
        holder.content.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // One row per coupon; an empty list shows nothing.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title_txt;
        private TextView type;
        private TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            type = (TextView) itemView.findViewById(R.id.type);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
