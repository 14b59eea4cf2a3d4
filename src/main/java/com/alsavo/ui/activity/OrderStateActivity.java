/*
 * Lists the user's orders filtered by the state passed in the "type" extra and lets the user act
 * on them. initView maps that type to a title, a status string for the presenter, and whether
 * pull-to-refresh and load-more are on. initData reads the token and requests either the paged
 * refund list or the order list for that status. Replies arrive through showMessage and the
 * OrderStateView callbacks, which run on the UI thread, append to or clear the shared list, notify
 * the adapter and often request the list again. index, tempList and dataLoaded are shared by the
 * paging listeners, the reply handlers and onNetChange.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.OrderStateRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.OrderStateList;
import com.alsavo.model.State;
import com.alsavo.presenter.OrderStatePresenter;
import com.alsavo.ui.activity.view.OrderStateView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderStateActivity extends BaseActivity implements OrderStateView {
    /**
     * Last page received from the server; load-more uses its size to decide whether another page
     * can exist.
     */
    private List<OrderStateList.DataBean> tempList;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    /**
     * Status string sent to getOrderInfo; it stays null for ALL, for REFUND_AFTER and for any
     * unknown type.
     */
    private String status;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title_txt)
    TextView title_txt;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<OrderStateList.DataBean> mList;
    private LinearLayoutManager manager;
    private OrderStateRecyAdapter adapter;
    private int type;
    /**
     * Set from the "isResult" extra in initData; when true, onResume and onPause report the
     * "paymentResult" page to analytics.
     */
    private boolean isResult = false;
    public OrderStatePresenter presenter;
    public String token;
    @Bind(R.id.search_img)
    ImageView search_img;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    /**
     * Page number for the refund list, starting at 1; it is reset to 1 on refresh and on
     * reconnect.
     */
    private int index = 1;
    /**
     * Becomes true once any reply or error has come back, so onNetChange reloads only after a
     * first attempt has finished.
     */
    boolean dataLoaded = false;

    // 状态 0 全部  1 待付款  2 待发货 3 待收货  4 待评论  5退款售后 9众筹
    public static final int ALL = 0, OBLIGATION = 1, WAIT_SEND_OUT = 2, WAIT_RECEIVING = 3,
            REMAIN_TO_BE_EVALUATED = 4, REFUND_AFTER = 5, CROWD = 9;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_state;
    }

    @Override
    protected void initView() {
        super.initView();

        presenter = new OrderStatePresenter(this,this);

        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();

        // The default of -1 matches no case, which leaves the title unset, the status null and the
        // refresh layout's defaults in place.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case ALL:
                title_txt.setText("全部");
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
            case OBLIGATION:
                title_txt.setText("待付款");
                // For states 1 to 4 the status string sent is one less than the type, e.g.
                // OBLIGATION (1) requests status "0", while CROWD (9) sends "9".
                status = "0";
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
            case WAIT_SEND_OUT:
                title_txt.setText("待发货");
                status = "1";
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
            case WAIT_RECEIVING:
                title_txt.setText("待收货");
                status = "2";
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
            case REMAIN_TO_BE_EVALUATED:
                title_txt.setText("待评价");
                status = "3";
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
            case REFUND_AFTER:
                title_txt.setText("退款售后");
                // Only the refund list is paged, so only this state enables pull-to-refresh and
                // load-more.
                smart_refresh_layout.setEnableRefresh(true);
                smart_refresh_layout.setEnableLoadmore(true);
                break;

            case CROWD:
                title_txt.setText("我的众筹");
                status = "9";
                smart_refresh_layout.setEnableRefresh(false);
                smart_refresh_layout.setEnableLoadmore(false);
                break;
        }
        adapter = new OrderStateRecyAdapter(this, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);



                finish();
            }
        });

        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh restarts at page 1 and empties the list first, so the reply replaces the
                // rows instead of duplicating them.
                index = 1;
                mList.clear();
                adapter.notifyDataSetChanged();
                presenter.getOrderRefundList(token, index + "");
            }
        });

        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // A last page shorter than 10 rows is taken as the end: with 7 rows the spinner is
                // stopped and no request is sent. A null tempList still lets the request go ahead.
                if (tempList != null && tempList.size() < 10){
                    showToast("没有更多");
                    smart_refresh_layout.finishLoadmore();
                    return;
                }
                // The next page number is sent as a string, e.g. after page 1 this requests "2";
                // showMessage appends the returned rows.
                index ++;
                presenter.getOrderRefundList(token, index + "");
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();


        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");

        // The refund list is requested from the current index, which is 1 on first load; every
        // other type is fetched by its status without a page number.
        if (type == REFUND_AFTER){
            mList.clear();
            presenter.getOrderRefundList(token, index + "");
        } else {
            mList.clear();
            presenter.getOrderInfo(token, status);
        }
        isResult = getIntent().getBooleanExtra("isResult", false);
    }




    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners are stopped on every list reply, so neither a refresh nor a
                // load-more stays stuck.
                if (msg instanceof OrderStateList) {
                    dataLoaded = true;
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.finishRefresh();
                    OrderStateList orderStateList = (OrderStateList) msg;
                    if (orderStateList != null){
                        tempList = ((OrderStateList) msg).getData();
                        if (tempList != null){
                            // Appending at the end keeps earlier pages; any caller that wants a
                            // fresh list clears mList before requesting.
                            mList.addAll(mList.size(), tempList);
                        }
                        // The adapter's isRefundAfter flag is set to match this screen's type on
                        // every reply.
                        if (type == REFUND_AFTER){
                            adapter.isRefundAfter = true;
                        } else {
                            adapter.isRefundAfter = false;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // The refresh layout, and with it the list, is hidden when no rows are held
                    // after the reply.
                    if (mList.size() == 0){
                        smart_refresh_layout.setVisibility(View.GONE);
                    } else {
                        smart_refresh_layout.setVisibility(View.VISIBLE);
                    }
                } else if (msg instanceof State) {
                    // A State reply is the outcome of an action: its message is toasted and the
                    // list is reloaded by status.
                    dataLoaded = true;
                    showToast(((State) msg).getMsg());
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    presenter.getOrderInfo(token, status);
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {

        // The error path also counts as loaded, so a later reconnect with an empty list retries.
        showToast("请求超时");
        dataLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();
                body_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Reloads from page 1 only when a first load has already finished and left
                        // nothing to show, so reconnecting does not duplicate rows already held.
                        if (dataLoaded && (mList != null && mList.size() == 0)) {
                            mList.clear();
                            index = 1;
                            if (type == REFUND_AFTER) {
                                mList.clear();
                                presenter.getOrderRefundList(token, index + "");
                            } else {
                                mList.clear();
                                presenter.getOrderInfo(token, status);
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from a launched screen triggers a full reload of the status list.
        if (resultCode == 1) {
            mList.clear();
            adapter.notifyDataSetChanged();
            presenter.getOrderInfo(token, status);
        }
    }

    /**
     * Shows a popup centered over root_layout with two listeners: one only hides the popup, and
     * the other is the caller's clickListener.
     */
    public void showPow(String title, String content, String btnText, NoDoubleClickListener clickListener) {

        PopWindowUtils.showPopWindow(this, title, btnText, content, root_layout, Gravity.CENTER, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                PopWindowUtils.hidePopWindow();
            }
        }, clickListener, true);
    }

    @Override
    public void canceOrDeletelOrder(final State model) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(model.getMsg());
                mList.clear();
                adapter.notifyDataSetChanged();
                presenter.getOrderInfo(token, status);
            }
        });
    }

    @Override
    public void applyRefund(final State model) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 reloads the list after the toast, status 1 only shows the server
                // message, and any other value shows a failure toast.
                if (model.getStatus() == 0) {
                    showToast(model.getMsg());
                    presenter.getOrderInfo(token, status);
                } else if (model.getStatus() == 1){

                    showToast(model.getMsg());
                } else {
                    showToast("失败");
                }

            }
        });
    }

    @Override
    public void remindShipments(State model,String s,String order_number) {
        // Stores the order number under the key s. commit writes synchronously and returns whether
        // it succeeded, and the success toast is shown only when it did.
        boolean b = ((MyApplication)getApplication()).sharedPreferences.edit().putString(s, order_number).commit();
        if (b){

            showToast("提醒成功");
        }
    }

    @Override
    public void onResume() {
        // The analytics start calls come before super.onResume, and the matching end calls come
        // before super.onPause, only for screens opened with isResult.
        if (isResult) {
            MobclickAgent.onPageStart("paymentResult");
            MobclickAgent.onResume(OrderStateActivity.this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (isResult) {
            MobclickAgent.onPageEnd("paymentResult");
            MobclickAgent.onPause(OrderStateActivity.this);
        }
        super.onPause();
    }

}
