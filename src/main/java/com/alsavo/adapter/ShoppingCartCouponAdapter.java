/*
 * Binds coupons to RecyclerView cards that show the face value, a usage-condition line and the
 * validity dates. Each card has a claim button that calls the host HomeActivity's presenter with
 * its token, the coupon id and the shop id given at construction. The context must be a
 * HomeActivity, because the claim handler casts it.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.CouponModel;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class ShoppingCartCouponAdapter extends RecyclerView.Adapter<ShoppingCartCouponAdapter.MyViewHolder> {

    private List<CouponModel> mList;
    private Context mContext;
    /**
     * Passed unchanged with every claim request from this adapter.
     */
    private String shopId;

    public ShoppingCartCouponAdapter(List<CouponModel> mList, Context mContext,String shopId) {
        this.mList = mList;
        this.mContext = mContext;
        this.shopId = shopId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.shoppingcart_coupon_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Shows the face value with a unit suffix, for example 10 becomes "10元".
        holder.price.setText(mList.get(position).getNominalValue() + "元");

        // Only the type string "couponType1" gets the threshold text. For example, conditions 100
        // and value 10 give a line built from 100 and 10; any other type gets the fixed
        // no-condition text.
        if (mList.get(position).getType().equals("couponType1")) {
            holder.presentation.setText("全部商品满" + mList.get(position).getServiceConditions() + "减" + mList.get(position).getNominalValue());
        } else {
            holder.presentation.setText("无使用条件");
        }
        holder.date.setText("有效期：" + mList.get(position).getStartValidDateStr() + "至" + mList.get(position).getEndValidDateStr());

        // Set on every bind so that a recycled holder claims the coupon at its current position.
        holder.get_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                //领取优惠卷
                HomeActivity activity = (HomeActivity) mContext;
                // The coupon id is sent as a string, made by concatenating it with "".
                activity.presenter.getCoupon(activity.token,mList.get(position).getCouponId()+"",shopId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView price;
        private TextView presentation;
        private TextView date;
        private TextView get_coupon;

        public MyViewHolder(View mView) {
            super(mView);
            price = (TextView) mView.findViewById(R.id.price);
            presentation = (TextView) mView.findViewById(R.id.presentation);
            date = (TextView) mView.findViewById(R.id.date);
            get_coupon = (TextView) mView.findViewById(R.id.get_coupon);
        }
    }
}
