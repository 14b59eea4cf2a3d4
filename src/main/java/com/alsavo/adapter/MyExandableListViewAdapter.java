/*
 * Backs an expandable shopping-cart list in which each group is a store and each child is a cart
 * item in that store. Checking an item or a store changes the public fields allCount (selected
 * items) and allPrice (their total) step by step, and updatePrice recomputes allPrice from scratch
 * after a quantity change. Every change is reported to the host through UpdateData, which
 * refreshes itself and learns whether every store is checked. Each store has its own edit mode,
 * and a global edit mode overrides it. Finishing a store edit sends that store's quantities to the
 * server through the HomeActivity presenter.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.model.ParamCommodity;
import com.alsavo.model.ShoppingCart;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.AllUseListener;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data list by reference, so changes made here are seen by whoever passed the list in,
 * and outside changes appear after notifyDataSetChanged.
 */
public class MyExandableListViewAdapter extends BaseExpandableListAdapter {


    /***
     * 数据源
     */
    public List<ShoppingCart.DataBean.ShoppingListBean> list;
    /***
     * 所有的商品总价
     */
    public double allPrice;
    /***
     * 上下文
     */
    private Context mContext;
    /***
     * 购买总数
     */
    public int allCount;
    /**
     * Host callback: update() runs after every bind and every selection change, and setCheck
     * receives whether every store is checked.
     */
    private UpdateData updateData;
    /**
     * Global edit mode. When true it hides each store's right-side controls and shows the edit
     * layout for every item, whatever each store's own edit flag is.
     */
    private boolean allEdit;

    public void setAllEdit(boolean allEdit) {
        this.allEdit = allEdit;
    }

    /**
     * Optional and null-checked before use; it is told a store id and that store's new edit state.
     */
    private AllUseListener allUseListener;
    /**
     * The same object as mContext, cast once so that its presenter and token can be reached from
     * the click handlers.
     */
    private HomeActivity activity;

