/*
 * Builds the rows of an order details screen from a list of row type codes, binding each row from
 * one shared OrderDetailsModel. Each position's code in mList picks both the view type and the
 * layout, so the caller decides row order by ordering that list. The header row shows recipient,
 * order state and a countdown that a background AsyncTask refreshes once a second through a
 * listener set at bind time; the shared running flag starts and stops that ticking. The goods row
 * nests a commodity adapter that is built fresh on every bind, and the foot row reuses a single
 * recommendation adapter built over juyiList.
 */
package com.alsavo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.model.OrderDetailsModel;
import com.alsavo.ui.activity.LogisticsDetailsActivity;
import com.alsavo.ui.activity.OrderDetailsActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.AllListener;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsRecyAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes in display order. Each value is expected to be one of the six ITMP constants;
     * any other value gives view type -1.
     */
    private List<Integer> mList;
    private Context mContext;

    /**
     * These codes serve as both the values stored in mList and the RecyclerView view types, so
     * they must stay distinct.
     */
    public final static int ITMP_0 = 0;
    public final static int ITMP_1 = 1;
    public final static int ITMP_2 = 2;
    public final static int ITMP_3 = 3;
    public final static int ITMP_FOOT = 4;
    public final static int ITMP_INVOICE = 5;

    /**
     * Public and filled in from outside. While it is null, onBindViewHolder returns at once and
     * rows keep their inflated content until they are bound again.
     */
    public OrderDetailsModel model;

    /**
     * Handed to every OrderDetailsCommodityRecyAdapter created when the goods row is bound.
     */
    private OrderDetailsCommodityRecyAdapter.OnClickListener listener;

    /**
     * Takes effect on the next bind of the goods row, since a nested adapter created earlier keeps
     * the listener it was given.
     */
    public void setListener(OrderDetailsCommodityRecyAdapter.OnClickListener listener) {
        this.listener = listener;
    }

    //底部好物推荐
    public List<Commodity> juyiList = new ArrayList<>();
    /**
     * Built over juyiList in the constructor and shared by every foot holder, so all foot rows
     * show the same recommendation data.
     */
    public SearchListRecyclerViewAdapter searchListRecyclerViewAdapter;

    /**
     * The recommendation adapter is built once here and reused by the foot row. Each foot holder
     * gets its own two-column grid manager.
     */
    public OrderDetailsRecyAdapter(Context mContext, List<Integer> mList) {
        this.mContext = mContext;
        this.mList = mList;

        searchListRecyclerViewAdapter = new SearchListRecyclerViewAdapter(mContext, juyiList);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the code stored at the position unchanged when it matches a constant. For
        // example, mList [0, 1, 2, 3, 5, 4] yields header, goods, points, order info, invoice,
        // then foot.
        switch (mList.get(position)) {
            case ITMP_0:
                return ITMP_0;

            case ITMP_1:
                return ITMP_1;

            case ITMP_2:
                return ITMP_2;

            case ITMP_3:
                return ITMP_3;

            case ITMP_FOOT:
                return ITMP_FOOT;

            case ITMP_INVOICE:
                return ITMP_INVOICE;
        }
        // An unknown code lands here, and onCreateViewHolder has no case for -1, so it would
        // return a null holder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not listed below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITMP_0:
                // Inflated with no parent, so the row root gets no layout params from the
                // RecyclerView while it is being inflated.
                View view1 = View.inflate(mContext, R.layout.order_details_itm_0, null);
                holder = new Item0ViewHolder(view1);
                break;

            case ITMP_1:
                View view2 = View.inflate(mContext, R.layout.order_details_itm_1, null);
                holder = new Item1ViewHolder(view2);
                break;

            case ITMP_2:
                View view3 = View.inflate(mContext, R.layout.order_details_itm_2, null);
                holder = new Item2ViewHolder(view3);
                break;

            case ITMP_3:
                View view4 = View.inflate(mContext, R.layout.order_details_itm_3, null);
                holder = new Item3ViewHolder(view4);
                break;

            case ITMP_FOOT:
                // Grid setup lives here, not in onBindViewHolder, so each foot holder gets one
                // two-span GridLayoutManager and one 3dp spacing decoration even when it is
                // recycled. Adding the decoration on every bind would stack the spacing.
                View foot = View.inflate(mContext, R.layout.item_home_foot, null);
                holder = new ItemFootViewHolder(foot);
                ((ItemFootViewHolder) holder).recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                ((ItemFootViewHolder) holder).recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration
                        (2, DensityUtil.dip2px(mContext, 3), false));
                ((ItemFootViewHolder) holder).recyclerView.setAdapter(searchListRecyclerViewAdapter);
                break;

            case ITMP_INVOICE:
                View invoice = View.inflate(mContext, R.layout.order_details_invoice, null);
                holder = new Item4ViewHolder(invoice);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding waits for the model; callers must set model and refresh the adapter before any
        // row shows data.
        if (model == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case ITMP_0:
                Item0ViewHolder item0ViewHolder = (Item0ViewHolder) holder;

                //物流信息
                if (model.getData().getNewLogisticsTrack() != null) {
                    item0ViewHolder.logistics.setVisibility(View.VISIBLE);
                    item0ViewHolder.title_txt.setText(model.getData().getNewLogisticsTrack().getContext());
                    item0ViewHolder.date_txt.setText(model.getData().getNewLogisticsTrack().getTime());
                }

                //物流详情
                item0ViewHolder.logistics.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        Intent intent = new Intent(mContext, LogisticsDetailsActivity.class);
                        intent.putExtra("com", model.getData().getOrderLogisticsInfo().getExpressCompanyNum());
                        intent.putExtra("num", model.getData().getOrderLogisticsInfo().getExpressNum());
                        intent.putExtra("orderInfoId", "" + model.getData().getOrderInfo().getOrderInfoId());
                        mContext.startActivity(intent);
                    }
                });

                // A nonzero refund status takes precedence over the order status. Codes 1 to 4
                // each set a refund label, and any other nonzero code leaves state_txt as it was.
                // In this branch no countdown is drawn and no tick listener is installed.
                if (model.getData().getOrderInfo().getRefundStatus() != 0) {
                    switch (model.getData().getOrderInfo().getRefundStatus()) {
                        case 1:
                            item0ViewHolder.state_txt.setText("审核中");
                            break;
                        case 2:
                            item0ViewHolder.state_txt.setText("退款中");
                            break;
                        case 3:
                            item0ViewHolder.state_txt.setText("退款成功");
                            break;
                        case 4:
                            item0ViewHolder.state_txt.setText("退款申请驳回");
                            break;
                    }
                } else {
                    // Codes 0, 1, 2, 3, 4 and 9 each get their own label. Every other code falls
                    // to the default closed label.
                    switch (model.getData().getOrderInfo().getStatus()) {
                        case 0:
                            item0ViewHolder.state_txt.setText("待付款");
                            break;
                        case 1:
                            item0ViewHolder.state_txt.setText("待发货");
                            break;
                        case 2:
                            item0ViewHolder.state_txt.setText("待收货");
                            break;
                        case 3:
                            item0ViewHolder.state_txt.setText("待评价");
                            break;
                        case 4:
                            item0ViewHolder.state_txt.setText("交易成功");
                            break;
                        case 9:
                            item0ViewHolder.state_txt.setText("众筹中");
                            break;
                        default:
                            item0ViewHolder.state_txt.setText("交易关闭");
                            break;
                    }
                    // Drawn once right away so the countdown appears before the first background
                    // tick.
                    setTime(item0ViewHolder);

                    // Each tick of the holder's background task calls onDo on the main thread,
                    // which re-runs setTime for this holder. Rebinding replaces the listener, so
                    // the holder always counts down for the current model.
                    item0ViewHolder.setAllListener(new AllListener() {
                        @Override
                        public void onDo() {
                            //刷新数据
                            setTime(item0ViewHolder);
                        }
                    });
                }

                item0ViewHolder.user_name.setText("收货人：" + model.getData().getOrderLogisticsInfo().getConsignee());
                item0ViewHolder.phone.setText(model.getData().getOrderLogisticsInfo().getConsigneePhone());

                // Province, city, district and detailed address are joined directly, with no
                // separators between them.
                String s = model.getData().getOrderLogisticsInfo().getConsigneeProvince()
                        + model.getData().getOrderLogisticsInfo().getConsigneeCity()
                        + model.getData().getOrderLogisticsInfo().getConsigneeDistrict()
                        + model.getData().getOrderLogisticsInfo().getConsigneeDetailedAddress();
                item0ViewHolder.address.setText("收货地址：" + s);
                break;

            case ITMP_1:
                Item1ViewHolder item1ViewHolder = (Item1ViewHolder) holder;
                item1ViewHolder.shop.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);

                        Intent intent = new Intent(mContext, ShopActivity.class);
                        intent.putExtra("shopId", "" + model.getData().getShopNameAndLogo().getId());
                        mContext.startActivity(intent);
                    }
                });
                // A new layout manager and, below, a new nested adapter are created on every bind,
                // replacing those from the previous bind.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                item1ViewHolder.recyclerView.setLayoutManager(layoutManager);
                //订单详情商品适配器
                if (model.getData().getOrderDetailInfoList() != null) {
                    // b stays true only if no line item has a nonzero refund status. The loop
                    // stops at the first item that has one.
                    boolean b = true;
                    for (OrderDetailsModel.DataBean.OrderDetailInfoListBean listBean : model.getData().getOrderDetailInfoList()) {
                        if (listBean.getRefundStatus() != 0) {
                            b = false;
                            break;
                        }
                    }

                    OrderDetailsCommodityRecyAdapter orderDetailsCommodityRecyAdapter;
                    // Only status 2 passes b through; every other status passes false. For
                    // example, status 2 with item refund statuses [0, 0] gives true, while [0, 3]
                    // gives false.
                    if (model.getData().getOrderInfo().getStatus() != 2) {
                        orderDetailsCommodityRecyAdapter = new OrderDetailsCommodityRecyAdapter
                                (mContext, model.getData().getOrderDetailInfoList(), false);
                    } else {
                        orderDetailsCommodityRecyAdapter = new OrderDetailsCommodityRecyAdapter
                                (mContext, model.getData().getOrderDetailInfoList(), b);
                    }
                    if (listener != null) {
                        orderDetailsCommodityRecyAdapter.setListener(listener);
                    }
                    item1ViewHolder.recyclerView.setAdapter(orderDetailsCommodityRecyAdapter);
                }
                item1ViewHolder.store.setText(model.getData().getShopNameAndLogo().getStoreName());

                //订单所使用的支付方式；0:支付宝，1:微信支付,2:银联支付
                if (model.getData().getOrderPayInfo() == null) {
                    item1ViewHolder.pay_txt.setText("需付款");
                }

                item1ViewHolder.price.setText("¥" + model.getData().getOrderInfo().getMoney());
                item1ViewHolder.postage_money.setText("¥" + model.getData().getOrderInfo().getPostageMoney());
                break;

            case ITMP_2:
                Item2ViewHolder item2ViewHolder = (Item2ViewHolder) holder;
                // The points value is wrapped in a font color tag, and Html.fromHtml turns it into
                // a colored span.
                String s1 = "返积分<font color='#F12F47'>" + model.getData().getIntegeral() + "</font>点";
                item2ViewHolder.integeral.setText(Html.fromHtml(s1));
                break;

            case ITMP_3:
                Item3ViewHolder item3ViewHolder = (Item3ViewHolder) holder;
                //复制到剪贴板
                item3ViewHolder.copy.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", model.getData().getOrderInfo().getOrderNumber());
                        clipboard.setPrimaryClip(clip);
                        ((OrderDetailsActivity) mContext).showToast("订单号已复制剪切板");
                    }
                });
                item3ViewHolder.order_number.setText("订单编号：" + model.getData().getOrderInfo().getOrderNumber());
                item3ViewHolder.create_time.setText("创建时间：" + model.getData().getOrderInfo().getCreateTimeStr());

                // With pay info present, the transaction number and payment time rows are made
                // visible. Channels 0, 1 and 2 set their own prefix; any other channel leaves the
                // rows visible with their previous text.
                if (model.getData().getOrderPayInfo() != null) {
                    item3ViewHolder.number.setVisibility(View.VISIBLE);
                    item3ViewHolder.payment_time.setVisibility(View.VISIBLE);

                    switch (model.getData().getOrderPayInfo().getChannel()) {
                        //支付宝返回的交易号
                        case 0:
                            item3ViewHolder.number.setText("支付宝交易号：" + model.getData().getOrderPayInfo().getPayNumber());
                            item3ViewHolder.payment_time.setText("付款时间：" + model.getData().getOrderPayInfo().getCreateTimeStr());
                            break;

                        //微信交易号
                        case 1:
                            item3ViewHolder.number.setText("微信交易号：" + model.getData().getOrderPayInfo().getPayNumber());
                            item3ViewHolder.payment_time.setText("付款时间：" + model.getData().getOrderPayInfo().getCreateTimeStr());
                            break;

                        //银联交易号
                        case 2:
                            item3ViewHolder.number.setText("银联交易号：" + model.getData().getOrderPayInfo().getPayNumber());
                            item3ViewHolder.payment_time.setText("付款时间：" + model.getData().getOrderPayInfo().getCreateTimeStr());
                            break;
                    }
                }

                //发货时间
                if (!TextUtils.isEmpty(model.getData().getOrderLogisticsInfo().getDeliveryTimeStr())) {
                    item3ViewHolder.shipments_tim.setText("发货时间：" + model.getData().getOrderLogisticsInfo().getDeliveryTimeStr());
                    item3ViewHolder.shipments_tim.setVisibility(View.VISIBLE);
                }
                break;

            case ITMP_FOOT:
                ItemFootViewHolder itemFootViewHolder = (ItemFootViewHolder) holder;
                // The foot row always hides the hint image and shows the recommendation layout.
                itemFootViewHolder.juyi_hint.setVisibility(View.GONE);
                itemFootViewHolder.juyi_layout.setVisibility(View.VISIBLE);
                break;

            case ITMP_INVOICE:
                Item4ViewHolder item4ViewHolder = (Item4ViewHolder) holder;
                //发票
                if (model.getData().getOrderInfo().getInvoice() == null
                        || model.getData().getOrderInfo().getInvoice().toString().trim().equals("")
                        || model.getData().getOrderInfo().getInvoice().toString().trim().equals("null")) {

                    item4ViewHolder.invoic_title.setText("发票： 无");
                    item4ViewHolder.invoic_kind.setVisibility(View.GONE);
                    item4ViewHolder.invoic_content.setVisibility(View.GONE);
                    item4ViewHolder.invoic_type.setVisibility(View.GONE);
                    item4ViewHolder.invoic_name.setVisibility(View.GONE);
                    item4ViewHolder.invoic_code.setVisibility(View.GONE);
                } else {
                    item4ViewHolder.invoic_kind.setVisibility(View.VISIBLE);
                    item4ViewHolder.invoic_content.setVisibility(View.VISIBLE);
                    item4ViewHolder.invoic_type.setVisibility(View.VISIBLE);
                    item4ViewHolder.invoic_name.setVisibility(View.VISIBLE);
                    item4ViewHolder.invoic_code.setVisibility(View.VISIBLE);

                    item4ViewHolder.invoic_title.setText("发票");
                    item4ViewHolder.invoic_kind.setText("发票类型：普通发票");
                    item4ViewHolder.invoic_content.setText("发票内容：商品明细");

                    // The kind "personal" shows the personal heading and hides the tax code. Any
                    // other kind shows the unit heading plus the tax number. getKind must be
                    // non-null here because equals is called on it.
                    if (model.getData().getOrderInfo().getInvoice().getKind().equals("personal")) {
                        item4ViewHolder.invoic_type.setText("发票抬头：个人");
                        item4ViewHolder.invoic_name.setText(model.getData().getOrderInfo().getInvoice().getTitle());
                        item4ViewHolder.invoic_code.setVisibility(View.GONE);
                    } else {
                        item4ViewHolder.invoic_type.setText("发票抬头：单位");
                        item4ViewHolder.invoic_name.setText(model.getData().getOrderInfo().getInvoice().getTitle());
                        item4ViewHolder.invoic_code.setText(model.getData().getOrderInfo().getInvoice().getTaxNo());
                        item4ViewHolder.invoic_code.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in mList, including entries whose code is not one of the constants.
        return mList.size();
    }

    /**
     * Holds the header row views and starts its own once-per-second ticker as soon as it is
     * constructed.
     */
    class Item0ViewHolder extends RecyclerView.ViewHolder {
        //标题栏
        private TextView user_name;         //收货人姓名
        private TextView phone;             //电话号码
        private TextView address;           //收货地址
        private TextView state_txt;         //订单状态
        private TextView end_time;          //订单倒计时
        private RelativeLayout logistics;   //物流详情
        private TextView title_txt;         //物流转状态
        private TextView date_txt;          //物流转状态时间

        public Item0ViewHolder(View itemView) {
            super(itemView);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            address = (TextView) itemView.findViewById(R.id.address);
            state_txt = (TextView) itemView.findViewById(R.id.state_txt);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            logistics = (RelativeLayout) itemView.findViewById(R.id.logistics);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            date_txt = (TextView) itemView.findViewById(R.id.date_txt);

            // running is the outer adapter's single field, so constructing any header holder turns
            // ticking back on for every holder.
            running = true;
            // Run on THREAD_POOL_EXECUTOR because this task loops until running goes false; on the
            // default serial executor it would block other AsyncTasks queued behind it.
            new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Null until the first bind, so ticks before that do nothing.
         */
        private AllListener allListener;

        public void setAllListener(AllListener allListener) {
            this.allListener = allListener;
        }

        //开启延时任务
        private class MyAsyncTask extends AsyncTask {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Checks the shared flag on each pass. In this class, only the expired unpaid
                // branch of setTime clears it.
                while (running) {
                    try {
                        // publishProgress hands off to onProgressUpdate on the main thread, which
                        // is why the views can be updated there.
                        publishProgress();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interruption only prints the trace; the loop keeps running while
                        // running is true.
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                if (allListener != null) {
                    allListener.onDo();
                }
                super.onProgressUpdate(values);
            }
        }
    }

    /**
     * Redraws end_time from the current clock and changes nothing else for statuses other than 0
     * and 2. For status 0, a close time 3,725,000 ms ahead gives 1 hour, 2 minutes, 5 seconds.
     */
    private void setTime(Item0ViewHolder holder) {
        //订单时间倒计时
        //订单状态。0：待付款，1：待发货，2：待收货，3：待评价，4：交易成功，9：众筹中，其他:交易关闭
        if (model.getData().getOrderInfo().getStatus() == 0) {
            long l = model.getData().getOrderCloseTime() - System.currentTimeMillis();
            long hour = l / (60 * 60 * 1000);
            long min = (l % (60 * 60 * 1000)) / (60 * 1000);
            long s = (l % (60 * 1000)) / 1000;
            // The expired text is chosen once the seconds part turns negative. For example, l =
            // -2000 gives s = -2.
            if (s < 0) {
                holder.end_time.setText("即将自动关闭");
                holder.end_time.setVisibility(View.VISIBLE);
                // Clearing the shared flag ends the loop in every header holder's task, not only
                // in this holder's task.
                running = false;
            } else {
                holder.end_time.setText("剩" + hour + "小时" + min + "分" + s + "秒自动关闭");
                holder.end_time.setVisibility(View.VISIBLE);
            }
        }
        //待收货，到时间自动确认收货，给倒计时
        else if (model.getData().getOrderInfo().getStatus() == 2) {
            // For status 2, a delivery time 183,840,000 ms ahead gives 2 days, 3 hours, 4 minutes.
            // The expired text is chosen when the minutes part is negative, and running is left
            // unchanged, so ticking goes on.
            long l = model.getData().getTakeDelivery() - System.currentTimeMillis();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = (l % (60 * 60 * 1000)) / (60 * 1000);
            if (min < 0) {
                holder.end_time.setText("即将自动确认");
                holder.end_time.setVisibility(View.VISIBLE);
            } else {
                holder.end_time.setText("还剩" + day + "天" + hour + "时" + min + "分自动确认");
                holder.end_time.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Goods row: the store header, the nested commodity list and the price fields.
     */
    class Item1ViewHolder extends RecyclerView.ViewHolder {
        //商品
        private TextView store;                 //店铺名称
        private TextView pay_txt;               //付款提示
        private TextView price;                 //需付款
        private TextView postage_money;         //邮费
        private RecyclerView recyclerView;      //商品列表

        private RelativeLayout shop;            //店铺

        public Item1ViewHolder(View itemView) {
            super(itemView);
            store = (TextView) itemView.findViewById(R.id.store);
            pay_txt = (TextView) itemView.findViewById(R.id.pay_txt);
            price = (TextView) itemView.findViewById(R.id.price);
            postage_money = (TextView) itemView.findViewById(R.id.postage_money);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            shop = (RelativeLayout) itemView.findViewById(R.id.shop);
        }
    }

    /**
     * Points row holding the single colored-number text.
     */
    class Item2ViewHolder extends RecyclerView.ViewHolder {
        //积分
        private TextView integeral;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            integeral = (TextView) itemView.findViewById(R.id.integeral);
        }
    }

    /**
     * Order info row: the order number with its copy button, creation, payment and shipping times,
     * and the transaction number.
     */
    class Item3ViewHolder extends RecyclerView.ViewHolder {
        private TextView shipments_tim;         //发货时间
        private TextView order_number;          //订单编号
        private TextView number;                //交易号
        private TextView create_time;           //创建时间
        private TextView payment_time;          //付款时间
        private TextView copy;                  //复制

        public Item3ViewHolder(View itemView) {
            super(itemView);
            shipments_tim = (TextView) itemView.findViewById(R.id.shipments_tim);
            order_number = (TextView) itemView.findViewById(R.id.order_number);
            number = (TextView) itemView.findViewById(R.id.number);
            create_time = (TextView) itemView.findViewById(R.id.create_time);
            payment_time = (TextView) itemView.findViewById(R.id.payment_time);
            copy = (TextView) itemView.findViewById(R.id.copy);
        }
    }

    /**
     * Invoice row. Bound under ITMP_INVOICE even though the class name carries the number 4.
     */
    class Item4ViewHolder extends RecyclerView.ViewHolder {           //发票
        private TextView invoic_kind;
        private TextView invoic_title;
        private TextView invoic_content;
        private TextView invoic_type;
        private TextView invoic_name;
        private TextView invoic_code;

        private LinearLayout ll_invoice;

        public Item4ViewHolder(View itemView) {
            super(itemView);
            invoic_content = (TextView) itemView.findViewById(R.id.invoic_content);
            invoic_name = (TextView) itemView.findViewById(R.id.invoic_name);
            invoic_code = (TextView) itemView.findViewById(R.id.invoic_code);
            invoic_type = (TextView) itemView.findViewById(R.id.invoic_type);
            invoic_title = (TextView) itemView.findViewById(R.id.invoic_title);
            invoic_kind = (TextView) itemView.findViewById(R.id.invoic_kind);
            ll_invoice = (LinearLayout) itemView.findViewById(R.id.ll_invoice);
        }
    }

    //好物推荐
    class ItemFootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ImageView juyi_hint;
        private LinearLayout juyi_layout;

        public ItemFootViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The hint image is looked up by the id R.id.titile.
            juyi_hint = (ImageView) view.findViewById(R.id.titile);
            juyi_layout = (LinearLayout) view.findViewById(R.id.juyi_layout);
        }
    }

    /**
     * One flag shared by the adapter, every header holder and their background tasks. It starts
     * true, and setting it false stops all the tickers.
     */
    public boolean running = true;
}
