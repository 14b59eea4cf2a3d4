/*
 * Shows one order's details and runs the actions its status allows: pay, cancel, delete, refund,
 * track shipping, confirm receipt, review, remind the seller to ship. initView creates the
 * presenter and reads orderInfoId from the launching intent. initData builds the adapter, reads
 * the saved token and requests both the order details and the first page of a product list.
 * Replies arrive in showMessage, which picks the footer bar for the status and stores the order on
 * adapter.model; most click handlers read the order from there. When a child screen returns result
 * 1, or an order change is reported back, this activity also finishes with result 1.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.OrderDetailsCommodityRecyAdapter;
import com.alsavo.adapter.OrderDetailsRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityState;
import com.alsavo.model.OrderDetailListBean;
import com.alsavo.model.OrderDetailsModel;
import com.alsavo.model.OrderStateList;
import com.alsavo.model.State;
import com.alsavo.presenter.OrderDetailsPresenter;
import com.alsavo.ui.activity.view.OrderDetailsView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OrderDetailsView so the presenter can report results through showMessage, showError,
 * canceOrDeletelOrder and remindShipments.
 */
public class OrderDetailsActivity extends BaseActivity implements OrderDetailsView {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.foot_layout)
    RelativeLayout foot_layout;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    /**
     * Footer bars, one per order status. showMessage makes one of them visible, based on the
     * status it receives.
     */
    @Bind(R.id.obligation_layout)
    LinearLayout obligation_layout;
    @Bind(R.id.wait_send_out_layout)
    LinearLayout wait_send_out_layout;
    @Bind(R.id.wait_receiving_layout)
    LinearLayout wait_receiving_layout;
    @Bind(R.id.remain_to_be_evaluated_layout)
    LinearLayout remain_to_be_evaluated_layout;
    @Bind(R.id.success)
    LinearLayout success;
    @Bind(R.id.order_close)
    LinearLayout order_close;
    @Bind(R.id.delete_order_obligation)
    TextView delete_order_obligation;
    @Bind(R.id.delete_order_evaluate)
    TextView delete_order_evaluate;
    @Bind(R.id.success_delete_order)
    TextView success_delete_order;
    @Bind(R.id.order_close_delete_order)
    TextView order_close_delete_order;
    @Bind(R.id.cancel_order_obligation)
    TextView cancel_order_obligation;
    @Bind(R.id.pay_txt)
    TextView pay_txt;
    @Bind(R.id.refund)
    TextView refund;
    @Bind(R.id.apply_refund)
    TextView apply_refund;
    @Bind(R.id.check_the_logistics)
    TextView check_the_logistics;
    @Bind(R.id.check_the_logistics2)
    TextView check_the_logistics2;
    @Bind(R.id.success_logistics)
    TextView success_logistics;
    @Bind(R.id.confirm_take_delivery)
    TextView confirm_take_delivery;
    @Bind(R.id.evaluate)
    TextView evaluate;
    /**
     * Anchor view for the confirmation popup opened by showPow.
     */
    @Bind(R.id.root_layout)
    RelativeLayout root_layout;
    /**
     * Hidden by showMessage when the status is 9 or the refund status is nonzero.
     */
    @Bind(R.id.rel_layout)
    RelativeLayout rel_layout;
    @Bind(R.id.remind_shipments)
    TextView remind_shipments;
    /**
     * Holds the order (model) and the appended product list (juyiList) that the handlers and
     * showMessage read and write.
     */
    private OrderDetailsRecyAdapter adapter;
    private LinearLayoutManager manager;
    private OrderDetailsPresenter presenter;
    public String token;
    /**
     * Item list handed to the adapter: six integers, in the order added in initData.
     */
    private List<Integer> mList;
    public String orderInfoId;
    /**
     * Page number of the product list, starting at 1. It increases once per load-more request and
     * steps back if that request fails.
     */
    private int index=1;
    /**
     * Page size sent with every product-list request. The load-more check compares the last page's
     * size with the literal 10, so the two must match.
     */
    private int num=10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter receives this activity both as context and as the view it reports back to.
        presenter=new OrderDetailsPresenter(this,this);
        orderInfoId=getIntent().getStringExtra("orderInfoId");
        // Pull-down refresh is turned off, so the refresh layout is only used for loading more
        // products at the bottom.
        smart_refresh_layout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is built from these values; 5 is added before 4, so that order is what the
        // adapter receives.
        mList=new ArrayList<>();
        mList.add(0);
        mList.add(1);
        mList.add(2);
        mList.add(3);
        mList.add(5);
        mList.add(4);
        manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter=new OrderDetailsRecyAdapter(this,mList);
        // Refund requests for specific order lines made inside the product rows open the refund
        // screen with request code 1. A result of 1 from it is handled by onActivityResult.
        adapter.setListener(new OrderDetailsCommodityRecyAdapter.OnClickListener() {
            @Override
            public void onClick(String orderInfoId, String orderDetailIds) {
                Intent intent=new Intent(OrderDetailsActivity.this,RefundConfirmActivity.class);
                intent.putExtra("orderInfoId",orderInfoId);
                intent.putExtra("orderDetailIds",orderDetailIds);
                startActivityForResult(intent,1);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearMgrSpaceItemDecoration linearMgrSpaceItemDecoration=new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(this,10));
        linearMgrSpaceItemDecoration.setFirstTop(false);
        linearMgrSpaceItemDecoration.setType(2);
        linearMgrSpaceItemDecoration.setTop(false);
        recyclerView.addItemDecoration(linearMgrSpaceItemDecoration);
        ((MyApplication)getApplication()).sharedPreferences=getSharedPreferences("user", Context.MODE_PRIVATE);
        token=((MyApplication)getApplication()).sharedPreferences.getString("token","");
        presenter.getOrderDetailsInfo(token,orderInfoId);
        // First product page: index 1, size 10, both sent as strings.
        presenter.getJuyiOptimization(token,""+index,""+num);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        // Stops when the last page came back short. For example, a reply of 7 items (fewer than
        // 10) shows "no more" and ends the spinner. A full page of 10 moves index to 2 and
        // requests page 2. tempJuYiList is null until the first reply, so the first pull always
        // sends a request.
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (tempJuYiList!=null && tempJuYiList.size()<10){
                    showToast("没有更多");
                    if (smart_refresh_layout!=null){
                        smart_refresh_layout.finishLoadmore(true);
                    }
                    return;
                }
                index++;
                // Marks the request as a load-more, so showError knows to undo the index step and
                // showMessage knows to end the spinner.
                loadingMore=true;
                presenter.getJuyiOptimization(token,index+"",num+"");
            }
        });
        // The three shipping-tracking buttons, one per footer bar, share the same behaviour, so
        // each gets its own LogisticsClickListener.
        check_the_logistics.setOnClickListener(new LogisticsClickListener());
        check_the_logistics2.setOnClickListener(new LogisticsClickListener());
        success_logistics.setOnClickListener(new LogisticsClickListener());
        evaluate.setOnClickListener(new EvaluateClickListener());
        delete_order_obligation.setOnClickListener(new DeleteOrderClickListener());
        delete_order_evaluate.setOnClickListener(new DeleteOrderClickListener());
        order_close_delete_order.setOnClickListener(new DeleteOrderClickListener());
        success_delete_order.setOnClickListener(new DeleteOrderClickListener());
        cancel_order_obligation.setOnClickListener(new CancelOrderClickListener());
        // Like every handler that reads adapter.model, this needs the order-details reply to have
        // arrived first.
        pay_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent=new Intent(OrderDetailsActivity.this,CashierDeskActivity.class);
                intent.putExtra("confirmOrderNumber",adapter.model.getData().getOrderInfo().getOrderNumber());
                intent.putExtra("sumPrice",adapter.model.getData().getOrderInfo().getMoney());
                intent.putExtra("storeId",""+adapter.model.getData().getOrderInfo().getStoreId());
                // A source equal to the crowdfunding-order label adds style "1" for the cashier
                // screen. Checking for null first avoids calling equals on a missing source.
                if (adapter.model.getData().getOrderInfo().getSource()!=null&&adapter.model.getData().getOrderInfo().getSource().equals("众筹订单")) {
                    intent.putExtra("style","1");
                }
                startActivity(intent);
                // The activity finishes right after starting the cashier, so Back does not return
                // here.
                finish();
            }
        });
        refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent=new Intent(OrderDetailsActivity.this,RefundConfirmActivity.class);
                intent.putExtra("orderInfoId",""+orderInfoId);
                startActivityForResult(intent,1);
            }
        });
        apply_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                List<String> checkList=new ArrayList<>();
                for (OrderDetailsModel.DataBean.OrderDetailInfoListBean bean:adapter.model.getData().getOrderDetailInfoList()){
                    if (bean.isCheck()){
                        checkList.add(""+bean.getOrderDetailId());
                    }
                }
                if (checkList.size()==0){
                    showToast("请选择退款商品");
                    return;
                }
                Intent intent=new Intent(OrderDetailsActivity.this,RefundConfirmActivity.class);
                intent.putExtra("orderInfoId",""+orderInfoId);
                intent.putExtra("orderDetailIds", TextUtils.join(",",checkList));
                startActivityForResult(intent,1);
            }
        });
        confirm_take_delivery.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Sends the order id taken from the loaded model, not from the intent's
                // orderInfoId.
                presenter.confirmTakeDelivery(token,""+adapter.model.getData().getOrderInfo().getOrderInfoId());
            }
        });
        remind_shipments.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Allows at most three reminders per order per day. For example, stored "15,2" on
                // day 15 gives count 3 and value "15,3". Stored "15,3" on day 15 is refused with a
                // toast. Stored "14,3" on day 15 resets the count to 1, giving "15,1". No stored
                // value also starts at 1.
                int num=1;
                // stored as "day,count" of reminders sent on that day
                String temp=((MyApplication)getApplication()).sharedPreferences.getString("remind_shipments_info"+orderInfoId,"");
                Map map=TimeUtil.getCurrentData();
                if (!TextUtils.isEmpty(temp)){
                    String[] strList=temp.split(",");
                    num=Integer.parseInt(strList[1]);
                    if ((int)map.get("day")==Integer.parseInt(strList[0])){
                        if(Integer.parseInt(strList[1])>=3){
                            showToast("今天提醒已超额，明天再来吧");
                            return;
                        }
                        num+=1;
                    }else {
                        num=1;
                    }
                }
                // Only the key and the new value go to the presenter. The preference is written in
                // remindShipments, not here, so this handler leaves the stored count as it was.
                presenter.RemindShipments(token,""+orderInfoId,"remind_shipments_info"+orderInfoId,map.get("day")+","+num);
            }
        });
    }

    /**
     * Switches to the UI thread because every branch touches views. It dispatches on the reply's
     * type: order details, a product page, a State result, or anything else shown as text.
     */
    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof OrderDetailsModel){
                    // Status 0, 1, 2, 3 and 4 each show their own footer bar. Status 9 hides
                    // rel_layout. Any other value shows the closed-order bar.
                    int status=((OrderDetailsModel)msg).getData().getOrderInfo().getStatus();
                    switch (status){
                        case 0:
                            obligation_layout.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            wait_send_out_layout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            wait_receiving_layout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            remain_to_be_evaluated_layout.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            success.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            rel_layout.setVisibility(View.GONE);
                            break;
                        default:
                            order_close.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Any nonzero refund status hides rel_layout, whatever footer the status
                    // switch chose.
                    if (((OrderDetailsModel)msg).getData().getOrderInfo().getRefundStatus()!=0){
                        rel_layout.setVisibility(View.GONE);
                    }
                    // Storing the model here is what lets the click handlers read the order. The
                    // adapter is redrawn afterwards so it uses the new model.
                    adapter.model= (OrderDetailsModel) msg;
                    adapter.notifyDataSetChanged();
                }else if (msg instanceof CommodityState){
                    // A product page resets loadingMore and ends the load-more spinner as a
                    // success.
                    loadingMore=false;
                    if (smart_refresh_layout!=null){
                        smart_refresh_layout.finishLoadmore(true);
                    }
                    if (adapter.juyiList!=null){
                        // The page is kept as tempJuYiList so the next load-more can tell whether
                        // it was short. It is appended after the existing items, and the nested
                        // list adapter is told to redraw.
                        tempJuYiList=((CommodityState) msg).getData();
                        if (tempJuYiList!=null){
                            adapter.juyiList.addAll(adapter.juyiList.size(),tempJuYiList);
                            adapter.searchListRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }else if (msg instanceof State){
                    // A State reply shows its message, then finishes with result 1, like
                    // canceOrDeletelOrder does.
                    showToast(((State) msg).getMsg());
                    setResult(1);
                    finish();
                }else {
                    showToast(msg.toString());
                }
            }
        });
    }

    /**
     * The last product page received. null until the first reply; the load-more listener compares
     * its size with 10.
     */
    private List<Commodity> tempJuYiList;
    /**
     * True while a load-more request is pending. showMessage and showError both reset it.
     */
    private boolean loadingMore;

    /**
     * Every error shows a timeout toast ("request timed out"). Only a failed load-more is undone:
     * for example, index 3 goes back to 2 so the next pull asks for page 3 again, and the spinner
     * ends as failed.
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingMore){
                    loadingMore=false;
                    index--;
                    if (smart_refresh_layout!=null){
                        smart_refresh_layout.finishLoadmore(false);
                    }
                }
            }
        });
    }

    /**
     * Opens a centred popup anchored on root_layout. The cancel text is passed before the ok text,
     * and a listener that only hides the popup is passed before the caller's listener. The
     * caller's listener must hide the popup itself, as both subclasses below do.
     */
    public void showPow(String msg, String ok, String cancel, NoDoubleClickListener listener){
        PopWindowUtils.showPopWindow(OrderDetailsActivity.this,msg,cancel,ok,root_layout,Gravity.CENTER, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        },listener,true);
    }

    /**
     * After confirmation, asks the presenter to cancel the order, passing flag "1" to
     * canceOrDeletelOrder.
     */
    class CancelOrderClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            super.onNoDoubleClick(v);
            showPow("确定要取消订单吗？", "确定", "取消", new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    presenter.canceOrDeletelOrder(token,""+adapter.model.getData().getOrderInfo().getOrderInfoId(),"1");
                    PopWindowUtils.hidePopWindow();
                }
            });
        }
    }

    /**
     * Shared by the four delete buttons. After confirmation, it sends the same presenter call as
     * cancel but with flag "0".
     */
    class DeleteOrderClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            super.onNoDoubleClick(v);
            showPow("确定要删除订单吗？", "确定", "取消", new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    presenter.canceOrDeletelOrder(token,""+adapter.model.getData().getOrderInfo().getOrderInfoId(),"0");
                    PopWindowUtils.hidePopWindow();
                }
            });
        }
    }

    /**
     * Reports the cancel or delete outcome, then finishes with result 1 whatever the message says.
     */
    @Override
    public void canceOrDeletelOrder(State state) {
        showToast(state.getMsg());
        setResult(1);
        finish();
    }

    /**
     * Opens the shipping tracker with the courier code, the tracking number and the order id, all
     * taken from the loaded order's logistics info.
     */
    class LogisticsClickListener extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View v) {
            super.onNoDoubleClick(v);
            Intent intent=new Intent(OrderDetailsActivity.this,LogisticsDetailsActivity.class);
            intent.putExtra("com",adapter.model.getData().getOrderLogisticsInfo().getExpressCompanyNum());
            intent.putExtra("num",adapter.model.getData().getOrderLogisticsInfo().getExpressNum());
            intent.putExtra("orderInfoId",""+adapter.model.getData().getOrderInfo().getOrderInfoId());
            startActivity(intent);
        }
    }

    /**
     * Copies the order header and each order line from the loaded details into an
     * OrderStateList.DataBean, the shape the review screen reads. The bean goes over as JSON under
     * "orderDataBean", and the screen is started with request code 1.
     */
    class EvaluateClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            super.onNoDoubleClick(v);
            OrderStateList.DataBean bean=new OrderStateList.DataBean();
            bean.setOrderInfoId(adapter.model.getData().getOrderInfo().getOrderInfoId());
            bean.setOrderNumber(adapter.model.getData().getOrderInfo().getOrderNumber());
            bean.setStoreId(adapter.model.getData().getShopNameAndLogo().getId());
            bean.setMoney(adapter.model.getData().getOrderInfo().getMoney());
            bean.setPostageMoney(adapter.model.getData().getOrderInfo().getPostageMoney());
            bean.setDiscountsMoney(adapter.model.getData().getOrderInfo().getDiscountsMoney());
            bean.setStatus(adapter.model.getData().getOrderInfo().getStatus());
            bean.setStatusStr(adapter.model.getData().getOrderInfo().getStatusStr());
            bean.setStoreName(adapter.model.getData().getShopNameAndLogo().getStoreName());
            List<OrderDetailListBean> orderDetailListBeanList=new ArrayList<>();
            for (OrderDetailsModel.DataBean.OrderDetailInfoListBean dataBean:adapter.model.getData().getOrderDetailInfoList()){
                OrderDetailListBean orderDetailListBean=new OrderDetailListBean();
                orderDetailListBean.setOrderDetailId(dataBean.getOrderDetailId());
                orderDetailListBean.setOrderInfoId(dataBean.getOrderInfoId());
                orderDetailListBean.setNum(dataBean.getNum());
                orderDetailListBean.setStorePrice(dataBean.getStorePrice());
                orderDetailListBean.setSpecification(dataBean.getSpecification());
                orderDetailListBean.setCommodityName(dataBean.getCommodityName());
                orderDetailListBean.setCommodityId(dataBean.getCommodityId());
                orderDetailListBean.setSkuId(dataBean.getSkuId());
                orderDetailListBean.setCommodityUrl(dataBean.getCommodityUrl());
                orderDetailListBeanList.add(orderDetailListBean);
            }
            bean.setOrderDetailList(orderDetailListBeanList);
            Intent intent=new Intent(OrderDetailsActivity.this,CommodityEvaluateActivity.class);
            intent.putExtra("orderDataBean", GsonManager.toJson(bean));
            startActivityForResult(intent,1);
        }
    }

    /**
     * Checks only the result code, so any child started with request code 1 that returns result 1
     * closes this screen. Result 1 is passed on to this screen's own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            setResult(1);
            finish();
        }
    }

    /**
     * commit writes the "day,count" value synchronously and returns whether it succeeded. The
     * success toast shows only then. The state argument is not read.
     */
    @Override
    public void remindShipments(State state,String key,String value) {
        if (((MyApplication)getApplication()).sharedPreferences.edit().putString(key,value).commit()){
            showToast("提醒成功");
        }
    }

    /**
     * Clears the adapter's running flag when the activity is destroyed. The null check covers the
     * case where the adapter was never built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter!=null){
            adapter.running=false;
        }
    }
}
