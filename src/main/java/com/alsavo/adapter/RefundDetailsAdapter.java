/*
 * Renders a refund-details screen as a list whose rows come from a caller-supplied list of
 * view-type codes. An entry of 0 gives a header row and an entry of 1 gives a footer row. The
 * header shows the refund status, update time and refunded amount. The footer shows a nested list
 * of the refunded order items, then the reason, amount, application time and refund number. Every
 * row reads from the public model field, so the caller must set it and refresh the adapter; until
 * then, rows bind empty.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.OrderDetailListBean;
import com.alsavo.model.RefundDetailsModel;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.ArithUtils;

import java.util.List;

public class RefundDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that the entries of mList must hold; onCreateViewHolder and onBindViewHolder
     * handle only these two values.
     */
    public static final int HEAD = 0;
    public static final int FOOT = 1;
    private Context mContext;
    /**
     * Each element is a view type, not data, and the list's size is the row count; for example,
     * [0, 1] yields one header followed by one footer.
     */
    private List<Integer> mList;
    /**
     * Set from outside the adapter; while it is null, onBindViewHolder leaves every row untouched.
     */
    public RefundDetailsModel model;

    public RefundDetailsAdapter(Context mContext, List<Integer> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemViewType(int position) {

        // The list entry itself is the view type, so the row order and kind follow mList exactly.
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case HEAD:

                // Inflated without a parent, so the layout root's own layout params are not
                // resolved against the RecyclerView.
                View view = View.inflate(mContext, R.layout.refund_detalis_head, null);
                mHolder = new HeadViewHolder(view);
                break;
            case FOOT:

                View view2 = View.inflate(mContext, R.layout.refund_details_foot, null);
                mHolder = new FootViewHolder(view2);

                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows created before the model arrives stay blank until the adapter is notified after the
        // assignment.
        if (model == null)
            return;
        switch (getItemViewType(position)) {
            case HEAD:
                HeadViewHolder holder1 = (HeadViewHolder) holder;
                holder1.state_txt.setText(model.getData().getStatusStr());

                holder1.end_time.setText(model.getData().getUpdateTimeStr());
                // The amount is formatted by ArithUtils.doubleToString and prefixed with the yuan
                // sign; the footer's amount line uses the same formatting.
                holder1.price.setText("¥" + ArithUtils.doubleToString(model.getData().getRefundMoney()));

                break;


            case FOOT:
                FootViewHolder holder2 = (FootViewHolder) holder;
                // The nested list is built only when item details exist, and each bind creates a
                // fresh layout manager and adapter for it.
                if (model.getData().getOrderDetailList() != null) {
                    LinearLayoutManager mLinManager = new LinearLayoutManager(mContext);
                    holder2.recyclerView.setLayoutManager(mLinManager);
                    OrderStateItemRecyAdapter detailsRecyAdapter = new OrderStateItemRecyAdapter(mContext, model.getData().getOrderDetailList());
                    detailsRecyAdapter.setOnItemClickListenre(new OrderStateItemRecyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(mContext, DetailsActivity.class);
                            intent.putExtra("commodityId", ((OrderDetailListBean) model.getData().getOrderDetailList().get(position)).getCommodityId());
                            mContext.startActivity(intent);

                        }
                    });

                    holder2.recyclerView.setAdapter(detailsRecyAdapter);

                }
                // Each footer line is a fixed label followed by the model value.
                holder2.refund_cause.setText("退款原因：" + model.getData().getRefundReasonDetails());
                holder2.refund_money.setText("退款金额：¥" + ArithUtils.doubleToString(model.getData().getRefundMoney()));
                holder2.apply_time.setText("申请时间：" + model.getData().getCreateTimeStr());
                holder2.refund_number.setText("退款编号：" + model.getData().getRefundOrderNumber());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {


        private TextView state_txt;
        private TextView end_time;
        private TextView price;

        public HeadViewHolder(View view) {
            super(view);
            state_txt = (TextView) view.findViewById(R.id.state_txt);

            end_time = (TextView) view.findViewById(R.id.end_time);
            price = (TextView) view.findViewById(R.id.price);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView refund_cause;
        private TextView refund_money;
        private TextView apply_time;
        private TextView refund_number;

        public FootViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            refund_cause = (TextView) view.findViewById(R.id.refund_cause);
            refund_money = (TextView) view.findViewById(R.id.refund_money);
            apply_time = (TextView) view.findViewById(R.id.apply_time);
            refund_number = (TextView) view.findViewById(R.id.refund_number);

        }
    }
}
