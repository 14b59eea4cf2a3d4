/*
 * Builds the order confirmation list, where each RecyclerView item is one store order. Each item
 * shows a nested ExpandableListView of its goods, backed by AddOrderExpandableListViewAdapter and
 * kept expanded. Below that, footer rows are stacked into a LinearLayout: one row per discount,
 * then postage, subtotal and invoice. The last order can also get a platform coupon row, and
 * offshore purchases get a delivery policy tip. A single click listener, set through
 * setRecyclerViewConClickListener, is shared by all items and receives the position of the order
 * whose invoice row was tapped.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.OrderState;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.RecyclerViewOnClickListener;

import java.util.List;

public class AddOrderRecyAdapter extends RecyclerView.Adapter<AddOrderRecyAdapter.AddOrderViewHolder> {
    private Context mContext;
    private List<OrderState.DataBean.OrderInfoListBean> mList;
    private List<OrderState.DataBean.PlatformDiscount>platformDiscount;
    /**
     * Holds only the nested adapter created by the most recent bind; each bind replaces it.
     */
    private AddOrderExpandableListViewAdapter adapter;
    private RecyclerViewOnClickListener clickListener;

    public AddOrderRecyAdapter(List<OrderState.DataBean.OrderInfoListBean> mList,List<OrderState.DataBean.PlatformDiscount>platformDiscount, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        this.platformDiscount=platformDiscount;
    }

    @Override
    public AddOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(mContext, R.layout.add_order_listview_item, null);
        AddOrderViewHolder holder = new AddOrderViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddOrderViewHolder holder, final int position) {
        // A new nested adapter is built on every bind, so a recycled holder always shows the order
        // at its current position.
        adapter = new AddOrderExpandableListViewAdapter(mContext, mList.get(position));
        holder.expandableListView.setAdapter(adapter);
        //设置分组默认展开
        holder.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes group clicks, so the user cannot collapse the group that the
            // loop below expands.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // With a freshly set adapter nothing is expanded yet, so the count equals the single group
        // row (1) and the loop expands group 0.
        int groupCount = holder.expandableListView.getCount();
        // Expand all
        for (int i=0; i<groupCount; i++)
            if (!holder.expandableListView.isGroupExpanded(i))
                holder.expandableListView.expandGroup(i);

        // A recycled holder still carries the footers of the order it showed before; clearing them
        // stops rows from piling up on every rebind.
        holder.linearLayout.removeAllViews();
        if (mList.get(position).getOrderDiscountsList()!=null){
            for (OrderState.DataBean.OrderInfoListBean.OrderDiscountsList list : mList.get(position).getOrderDiscountsList()) {
                View view = View.inflate(mContext, R.layout.add_order_listview_footview, null);
                TextView nameTxt= (TextView) view.findViewById(R.id.name);
                TextView priceTxt= (TextView) view.findViewById(R.id.price);
                // Type 0 is an activity discount and type 1 a coupon, and the "from" value 0 means
                // platform and 1 means store. Any other combination leaves the name text as
                // inflated, while the amount is still filled in.
                if(list.getType()==0){
                    if(list.getActivityFrom()==0) {
                        nameTxt.setText("平台活动优惠：" +list.getActivityName());
                    }else if(list.getActivityFrom()==1){
                        nameTxt.setText("店铺活动优惠：" +list.getActivityName());
                    }
                }else if(list.getType()==1){
                    if(list.getCouponFrom()==0){
                        nameTxt.setText("平台优惠券优惠：" +list.getCouponName());
                    }else if(list.getCouponFrom()==1){
                        nameTxt.setText("店铺优惠券优惠：" +list.getCouponName());
                    }
                }
                // The amount reads as a deduction: two spaces, a minus sign, the yuan sign, the
                // formatted amount and 元.
                priceTxt.setText("  -"+"¥"+ArithUtils.doubleToString(list.getDiscountsMoney())+"元");
                holder.linearLayout.addView(view);
            }
        }

        View foot1 = View.inflate(mContext, R.layout.add_order_listview_footview, null);
        TextView nameTxt= (TextView) foot1.findViewById(R.id.name);
        TextView priceTxt= (TextView) foot1.findViewById(R.id.price);
        nameTxt.setText("快递：");
        // Postage shows only the formatted amount followed by 元, without the yuan sign used on the
        // discount rows.
        priceTxt.setText(ArithUtils.doubleToString(mList.get(position).getPostageMoney())+"元");
        holder.linearLayout.addView(foot1);

        View foot= View.inflate(mContext, R.layout.add_order_listview_footview, null);
        TextView money= (TextView) foot.findViewById(R.id.money);
        // Html.fromHtml wraps only the amount in a red font tag (#ff3939), so the "小计：" label
        // keeps the default colour.
        money.setText(Html.fromHtml("小计：<font color='#ff3939'>"+"¥"+ArithUtils.doubleToString(mList.get(position).getMoney())+"</font>"));
        money.setVisibility(View.VISIBLE);
        holder.linearLayout.addView(foot);

        View invoiceLayout=View.inflate(mContext,R.layout.add_order_listview_footview,null);
        TextView txtName_invoice= (TextView) invoiceLayout.findViewById(R.id.name);
        TextView txtValue_invoice= (TextView) invoiceLayout.findViewById(R.id.price);
        txtName_invoice.setText("发票信息：");
        txtValue_invoice.setText(mList.get(position).getInvoiceType());
        holder.linearLayout.addView(invoiceLayout);
        // The position is captured when the row is bound, and clickListener is read when the click
        // happens. A listener set after binding is therefore still used, and a tap does nothing
        // while none is set.
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(position);
                }
            }
        });


        // The platform coupon row is added only to the last order, and only when the discount list
        // has a non-null first element. A blank coupon name is shown as "无".
        if(platformDiscount!=null&&platformDiscount.size()>0&&platformDiscount.get(0)!=null&&position==mList.size()-1) {
            View pfView=View.inflate(mContext, R.layout.add_order_listview_footview, null);
            TextView pnTxt= (TextView) pfView.findViewById(R.id.name);
            TextView ppTxt= (TextView) pfView.findViewById(R.id.price);
            pnTxt.setText("平台优惠券优惠："+(TextUtils.isEmpty(platformDiscount.get(0).getCouponName())?"无":platformDiscount.get(0).getCouponName()));
            ppTxt.setText("  -"+"¥"+ ArithUtils.doubleToString(platformDiscount.get(0).getDiscountsMoney())+"元");
            holder.linearLayout.addView(pfView);
        }

        // Only offshore purchases get the tip row, and a null delivery policy is shown as empty
        // text.
        if(mList.get(position).isOffshorePurchase()){
            View footinfo = View.inflate(mContext, R.layout.layout_tip_bottom, null);
            TextView txt= (TextView) footinfo.findViewById(R.id.t);
            txt.setText(mList.get(position).getDeliveryPolicy()==null?"":mList.get(position).getDeliveryPolicy());
            holder.linearLayout.addView(footinfo);
        }
    }

    /**
     * Registers the single listener that invoice row taps in every item report to.
     */
    public void setRecyclerViewConClickListener(RecyclerViewOnClickListener listener){
        this.clickListener=listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the nested list and the footer container found in each inflated item, so binding does
     * not look them up again.
     */
    class AddOrderViewHolder extends RecyclerView.ViewHolder{
        private ExpandableListView expandableListView;
        private LinearLayout linearLayout;

        public AddOrderViewHolder(View view) {
            super(view);
            expandableListView= (ExpandableListView) view.findViewById(R.id.expandableListView);
            linearLayout= (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }
}
