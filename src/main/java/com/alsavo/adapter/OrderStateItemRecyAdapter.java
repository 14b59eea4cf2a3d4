/*
 * Shows the items of an order as RecyclerView rows, filling each row from one OrderDetailListBean
 * in the list passed to the constructor. onCreateViewHolder inflates a row and the holder looks up
 * its child views once, then onBindViewHolder writes quantity, name, image, specification and
 * price into them. A registered OnItemClickListener receives the tapped row's position through a
 * NoDoubleClickListener.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.OrderDetailListBean;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class OrderStateItemRecyAdapter extends RecyclerView.Adapter<OrderStateItemRecyAdapter.OrderStateItemRecyViewHoldre> {

    private Context mContext;
    private List<OrderDetailListBean> mList;

    /**
     * Stays null until setOnItemClickListenre is called.
     */
    private OnItemClickListener clickListener;

public interface   OnItemClickListener{
    void onItemClick(int position);
}

public void setOnItemClickListenre(OnItemClickListener listener){
            this.clickListener = listener;
}

    /**
     * The list is stored by reference, so changes made to it by the caller show up here only after
     * the adapter is notified.
     */
    public OrderStateItemRecyAdapter(Context mContext, List<OrderDetailListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public OrderStateItemRecyAdapter.OrderStateItemRecyViewHoldre onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.add_order_expandable_childer, null);
        return new OrderStateItemRecyViewHoldre(view);
    }

    @Override
    public void onBindViewHolder(OrderStateItemRecyViewHoldre holder, final int position) {
        if (mList.get(position).getJudgeCustom() == 1) {
            holder.bt_dz.setVisibility(View.GONE);
        } else {
            holder.bt_dz.setVisibility(View.GONE);
        }
        // The listener is checked at bind time: rows bound before setOnItemClickListenre is called
        // get no click handler until they are bound again.
        if(clickListener!= null){
            holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    // Reports the position captured when this row was bound.
                    clickListener.onItemClick(position);
                }
            });
        }

        // The quantity is shown with an "x" prefix, so a num of 3 reads "x3".
        holder.num.setText("x"+mList.get(position).getNum());
        holder.commodity_name.setText(mList.get(position).getCommodityName());
        // The bean holds a path that is appended to Constant.BASE_URL to form the full image
        // address.
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getCommodityUrl(), holder.commodity_img, mContext);
        holder.sku_txt.setText(mList.get(position).getSpecification());
        holder.storePrice.setText("¥" + ArithUtils.doubleToString(mList.get(position).getStorePrice()));
        holder.storePrice.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return mList.size();
    }

    class OrderStateItemRecyViewHoldre extends RecyclerView.ViewHolder {
        private ImageView commodity_img;
        private TextView bt_dz;
        private TextView commodity_name;
        private TextView sku_txt;
        private TextView storePrice;
        private TextView num;
        private LinearLayout root_layout;

        public OrderStateItemRecyViewHoldre(View itemView) {
            super(itemView);
            commodity_img = (ImageView) itemView.findViewById(R.id.commodity_img);
            commodity_name = (TextView) itemView.findViewById(R.id.commodity_name);
            sku_txt = (TextView) itemView.findViewById(R.id.sku_txt);
            storePrice = (TextView) itemView.findViewById(R.id.storePrice);
            num = (TextView) itemView.findViewById(R.id.num);
            root_layout = (LinearLayout)itemView.findViewById(R.id.root_layout);
            bt_dz = (TextView) itemView.findViewById(R.id.bt_dz);

        }
    }
}
