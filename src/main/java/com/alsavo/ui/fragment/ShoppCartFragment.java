/*
 * Shows the shopping cart inside HomeActivity and turns each user action into a call on
 * activity.presenter. The presenter later pushes results back through setData and setMsgState. The
 * fragment keeps one list of store groups that it shares by reference with
 * MyExandableListViewAdapter. It also keeps a separate mlist of disabled items, shown in a
 * RecyclerView inside a footer of the ExpandableListView. Running totals live in the adapter as
 * allCount and allPrice, and setPriceOrCount copies them into the bottom bar. Whole-cart edit
 * mode, tracked by isEdt and the text of edit_txt, swaps the checkout bar for the delete/collect
 * bar; leaving it sends the edited counts unless one is below 1.
 */
package com.alsavo.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.MyExandableListViewAdapter;
import com.alsavo.adapter.ShoppingCartRecyAdapter;
import com.alsavo.model.Commodity;
import com.alsavo.model.GetConfirmOrderInfoParams;
import com.alsavo.model.ParamCommodity;
import com.alsavo.model.ShoppingCart;
import com.alsavo.ui.activity.ConfirmOrderActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.utils.AllUseListener;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.WHImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */

public class ShoppCartFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; it supplies the token, presenter and showToast for
     * every server call made here.
     */
    private HomeActivity activity;
    private Button go_login;
    private ExpandableListView expandableListView;
    private CheckBox all_check;
    private TextView all_price;
    private TextView remove_collect;
    private TextView edit_txt;
    private RelativeLayout closing_rel;
    private TextView delete_commodity;
    private ImageView msg;
    private LinearLayout edit_state;
    /**
     * Set when the login screen is opened; the next onResume that finds a token reloads the cart
     * once and clears it.
     */
    private boolean flag;
    private Button submit_btn;
    private LinearLayout status_bar;
    private WHImageView tip_show;
    /**
     * Disabled cart items from the last setData; the footer's clear button deletes every cart id
     * in this list.
     */
    private List<Commodity> mlist;
    private RecyclerView recyclerView;
    /**
     * Footer holding the disabled-item RecyclerView; setData removes it and re-adds it only when
     * mlist is non-empty, so it is attached at most once.
     */
    private View footView;
    private RelativeLayout null_data;
    private RelativeLayout normal_rel;
    private RelativeLayout no_login;
    private String imageUrl;
    /**
     * True while the whole cart is in edit mode; onPause clears it, and setData re-enters edit
     * mode when it is still set.
     */
    public boolean isEdt = false;
    /**
     * Store groups; the same list object is handed to each adapter, so setData refills it in place
     * with clear and addAll instead of replacing it.
     */
    public List<ShoppingCart.DataBean.ShoppingListBean> list;
    public MyExandableListViewAdapter adapter;
    /**
     * Per-group edit flags reported through the adapter's AllUseListener, keyed by the reported
     * position as a string; setData reads it back by store id when not in whole-cart edit mode.
     */
    public Map<String, Boolean> edtMap;

    /**
     * Chooses the visible panel from the token and reloads the cart after returning from login
     * (flag) or from order confirmation (gotoIntent == 1). The unread-message icon is refreshed
     * from shared preferences on each resume, showing unread when the key is absent.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("ShopCar");
        super.onResume();
        // Without a token only the login panel shows and the edit button is hidden.
        if (TextUtils.isEmpty(activity.token)) {
            no_login.setVisibility(View.VISIBLE);
            normal_rel.setVisibility(View.GONE);
            null_data.setVisibility(View.GONE);
            edit_txt.setVisibility(View.GONE);
        } else {
            no_login.setVisibility(View.GONE);
            if (flag) {
                activity.presenter.getShoppingCartCommodityList(activity.token);
                flag = false;
            }
        }
        // Runs whether or not a token exists; resetting to -1 makes the reload happen only once
        // per checkout.
        if (gotoIntent == 1) {
            activity.presenter.getShoppingCartCommodityList(activity.token);
            gotoIntent = -1;
        }
        if (((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)) {
            msg.setImageResource(R.mipmap.msg_hint_blank_yes);
        } else {
            msg.setImageResource(R.mipmap.msg_hint_blank_no);
        }
    }

    /**
     * 1 means checkout was launched and the cart must be reloaded on the next resume; any other
     * value means nothing is pending.
     */
    private int gotoIntent;

    /**
     * Inflates without a parent and casts the host to HomeActivity, so the fragment only works
     * inside that activity. initView must run first because initData and initEvent use the views
     * it binds.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_shopp_cart, null);
        activity = (HomeActivity) getActivity();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    /**
     * Binds the views, builds a placeholder adapter over list, and prepares the footer for
     * disabled items.
     */
    private void initView(View view) {
        edtMap = new HashMap<String, Boolean>();
        list = new ArrayList<>();
        mlist = new ArrayList<>();
        go_login = (Button) view.findViewById(R.id.go_login);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        all_check = (CheckBox) view.findViewById(R.id.all_check);
        all_price = (TextView) view.findViewById(R.id.all_price);
        remove_collect = (TextView) view.findViewById(R.id.remove_collect);
        edit_txt = (TextView) view.findViewById(R.id.edit_txt);
        closing_rel = (RelativeLayout) view.findViewById(R.id.closing_rel);
        delete_commodity = (TextView) view.findViewById(R.id.delete_commodity);
        msg = (ImageView) view.findViewById(R.id.msg);
        edit_state = (LinearLayout) view.findViewById(R.id.edit_state);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        status_bar = (LinearLayout) view.findViewById(R.id.status_bar);
        null_data = (RelativeLayout) view.findViewById(R.id.null_data);
        normal_rel = (RelativeLayout) view.findViewById(R.id.normal_rel);
        no_login = (RelativeLayout) view.findViewById(R.id.no_login);
        tip_show = (WHImageView) view.findViewById(R.id.tip);
        if (Build.VERSION.SDK_INT >= 21)
            status_bar.setVisibility(View.VISIBLE);
        else status_bar.setVisibility(View.GONE);
        tip_show.setRatio(3, 1);
        // Seeds the list with one group holding one empty Commodity, so the adapter has a group to
        // draw before the first server result; setData clears it.
        List<Commodity> bean2 = new ArrayList<>();
        bean2.add(new Commodity());
        ShoppingCart.DataBean.ShoppingListBean bean1 = new ShoppingCart.DataBean.ShoppingListBean();
        bean1.setShoppingCartList(bean2);
        list.add(bean1);
        // The callbacks let the adapter refresh the price and count bar and sync the select-all
        // box after it changes a row's check state.
        adapter = new MyExandableListViewAdapter(getActivity(), list, new MyExandableListViewAdapter.UpdateData() {
            @Override
            public void update() {
                setPriceOrCount();
            }

            @Override
            public void setCheck(boolean check) {
                all_check.setChecked(check);
            }
        });
        setPriceOrCount();
        expandableListView.setAdapter(adapter);
        // Consuming every group click keeps groups from collapsing; each group is expanded right
        // after.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        for (int i = 0; i < list.size(); i++) {
            expandableListView.expandGroup(i);
        }
        footView = View.inflate(activity, R.layout.shoppingcart_listview_foot, null);
        TextView clear_failure_commodity = (TextView) footView.findViewById(R.id.clear_failure_commodity);

        // Deletes all disabled items at once by joining their cart ids with commas; for example,
        // ids 12 and 15 become "12,15".
        clear_failure_commodity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                List<String> id = new ArrayList<>();
                for (Commodity commodity : mlist) {
                    id.add(commodity.getShoppingCartId() + "");
                }
                activity.presenter.deleteCommodity(activity.token,
                        TextUtils.join(",", id));
            }
        });
        recyclerView = (RecyclerView) footView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
    }

    private void initData() {
        // Requests the unread-message state for the current token.
        activity.presenter.isUnreadMsg(activity.token);

    }

    private void initEvent() {
        go_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The login screen gets type 2 and request code 1000; flag makes the next onResume
                // with a token reload the cart.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1000);
                flag = true;
            }
        });


        submit_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Builds one order line per checked item, taking its store id from the enclosing
                // group. An empty selection, or any checked count below 1, stops with a toast
                // before ConfirmOrderActivity is opened.
                List<GetConfirmOrderInfoParams> params = new ArrayList<>();
                boolean bj = true;
                // Inside this loop the name list refers to the current group, not the field.
                for (ShoppingCart.DataBean.ShoppingListBean list : list) {
                    for (Commodity list1 : list.getShoppingCartList()) {
                        if (list1.isCheck()) {
                            GetConfirmOrderInfoParams paramses = new GetConfirmOrderInfoParams();
                            paramses.setNum(list1.getCount());
                            paramses.setSkuId(list1.getSkuId());
                            paramses.setStoreId(list.getStoreId());
                            params.add(paramses);
                            if (paramses.getNum() < 1) {
                                bj = false;
                            }
                        }
                    }
                }
                if (params.size() == 0) {
                    activity.showToast("请选择商品");
                    return;
                }
                if (!bj) {
                    activity.showToast("商品数量至少为1");
                    return;
                }
                Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                intent.putExtra("type", "1");
                // The selection travels as JSON with type "1"; setting gotoIntent to 1 makes the
                // next onResume reload the cart.
                intent.putExtra("params", GsonManager.toJson(params));
                startActivity(intent);
                gotoIntent = 1;
            }
        });
        msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Without a token the message center is not opened and a toast is shown instead.
                if (TextUtils.isEmpty(activity.token)) {
                    activity.showToast("请先登录");
                    return;
                }
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        edit_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current label doubles as the mode flag: the label set by allEdit(false)
                // enters edit mode, and the one set by allEdit(true) leaves it.
                if (edit_txt.getText().toString().trim().equals("编辑全部")) {
                    allEdit(true);
                } else if (edit_txt.getText().toString().trim().equals("返回")) {
                    allEdit(false);
                }
            }
        });

        remove_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Cart ids and commodity ids are collected in the same order, so the two comma
                // lists stay aligned by position for removeToCommodityCollect.
                List<String> id = new ArrayList<>();
                List<String> commodity = new ArrayList<>();
                for (ShoppingCart.DataBean.ShoppingListBean shppList : list) {
                    for (Commodity listsss : shppList.getShoppingCartList()) {
                        if (listsss.isCheck()) {
                            id.add(listsss.getShoppingCartId() + "");
                            commodity.add(listsss.getCommodityId() + "");
                        }
                    }
                }
                if (id.size() == 0) {
                    activity.showToast("请选择商品");
                    return;
                }
                activity.presenter.removeToCommodityCollect(activity.token, TextUtils.join(",", id), TextUtils.join(",", commodity));
                // Returns to normal mode locally without calling allEdit(false), so no count
                // update is sent to the server.
                isEdt = false;
                edit_txt.setText("编辑全部");
                edit_state.setVisibility(View.GONE);
                closing_rel.setVisibility(View.VISIBLE);
                adapter.setAllEdit(false);
                adapter.notifyDataSetChanged();
                all_check.setChecked(false);
            }
        });

        delete_commodity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Only checked items are deleted, by cart id; with none checked it shows a toast
                // and sends nothing.
                List<String> id = new ArrayList<>();
                for (ShoppingCart.DataBean.ShoppingListBean shppList : list) {
                    for (Commodity listsss : shppList.getShoppingCartList()) {
                        if (listsss.isCheck()) {
                            id.add(listsss.getShoppingCartId() + "");
                        }
                    }
                }
                if (id.size() == 0) {
                    activity.showToast("请选择商品");
                    return;
                }
                activity.presenter.deleteCommodity(activity.token,
                        TextUtils.join(",", id));
                // Same local reset as after moving items to the collection; the select-all box is
                // cleared too.
                isEdt = false;
                edit_txt.setText("编辑全部");
                edit_state.setVisibility(View.GONE);
                closing_rel.setVisibility(View.VISIBLE);
                adapter.setAllEdit(false);
                adapter.notifyDataSetChanged();
                all_check.setChecked(false);
            }
        });
        // The fragment itself handles select-all clicks in onClick.
        all_check.setOnClickListener(this);
    }

    /**
     * Formats the adapter's running totals: the price with a ¥ prefix through
     * ArithUtils.doubleToString, and the count through the go_closing format string.
     */
    public void setPriceOrCount() {
        all_price.setText("¥" + ArithUtils.doubleToString(adapter.allPrice));
        String sst = getResources().getString(R.string.go_closing);
        submit_btn.setText(String.format(sst, adapter.allCount));
    }

    /**
     * Only all_check is registered here, so the cast holds. Checking marks every group and item
     * and adds each newly checked item's price × count to the totals; unchecking does the reverse,
     * and items already in the target state are skipped. For example, unchecked items priced 10.5
     * × 2 and 3 × 1 raise allCount by 2 and allPrice by 24.
     */
    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        if (checkBox.isChecked()) {
            for (ShoppingCart.DataBean.ShoppingListBean bean : list) {
                bean.setCheck(true);
                for (Commodity commodity : bean.getShoppingCartList()) {
                    if (!commodity.isCheck()) {
                        commodity.setCheck(true);
                        // Totals change only while both are non-negative. storePrice must parse as
                        // a double, or Double.parseDouble throws NumberFormatException.
                        if (adapter.allCount >= 0 && adapter.allPrice >= 0) {
                            adapter.allCount++;
                            adapter.allPrice = ArithUtils.add(adapter.allPrice,
                                    Double.parseDouble(commodity.getStorePrice()) * commodity.getCount());
                        }
                    }
                }
            }
        } else {
            for (ShoppingCart.DataBean.ShoppingListBean bean : list) {
                bean.setCheck(false);
                for (Commodity commodity : bean.getShoppingCartList()) {
                    if (commodity.isCheck()) {
                        commodity.setCheck(false);
                        // On unchecking, totals are lowered only while both are positive, so a
                        // count or price already at zero is not reduced.
                        if (adapter.allCount > 0 && adapter.allPrice > 0) {
                            adapter.allCount--;
                            adapter.allPrice = ArithUtils.sub(adapter.allPrice,
                                    Double.parseDouble(commodity.getStorePrice()) * commodity.getCount());
                        }

                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        setPriceOrCount();
    }

    /**
     * Rebuilds the cart screen from a server result: a fresh adapter over the same list, the edit
     * UI reset, the banner, the empty-state panels, the refilled groups and the rebuilt
     * disabled-item footer.
     */
    public void setData(ShoppingCart result) {
        adapter = new MyExandableListViewAdapter(getActivity(), list, new MyExandableListViewAdapter.UpdateData() {
            @Override
            public void update() {
                setPriceOrCount();
            }

            @Override
            public void setCheck(boolean check) {
                all_check.setChecked(check);
            }
        });
        // Records each group's edit toggle so it can be restored after the next reload.
        adapter.setAllUseListener(new AllUseListener() {
            @Override
            public void onDo(Object... objs) {
                int pos = (int) objs[0];
                boolean state = (boolean) objs[1];
                edtMap.put(pos + "", state);
            }
        });
        // Shows the new adapter's totals before the list is refilled.
        setPriceOrCount();
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // Resets the edit UI to normal mode; if isEdt is still true it is re-entered at the end.
        edit_txt.setText("编辑全部");
        edit_state.setVisibility(View.GONE);
        closing_rel.setVisibility(View.VISIBLE);
        adapter.setAllEdit(false);
        adapter.notifyDataSetChanged();
        all_check.setChecked(false);
        // When the result has an activity entry, its image URL prefixed with Constant.BASE_URL is
        // loaded into the 3:1 banner; otherwise the banner is hidden.
        if (result.getData().getActivity() != null) {
            imageUrl = result.getData().getActivity().getImageUrl();
            tip_show.setVisibility(View.VISIBLE);
            MyGlide.intoImg(Constant.BASE_URL + imageUrl, tip_show, activity);
        } else tip_show.setVisibility(View.GONE);
        // When both lists are null the empty panel shows, and the group list and footer are left
        // as they were.
        if (result.getData().getShoppingList() == null && result.getData().getDisabledList() == null) {
            normal_rel.setVisibility(View.GONE);
            null_data.setVisibility(View.VISIBLE);
            edit_txt.setVisibility(View.GONE);
        } else {
            // Lists that are empty, or one null and the other empty, also count as an empty cart.
            if ((result.getData().getDisabledList() == null || result.getData().getDisabledList().size() == 0)
                    && (result.getData().getShoppingList() == null || result.getData().getShoppingList().size() == 0)) {
                normal_rel.setVisibility(View.GONE);
                null_data.setVisibility(View.VISIBLE);
                edit_txt.setVisibility(View.GONE);
            } else {
                edit_txt.setVisibility(View.VISIBLE);
                normal_rel.setVisibility(View.VISIBLE);
                null_data.setVisibility(View.GONE);
            }
            // Refilled in place because the adapter holds this same list object.
            list.clear();
            if (result.getData().getShoppingList() != null)
                list.addAll(0, result.getData().getShoppingList());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                for (int i = 0; i < list.size(); i++) {
                    if (!expandableListView.isGroupExpanded(i)) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
            // Removed first so the footer is never added twice; it is added back only when
            // disabled items exist.
            expandableListView.removeFooterView(footView);
            mlist.clear();
            if (result.getData().getDisabledList() != null)
                mlist.addAll(0, result.getData().getDisabledList());
            if (mlist.size() != 0) {
                // This local adapter shadows the field and only feeds the footer's RecyclerView.
                ShoppingCartRecyAdapter adapter = new ShoppingCartRecyAdapter(mlist, activity);
                recyclerView.setAdapter(adapter);
                expandableListView.addFooterView(footView);
            }
        }
        // Re-enters whole-cart edit mode if it was on; otherwise restores the edit flag of each
        // group whose store id appears as a key in edtMap.
        if (isEdt) {
            allEdit(isEdt);
        } else {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < edtMap.size(); j++) {
                    if (edtMap.containsKey(list.get(i).getStoreId() + ""))
                        list.get(i).setEdit(edtMap.get(list.get(i).getStoreId() + ""));
                }
            }
        }
    }

    /**
     * Checks that the fragment is still attached before reading the preference; the default true
     * shows the unread icon when the key was never written.
     */
    public void setMsgState() {
        if (getActivity() != null && getActivity().getApplication() != null)
            if (((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)) {
                msg.setImageResource(R.mipmap.msg_hint_blank_yes);
            } else {
                msg.setImageResource(R.mipmap.msg_hint_blank_no);
            }
    }

    /**
     * Leaving the page drops edit mode without sending counts, so a later setData does not
     * re-enter it.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ShopCar");
        isEdt = false;
        super.onPause();
    }

    /**
     * Switches whole-cart edit mode. Leaving it collects every item, checked or not, with its sku,
     * count and cart id, and sends them as JSON to updateShoppingCartCommodity. If any count is
     * below 1 it shows a toast and sends nothing, although the screen has already left edit mode.
     */
    public void allEdit(boolean edit) {
        if (edit) {
            edit_txt.setText("返回");
            edit_state.setVisibility(View.VISIBLE);
            closing_rel.setVisibility(View.GONE);
            isEdt = true;
            adapter.setAllEdit(true);
            adapter.notifyDataSetChanged();
        } else {
            edit_txt.setText("编辑全部");
            edit_state.setVisibility(View.GONE);
            closing_rel.setVisibility(View.VISIBLE);
            isEdt = false;
            adapter.setAllEdit(false);
            adapter.notifyDataSetChanged();
            List<ParamCommodity> datas = new ArrayList<>();
            boolean bj = true;
            for (ShoppingCart.DataBean.ShoppingListBean bean : list) {
                for (Commodity commodity : bean.getShoppingCartList()) {
                    ParamCommodity paramCommodity = new ParamCommodity();
                    paramCommodity.setSkuId(commodity.getSkuId());
                    paramCommodity.setCount(commodity.getCount());
                    paramCommodity.setShoppingCartId(commodity.getShoppingCartId());
                    datas.add(paramCommodity);
                    if (paramCommodity.getCount() < 1) {
                        bj = false;
                    }
                }
            }
            if (!bj) {
                activity.showToast("商品数量至少为1");
                return;
            }
            LogUtils.json("转换", GsonManager.toJson(datas));
            activity.presenter.updateShoppingCartCommodity(activity.token, GsonManager.toJson(datas));
        }
    }
}