    public MyExandableListViewAdapter(Context context, List<ShoppingCart.DataBean.ShoppingListBean> list, UpdateData updateData) {
        this.mContext = context;
        this.updateData = updateData;
        // The cast throws ClassCastException if the context is not a HomeActivity, so this adapter
        // can only be built from that activity.
        activity = (HomeActivity) mContext;
        this.list = list;

    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return list.get(i).getShoppingCartList().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getShoppingCartList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is why hasStableIds returns false: an id moves to another
        // store once the list changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // convertView is ignored and a new view is inflated on every call. Each view therefore
        // starts with no listeners, which the checkbox setup below depends on.
        View v = View.inflate(mContext, R.layout.expandable_parent, null);

        RelativeLayout shopRel = v.findViewById(R.id.shop_rel);
        shopRel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent i = new Intent(mContext, ShopActivity.class);
                // The store id is turned into a String with + "" before it is put in the extra.
                i.putExtra("shopId", list.get(groupPosition).getStoreId() + "");
                mContext.startActivity(i);
            }
        });

        final TextView edit = v.findViewById(R.id.edit);
        final LinearLayout rightLin = v.findViewById(R.id.right_lin);

        TextView getCoupon = v.findViewById(R.id.get_coupon);
        getCoupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                activity.presenter.getShopCoupon(activity.token, list.get(groupPosition).getStoreId() + "");

            }
        });

        // In global edit mode the store's right-side controls are hidden.
        if (allEdit) {
            rightLin.setVisibility(View.GONE);
        } else {
            rightLin.setVisibility(View.VISIBLE);
        }
        // The label mirrors the store's edit flag, and the click handler reads the label back to
        // choose a direction, so the label and the flag must stay in step.
        if (list.get(groupPosition).isEdit()) {
            edit.setText("完成");
        } else {
            edit.setText("编辑");
        }


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ParamCommodity> paramCommodityList;
                // A label of "完成" means the store is in edit mode and this click leaves it. Any
                // other label enters edit mode.
                if (edit.getText().toString().trim().equals("完成")) {

                    list.get(groupPosition).setEdit(false);
                    if (allUseListener != null) {
                        allUseListener.onDo(list.get(groupPosition).getStoreId(), false);
                    }
                    // Sends one entry per item in the store (sku, count, cart id), serialized as a
                    // single JSON array. A store with two items sends an array of two objects.
                    paramCommodityList = new ArrayList<>();
                    // 提交该店铺编辑后的商品数量
                    for (Commodity c : list.get(groupPosition).getShoppingCartList()) {
                        ParamCommodity paramCommodity = new ParamCommodity();
                        paramCommodity.setSkuId(c.getSkuId());
                        paramCommodity.setCount(c.getCount());
                        paramCommodity.setShoppingCartId(c.getShoppingCartId());
                        paramCommodityList.add(paramCommodity);
                    }
                    LogUtils.d("转换", GsonManager.toJson(paramCommodityList));
                    activity.presenter.updateShoppingCartCommodity(activity.token, GsonManager.toJson(paramCommodityList));
                } else {
                    list.get(groupPosition).setEdit(true);
                    if (allUseListener != null) {
                        allUseListener.onDo(list.get(groupPosition).getStoreId(), true);
                    }

                }
                // Redraws the list so this store's items switch between the normal and edit
                // layouts.
                notifyDataSetChanged();
            }
        });
        TextView shopName = v.findViewById(R.id.shop_name);
        shopName.setText(list.get(groupPosition).getStoreName());
        shopName.setTag(list.get(groupPosition).getStoreId());

        CheckBox checkbox = v.findViewById(R.id.checkbox_store);
        // The checked state is set before the listener is attached. Because the view is new, this
        // initial set does not trigger the handler or change the totals.
        if (list.get(groupPosition).isCheck()) {
            checkbox.setChecked(true);

        } else {
            checkbox.setChecked(false);

        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking a store applies to every item in it.
                list.get(groupPosition).setCheck(b);

                if (b) {
                    // Only items whose state really changes touch the totals, so already-checked
                    // items are not counted twice. Example: item A (price "12.50", count 2)
                    // unchecked and item B already checked; checking the store adds 1 to allCount
                    // and 25.0 to allPrice.
                    for (int i = 0; i < list.get(groupPosition).getShoppingCartList().size(); i++) {
                        if (!list.get(groupPosition).getShoppingCartList().get(i).isCheck()) {
                            list.get(groupPosition).getShoppingCartList().get(i).setCheck(true);
                            // allCount counts selected line items, not units. Adding needs both
                            // totals to be non-negative, while subtracting below needs both to be
                            // positive.
                            if (allCount >= 0 && allPrice >= 0) {
                                allCount++;
                                // storePrice is a String. Double.parseDouble throws
                                // NumberFormatException if it is not numeric and
                                // NullPointerException if it is null.
                                allPrice = ArithUtils.add(allPrice, Double.parseDouble(list.get(groupPosition).getShoppingCartList().get(i).getStorePrice()) * list.get(groupPosition).getShoppingCartList().get(i).getCount());


                            }
                        }
                    }
                } else {
                    for (int i = 0; i < list.get(groupPosition).getShoppingCartList().size(); i++) {
                        if (list.get(groupPosition).getShoppingCartList().get(i).isCheck()) {
                            list.get(groupPosition).getShoppingCartList().get(i).setCheck(false);
                            if (allCount > 0 && allPrice > 0) {
                                allCount--;
                                allPrice = ArithUtils.sub(allPrice, Double.parseDouble(list.get(groupPosition).getShoppingCartList().get(i).getStorePrice()) * list.get(groupPosition).getShoppingCartList().get(i).getCount());

                            }
                        }
                    }
                }

                //判断是否全部选中
                int whole = 0;
                // Counts checked stores. With an empty list both whole and size are 0, so the host
                // is told that everything is checked.
                for (ShoppingCart.DataBean.ShoppingListBean s : list) {
                    if (s.isCheck()) {
                        whole++;
                    }
                }
                if (whole == list.size()) {
                    updateData.setCheck(true);
                } else {
                    updateData.setCheck(false);
                }

                notifyDataSetChanged();
                updateData.update();
            }
        });

        // The host is refreshed on every group bind, not only when the user acts.
        updateData.update();
        return v;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // Inflated new each time, like the group view, so the checkbox listener is attached only
        // after the initial state is set.
        View v = View.inflate(mContext, R.layout.expandable_childer, null);

        CheckBox checkbox = v.findViewById(R.id.checkbox_shopp);

        TextView minus = v.findViewById(R.id.minus);
        TextView plus = v.findViewById(R.id.plus);
        TextView txtShow = v.findViewById(R.id.txt_show);
        TextView editSku = v.findViewById(R.id.edit_sku);

        TextView titleTxt = v.findViewById(R.id.title_txt);
        TextView skuTxt = v.findViewById(R.id.sku_txt);
        TextView price = v.findViewById(R.id.commodity_price);
        ImageView img = v.findViewById(R.id.commodity_img);
        TextView repertoryTxt = v.findViewById(R.id.repertory_txt);

        TextView delete = v.findViewById(R.id.delete_commodity);

        LinearLayout rootLin = v.findViewById(R.id.root_linerlayout);
        rootLin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                Intent i = new Intent(mContext, DetailsActivity.class);

                i.putExtra("commodityId", list.get(groupPosition).getShoppingCartList().get(childPosition).getCommodityId());

                mContext.startActivity(i);
            }
        });
        RelativeLayout normal = v.findViewById(R.id.normal);
        RelativeLayout editStatus = v.findViewById(R.id.edit_status);

        // Global edit wins. Otherwise the store's own edit flag picks the normal or edit layout.
        if (allEdit) {
            normal.setVisibility(View.GONE);
            editStatus.setVisibility(View.VISIBLE);
        } else {
            normal.setVisibility(View.VISIBLE);
            editStatus.setVisibility(View.GONE);
            if (list.get(groupPosition).isEdit()) {
                normal.setVisibility(View.GONE);
                editStatus.setVisibility(View.VISIBLE);
            } else {
                normal.setVisibility(View.VISIBLE);
                editStatus.setVisibility(View.GONE);
            }
        }


        editSku.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Passes the group and child positions and the current count along with the
                // request, so the presenter's result can be applied back to this item.
                activity.presenter.getCommoditySkuDetailInfo(activity.token, list.get(groupPosition).getShoppingCartList().get(childPosition).getCommodityId() + "", list.get(groupPosition).getShoppingCartList().get(childPosition).getSpecification(), groupPosition, childPosition, list.get(groupPosition).getShoppingCartList().get(childPosition).getCount());

            }
        });

        delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Deletes by cart id, sent as a String.
                activity.presenter.deleteCommodity(activity.token, list.get(groupPosition).getShoppingCartList().get(childPosition).getShoppingCartId() + "");

            }
        });

        // Shows the quantity as "x" plus the count, so a count of 2 reads "x2".
        repertoryTxt.setText("x" + list.get(groupPosition).getShoppingCartList().get(childPosition).getCount());
        txtShow.setText(list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() + "");

        titleTxt.setText(list.get(groupPosition).getShoppingCartList().get(childPosition).getGoodsName());
        // The image path is relative and is prefixed with Constant.BASE_URL.
        MyGlide.intoImg(Constant.BASE_URL + list.get(groupPosition).getShoppingCartList().get(childPosition).getGoodsTitileImgUrls(), img, mContext);
        skuTxt.setText(list.get(groupPosition).getShoppingCartList().get(childPosition).getSpecification());
        editSku.setText(list.get(groupPosition).getShoppingCartList().get(childPosition).getSpecification());
        price.setText("¥" + list.get(groupPosition).getShoppingCartList().get(childPosition).getStorePrice());

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never drops below 1. The change is local only; in this adapter, counts
                // reach the server through the store's "完成" handler.
                if (list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() > 1) {
                    list.get(groupPosition).getShoppingCartList().get(childPosition).setCount(list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() - 1);
                    notifyDataSetChanged();
                    // A full recompute is used because a new count changes the subtotal of an item
                    // that may already be selected. allCount stays the same because it counts
                    // items, not units.
                    updatePrice();
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count may only grow while it is below stock. Example: stock 10 and limit 3;
                // at count 2 a tap makes 3, and at count 3 the toast appears instead. At count 10
                // nothing happens and no toast is shown.
                if (list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() < list.get(groupPosition).getShoppingCartList().get(childPosition).getRepertory()) {
                    // A limit of 0 or -1 means no purchase limit, and then only the stock bound
                    // applies.
                    if (list.get(groupPosition).getShoppingCartList().get(childPosition).getLimitsNum() != -1 && list.get(groupPosition).getShoppingCartList().get(childPosition).getLimitsNum() > 0) {
                        if (list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() < list.get(groupPosition).getShoppingCartList().get(childPosition).getLimitsNum()) {
                            list.get(groupPosition).getShoppingCartList().get(childPosition).setCount(list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() + 1);
                        } else {
                            Toast.makeText(mContext, "该商品限购" + list.get(groupPosition).getShoppingCartList().get(childPosition).getLimitsNum() + "件", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        list.get(groupPosition).getShoppingCartList().get(childPosition).setCount(list.get(groupPosition).getShoppingCartList().get(childPosition).getCount() + 1);
                    }

                    // Runs after the toast as well, when the count has not changed.
                    notifyDataSetChanged();
                    updatePrice();
                }
            }
        });

        if (list.get(groupPosition).getShoppingCartList().get(childPosition).isCheck()) {
            checkbox.setChecked(true);

        } else {
            checkbox.setChecked(false);

        }


        // Updates the totals step by step, then re-derives the store's checked flag from its
        // items, then the global flag from the stores.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    list.get(groupPosition).getShoppingCartList().get(childPosition).setCheck(true);
                    if (allCount >= 0 && allPrice >= 0) {
                        allCount++;

                        // Adds price times count for this item. Example: "3.00" with count 4 adds
                        // 12.0.
                        allPrice = ArithUtils.add(allPrice, Double.parseDouble(list.get(groupPosition).getShoppingCartList().get(childPosition).getStorePrice()) * list.get(groupPosition).getShoppingCartList().get(childPosition).getCount());


                    }
                } else {
                    list.get(groupPosition).getShoppingCartList().get(childPosition).setCheck(false);
                    if (allCount > 0 && allPrice > 0) {
                        allCount--;
                        allPrice = ArithUtils.sub(allPrice, Double.parseDouble(list.get(groupPosition).getShoppingCartList().get(childPosition).getStorePrice()) * list.get(groupPosition).getShoppingCartList().get(childPosition).getCount());

                    }
                }
                //判断是否全部选中
                int whole1 = 0;
                for (Commodity c : list.get(groupPosition).getShoppingCartList()) {
                    if (c.isCheck()) {
                        whole1++;
                    }
                }
                // The store is checked only when every item is checked.
                if (whole1 == list.get(groupPosition).getShoppingCartList().size()) {
                    list.get(groupPosition).setCheck(true);
                } else {
                    list.get(groupPosition).setCheck(false);
                }

                int whole = 0;
                for (ShoppingCart.DataBean.ShoppingListBean s : list) {
                    if (s.isCheck()) {
                        whole++;
                    }
                }
                // As in the group handler, the host's select-all state is true only when every
                // store is checked.
                if (whole == list.size()) {
                    updateData.setCheck(true);
                } else {
                    updateData.setCheck(false);
                }


                notifyDataSetChanged();
                // notifyDataSetChanged redraws the store checkbox from the flag just computed, and
                // update() pushes the new totals to the host.
                updateData.update();
            }
        });

        updateData.update();
        return v;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }


    /**
     * Recomputes allPrice over checked items in all stores and leaves allCount as it is. Example:
     * checked items "12.50"×2 and "3.00"×1 give 28.0.
     */
    public void updatePrice() {
        allPrice = 0;
        for (ShoppingCart.DataBean.ShoppingListBean shoppingListBean : list) {
            for (Commodity commodity : shoppingListBean.getShoppingCartList()) {
                if (commodity.isCheck()) {
                    allPrice = ArithUtils.add(allPrice, Double.parseDouble(commodity.getStorePrice()) * commodity.getCount());
                }
            }
        }
        updateData.update();
    }


    /**
     * Put in place by the host. update() refreshes what it shows from allCount and allPrice, and
     * setCheck(b) drives its select-all state.
     */
    public interface UpdateData {
        void update();

        void setCheck(boolean b);
    }

    /**
     * May be left unset. Each call site checks it for null.
     */
    public void setAllUseListener(AllUseListener allUseListener) {
        this.allUseListener = allUseListener;
    }
}
