/*
 * Shows one store's order as an expandable list with a single group. The group row shows the store
 * name, and each child row shows one entry of the order's detail list with its image, name,
 * specification, store price and quantity. Every group position maps to the same model passed to
 * the constructor, while child counts and lookups index straight into getOrderDetailList(). Each
 * call inflates a new row view and never uses convertView, so no row state carries over between
 * calls.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.OrderState;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.MyGlide;

public class AddOrderExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private OrderState.DataBean.OrderInfoListBean model;

    public AddOrderExpandableListViewAdapter(Context mContext, OrderState.DataBean.OrderInfoListBean model) {
        this.mContext = mContext;
        this.model = model;
    }

    @Override
    public int getGroupCount() {
        // There is always exactly one group, the whole order, so no method here reads
        // groupPosition.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The detail list must not be null; its size sets the number of child rows, and an empty
        // list gives a group with no children.
        return model.getOrderDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return model;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return model.getOrderDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are plain positions, so they change whenever the list changes, which is why they
        // are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View parentview=null;
        parentview=View.inflate(mContext, R.layout.add_order_expandable_parent,null);

        ((TextView) parentview.findViewById(R.id.store)).setText(model.getStoreName());

        return parentview;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = View.inflate(mContext, R.layout.add_order_expandable_childer, null);
        ImageView commodityImg = (ImageView) childView.findViewById(R.id.commodity_img);
        // The commodity URL from the model is a relative path and is prefixed with
        // Constant.BASE_URL before it is handed to MyGlide.
        MyGlide.intoImg(Constant.BASE_URL +model.getOrderDetailList().get(childPosition).getCommodityUrl(),commodityImg,mContext);
        ((TextView) childView.findViewById(R.id.commodity_name)).setText(model.getOrderDetailList().get(childPosition).getCommodityName());
        ((TextView) childView.findViewById(R.id.sku_txt)).setText("商品规格："+model.getOrderDetailList().get(childPosition).getSpecification());
        TextView price= (TextView) childView.findViewById(R.id.commodity_price);
        // The price is made visible explicitly, so it shows whatever visibility the inflated
        // layout gives it.
        price.setVisibility(View.VISIBLE);
        // The price is formatted by ArithUtils.doubleToString and prefixed with the yuan sign.
        price.setText("¥"+ArithUtils.doubleToString(model.getOrderDetailList().get(childPosition).getStorePrice()));
        ((TextView) childView.findViewById(R.id.num)).setText("x"+model.getOrderDetailList().get(childPosition).getNum());
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
