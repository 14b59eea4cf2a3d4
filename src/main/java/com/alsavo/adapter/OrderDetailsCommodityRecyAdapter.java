/*
 * Shows the commodities of one order. Each row has an image, price, specification, name and
 * quantity, and tapping it opens DetailsActivity. With isRefund set, every row shows a refund
 * button and a checkbox. Checkbox changes are written back into each bean's check flag, so the
 * caller can read the selection from the same list it passed in. Without isRefund, a non-zero
 * refund status is shown as text instead. The refund button forwards the row's orderInfoId and
 * orderDetailId as strings to the OnClickListener.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.OrderDetailsModel;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class OrderDetailsCommodityRecyAdapter extends RecyclerView.Adapter<OrderDetailsCommodityRecyAdapter.MyViewHolder> {
    private Context mContext;
    private List<OrderDetailsModel.DataBean.OrderDetailInfoListBean> mList;
    /**
     * Fixed at construction; it decides whether rows show refund controls or refund status text.
     */
    private boolean isRefund;


    public interface OnClickListener{
        /**
         * Both ids arrive as strings, built by concatenating the bean's values with an empty
         * string.
         */
        void onClick(String orderInfoId,String orderDetailId);
    }

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OrderDetailsCommodityRecyAdapter(Context mContext, List<OrderDetailsModel.DataBean.OrderDetailInfoListBean> mList,boolean isRefund) {
        this.mContext = mContext;
        this.mList = mList;
        this.isRefund =isRefund;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =View.inflate(mContext,R.layout.order_details_commodity_item,null);
        MyViewHolder holder =new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // bt_dz is shown only when judgeCustom is 0; any other value hides it.
        if (mList.get(position).getJudgeCustom()==0){
            holder.bt_dz.setVisibility(View.VISIBLE);
        }else{
            holder.bt_dz.setVisibility(View.GONE);
        }
        // Reset first so a recycled holder never keeps status text from an earlier row; in refund
        // mode it stays hidden.
        holder.refund_txt.setVisibility(View.GONE);
        if (isRefund){
            holder.refund.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.VISIBLE);
        }else{
            holder.refund.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.GONE);
            // Refund status 0 leaves refund_txt hidden. Codes 1 to 4 map to under review,
            // refunding, refunded and rejected.
            if (mList.get(position).getRefundStatus()!=0){
                holder.refund_txt.setVisibility(View.VISIBLE);
                switch (mList.get(position).getRefundStatus()){
                    case 1:
                        holder.refund_txt.setText("退款审核中");
                        break;
                    case 2:
                        holder.refund_txt.setText("退款中");
                        break;
                    case 3:
                        holder.refund_txt.setText("退款完成");
                        break;
                    case 4:
                        holder.refund_txt.setText("退款申请驳回");
                        break;
                }
            }
        }

        // The old listener must be detached before setChecked. Otherwise restoring this row's
        // state on a recycled holder would fire the previous row's listener and overwrite that
        // row's check flag.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (mList.get(position).isCheck()){
            holder.checkbox.setChecked(true);
        }else {
            holder.checkbox.setChecked(false);
        }
        // Mirrors every user toggle into the bean at the captured position, keeping the list the
        // source of truth when rows are rebound.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mList.get(position).setCheck(true);
                }else {
                    mList.get(position).setCheck(false);
                }
            }
        });

        holder.commodity_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent =new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId",mList.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });

        MyGlide.intoImg(Constant.BASE_URL+mList.get(position).getCommodityUrl(),holder.commodity_img,mContext);
        // The price is concatenated as returned by getStorePrice, without extra formatting.
        holder.storePrice.setText("¥"+mList.get(position).getStorePrice());
        holder.sku_txt.setText(mList.get(position).getSpecification());
        holder.commodity_name.setText(mList.get(position).getCommodityName());
        // Quantity is shown with an "x" prefix: a num of 2 displays as "x2".
        holder.num.setText("x"+mList.get(position).getNum());
        // The refund button gets a listener only if one was set before this bind.
        if (listener !=null){
            holder.refund.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    // For example, orderInfoId 15 and orderDetailId 42 are passed as "15" and
                    // "42".
                    listener.onClick(mList.get(position).getOrderInfoId()+"", mList.get(position).getOrderDetailId()+"");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // mList must be non-null; size() is called on it directly.
        return mList.size();
    }

    /**
     * Caches the row's child views once per holder for reuse across binds.
     */
    class  MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView commodity_img;
        private TextView storePrice;
        private TextView num;
        private TextView commodity_name;
        private TextView sku_txt;
        private TextView refund;
        private RelativeLayout commodity_rel;
        private CheckBox checkbox;
        private TextView refund_txt;
        private TextView bt_dz;

        public MyViewHolder(View itemView) {
            super(itemView);
            commodity_img = itemView.findViewById(R.id.commodity_img);
            storePrice = itemView.findViewById(R.id.storePrice);
            num = itemView.findViewById(R.id.num);
            commodity_name = itemView.findViewById(R.id.commodity_name);
            sku_txt = itemView.findViewById(R.id.sku_txt);
            refund = itemView.findViewById(R.id.refund);
            commodity_rel = itemView.findViewById(R.id.commodity_rel);
            checkbox = itemView.findViewById(R.id.checkbox);
            refund_txt = itemView.findViewById(R.id.refund_txt);
            bt_dz = itemView.findViewById(R.id.bt_dz);

        }
    }
}
