/*
 * Binds coupons into a list whose rows change with the status set by the caller. Status 0 shows
 * the claim button, status 1 shows the image, and status 2 shows the source name. Other values
 * leave the three views as last set. The text depends on the coupon type, and a claim tap hands
 * the coupon id to a listener.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.CouponModel;

import java.util.List;

public class CouponManagerRecyclerViewAdapter extends RecyclerView.Adapter<CouponManagerRecyclerViewAdapter.CouponViewHolder> {
    private Context mContext;
    private List<CouponModel> list;
    /**
     * Applies to every row at once and is read at bind time, so it must be set before the rows are
     * bound.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public CouponManagerRecyclerViewAdapter(Context mContext, List<CouponModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.coupon_manager_listview_item, null);
        CouponViewHolder couponViewHolder = new CouponViewHolder(view);
        return couponViewHolder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {
        switch (status) {
            case 0:
                holder.img.setVisibility(View.GONE);
                holder.fromName.setVisibility(View.GONE);
                holder.get_coupon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.img.setVisibility(View.VISIBLE);
                holder.get_coupon.setVisibility(View.GONE);
                holder.fromName.setVisibility(View.GONE);
                break;
            case 2:
                holder.img.setVisibility(View.GONE);
                holder.get_coupon.setVisibility(View.GONE);
                holder.fromName.setVisibility(View.VISIBLE);
                holder.fromName.setText(list.get(position).getFromName());
                break;
        }
        // Turns the nominal value into text, since a bare number would be taken as a resource id.
        holder.value_txt.setText(list.get(position).getNominalValue() + "");
        // For "couponType1" with a threshold of 100 and a value of 10,
        // the text reads "满100元可用" and "全部商品满100减10".
        if("couponType1".equals(list.get(position).getType())){
            holder.condition.setText("满" + list.get(position).getServiceConditions() + "元可用");
            holder.title2.setText("全部商品满" + list.get(position).getServiceConditions() + "减" + list.get(position).getNominalValue());
        }else{
            holder.condition.setText(list.get(position).getTypeStr());
            // A missing usage description shows as empty text.
            holder.title2.setText(list.get(position).getDirectionForUse()==null?"":list.get(position).getDirectionForUse());
        }
        holder.title.setText(list.get(position).getName());
        // Example: start and end strings "A" and "B" give "有效期：A至B".
        holder.date.setText("有效期：" + list.get(position).getStartValidDateStr() + "至" + list.get(position).getEndValidDateStr());
        // The claim handler is attached only if a listener was set before this row was bound.
        if (getCouponListener != null) {
            holder.get_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCouponListener.onClick(list.get(position).getCouponId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    private GetCouponClickListener getCouponListener;

    public void setGetCouponListener(GetCouponClickListener getCouponListener) {
        this.getCouponListener = getCouponListener;
    }

    /**
     * 领取优惠券点击事件
     */
    public interface GetCouponClickListener {
        /**
         * Receives the id of the coupon whose claim button was tapped.
         */
        void onClick(int couponId);
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView get_coupon, value_txt, condition, title, title2, date,fromName;

        public CouponViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            get_coupon = (TextView) itemView.findViewById(R.id.get_coupon);
            value_txt = (TextView) itemView.findViewById(R.id.value_txt);
            condition = (TextView) itemView.findViewById(R.id.condition);
            title = (TextView) itemView.findViewById(R.id.title);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            date = (TextView) itemView.findViewById(R.id.date);
            fromName=(TextView) itemView.findViewById(R.id.fromName);
        }
    }
}
