/*
 * Binds a list of order records to the rows of the order-state screen, picking for each row a
 * status text and which footer button group is visible, and wiring every button to a screen launch
 * or a presenter call on the hosting OrderStateActivity. The public isRefundAfter flag switches
 * all rows between refund/after-sales mode, which reads status, and normal mode, which reads
 * refundStatus first and falls back to status. Each row holds a nested RecyclerView fed by an
 * OrderStateItemRecyAdapter for the goods lines. Requests to the server go through
 * activity.presenter with activity.token, so the host must have both set before any button is
 * tapped.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.OrderStateList;
import com.alsavo.ui.activity.CashierDeskActivity;
import com.alsavo.ui.activity.CommodityEvaluateActivity;
import com.alsavo.ui.activity.LogisticsDetailsActivity;
import com.alsavo.ui.activity.OrderDetailsActivity;
import com.alsavo.ui.activity.OrderStateActivity;
import com.alsavo.ui.activity.RefundDetailsActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows are rebuilt wholesale on each bind, so every visibility, text and listener is set again for
 * the current record rather than relying on the recycled holder's previous state.
 */
public class OrderStateRecyAdapter extends RecyclerView.Adapter<OrderStateRecyAdapter.OrderStateViewHolder> {
	
	/**
	 * Used as the Context for inflation and intents and as the owner of presenter, token, showPow
	 * and showToast that the listeners call.
	 */
	private OrderStateActivity activity;
	/**
	 * Held by reference from the caller, so the caller's later edits show up only after a notify
	 * call on this adapter.
	 */
	private List<OrderStateList.DataBean> mList;
	/**
	 * Read on every bind, so changing it needs a full notifyDataSetChanged for rows already on
	 * screen to switch mode.
	 */
	public boolean isRefundAfter;
	
	
	/**
	 * The cast throws ClassCastException unless the context passed in is an OrderStateActivity.
	 */
	public OrderStateRecyAdapter(Context context,List<OrderStateList.DataBean> list) {
		mList = list;
		this.activity = (OrderStateActivity) context;
	}

	@Override
	public OrderStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null root, so the row's size comes from default layout params rather
		// than from the parent.
		View view = View.inflate(activity, R.layout.order_item, null);
		return new OrderStateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(OrderStateViewHolder holder,final int position) {
		// Refund mode hides the normal footer and shows the after-sales footer; status 1 to 4 map
		// to the four refund texts, and any other value leaves hint_txt as it was on the recycled
		// holder.
		if(isRefundAfter){//退款售后
			holder.foot_layout.setVisibility(View.GONE);
			holder.refund_after_layout.setVisibility(View.VISIBLE);
			switch (mList.get(position).getStatus()) {
				case 1:
					holder.hint_txt.setText("审核中");
					break;
				case 2:
					holder.hint_txt.setText("退款中");
					break;
				case 3:
					holder.hint_txt.setText("退款成功");
					break;
				case 4:
					holder.hint_txt.setText("退款申请驳回");
					break;
			}
		}else{//状态分类
			// A nonzero refundStatus wins over the order status: the footer is hidden and the same
			// four texts as refund mode are chosen from refundStatus instead.
			if(mList.get(position).getRefundStatus()!=0){
				holder.foot_layout.setVisibility(View.GONE);
				switch (mList.get(position).getRefundStatus()) {
				case 1:
					holder.hint_txt.setText("审核中");
					break;
				case 2:
					holder.hint_txt.setText("退款中");
					break;
				case 3:
					holder.hint_txt.setText("退款成功");
					break;
				case 4:
					holder.hint_txt.setText("退款申请驳回");
					break;
				}
			}else{
				// Only an order with no refund reaches the button groups; each case below sets
				// every one of the six groups and foot_layout2 explicitly, because a holder
				// recycled from a row in another state would otherwise keep that row's buttons.
				holder.foot_layout.setVisibility(View.VISIBLE);
				switch (mList.get(position).getStatus()) {
				case 0:
					//显示哪个按钮布局
					holder.wait_send_out_layout.setVisibility(View.GONE);
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.GONE);
					
					holder.obligation_layout.setVisibility(View.VISIBLE);
					//是否显示尾部
					holder.foot_layout2.setVisibility(View.VISIBLE);
					//显示状态文字
					holder.hint_txt.setText("待付款");
					break;
				case 1:
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.obligation_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.VISIBLE);
					holder.foot_layout2.setVisibility(View.VISIBLE);
					holder.hint_txt.setText("待发货");
					break;
				case 2:
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.obligation_layout.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.GONE);
					holder.wait_receiving_layout.setVisibility(View.VISIBLE);
					holder.foot_layout2.setVisibility(View.VISIBLE);
					holder.hint_txt.setText("待收货");
					break;
				case 3:
					holder.obligation_layout.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.GONE);
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.GONE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.VISIBLE);
					holder.foot_layout2.setVisibility(View.VISIBLE);
					holder.hint_txt.setText("待评价");
					break;
				case 4:
					holder.obligation_layout.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.GONE);
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.VISIBLE);
					holder.order_close.setVisibility(View.GONE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.foot_layout2.setVisibility(View.VISIBLE);
					holder.hint_txt.setText("交易成功");
					break;
				// Status 5 and 6 share one case and both show the closed-order group and text.
				case 5:
				case 6:
					holder.obligation_layout.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.GONE);
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.VISIBLE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.foot_layout2.setVisibility(View.VISIBLE);
					//显示状态文字
					holder.hint_txt.setText("交易关闭");
					break;
				// Crowdfunding orders hide foot_layout2 as well, so no button group at all is
				// shown for them.
				case 9://众筹
					holder.wait_receiving_layout.setVisibility(View.GONE);
					holder.remain_to_be_evaluated_layout.setVisibility(View.GONE);
					holder.obligation_layout.setVisibility(View.GONE);
					holder.success.setVisibility(View.GONE);
					holder.order_close.setVisibility(View.GONE);
					holder.wait_send_out_layout.setVisibility(View.GONE);
					//是否显示尾部
					holder.foot_layout2.setVisibility(View.GONE);
					//显示状态文字
					holder.hint_txt.setText("众筹中");
					break;
				}
			}
		}
		// The click reads mList at the position captured when bound, so it uses whatever record
		// sits there at click time.
		holder.shop.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				Intent intent = new Intent(activity,ShopActivity.class);
				intent.putExtra("shopId",""+mList.get(position).getStoreId());
				activity.startActivity(intent);
			}
		});
		// The count is the number of entries in orderDetailList, not a summed quantity, and a null
		// list counts as 0; for 3 entries and money 25.5 the text reads 共3件商品，实付¥ followed by
		// ArithUtils.doubleToString(25.5).
		holder.out_of_pocket.setText("共"+(mList.get(position).getOrderDetailList()==null?0:mList.get(position).getOrderDetailList().size())+"件商品，实付¥"+ArithUtils.doubleToString(mList.get(position).getMoney()));
		holder.coupon_and_postag.setText("（优惠价格：¥"+ArithUtils.doubleToString(mList.get(position).getDiscountsMoney())+"；快递费：¥"+ArithUtils.doubleToString(mList.get(position).getPostageMoney())+"）");
		holder.storeName.setText(mList.get(position).getStoreName());
		// A new layout manager and inner adapter are built on every bind; a null detail list skips
		// this block and leaves the nested list untouched.
		if(mList.get(position).getOrderDetailList()!=null){
			LinearLayoutManager manager = new LinearLayoutManager(activity);
			holder.recyclerView.setLayoutManager(manager);
			OrderStateItemRecyAdapter adapter = new OrderStateItemRecyAdapter(activity, mList.get(position).getOrderDetailList());
			
			// In refund mode a tap on any goods line opens the refund details for this order's
			// orderRefundId; otherwise it opens the order details with request code 1.
			if(isRefundAfter){
				adapter.setOnItemClickListenre(new OrderStateItemRecyAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						//条目点击事件-去往退款详情页面
						Intent intent = new Intent(activity,RefundDetailsActivity.class);
						intent.putExtra("orderRefundId",""+mList.get(position).getOrderRefundId());
						activity.startActivity(intent);
					}
				});
			}else{
				adapter.setOnItemClickListenre(new OrderStateItemRecyAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						//条目点击事件
						Intent intent = new Intent(activity,OrderDetailsActivity.class);
						intent.putExtra("orderInfoId",""+mList.get(position).getOrderInfoId());
						// Request code 1 is shared with RefundClickListener, so both returns reach
						// the host's onActivityResult under the same code.
						activity.startActivityForResult(intent,1);
					}
				});
			}
			// Logistics, evaluate, delete and remind listeners below are built now and copy their
			// ids, strings or JSON from the current record, unlike the anonymous listeners, which
			// read mList again on click.
			holder.recyclerView.setAdapter(adapter);
		}
		//查看物流按钮事件
		//待发货
		holder.check_the_logistics.setOnClickListener(new LogisticsClickListener(mList.get(position).getExpressCompanyNum(),mList.get(position).getExpressNum(),""+mList.get(position).getOrderInfoId()));
		//待收货
		holder.check_the_logistics2.setOnClickListener(new LogisticsClickListener(mList.get(position).getExpressCompanyNum(),mList.get(position).getExpressNum(),""+mList.get(position).getOrderInfoId()));
		//交易成功
		holder.success_logistics.setOnClickListener(new LogisticsClickListener(mList.get(position).getExpressCompanyNum(),mList.get(position).getExpressNum(),""+mList.get(position).getOrderInfoId()));
		
		//评价按钮
		holder.evaluate.setOnClickListener(new EvaluateClickListener(GsonManager.toJson(mList.get(position))));
		//删除订单
		holder.delete_order_obligation.setOnClickListener(new DeleteOrderClickListener(""+mList.get(position).getOrderInfoId()));
		// Every delete or cancel button in this method ends in canceOrDeletelOrder with type "0";
		// DeleteOrderClickListener and CancelOrDeleteOrderClickListener differ only in the
		// confirmation text they show.
		holder.delete_order_evaluate.setOnClickListener(new DeleteOrderClickListener(""+mList.get(position).getOrderInfoId()));
		//待付款取消订单
		holder.cancel_order_obligation.setOnClickListener(new DeleteOrderClickListener(""+mList.get(position).getOrderInfoId()));
		//交易关闭删除订单
		holder.order_close_delete_order.setOnClickListener(new CancelOrDeleteOrderClickListener(""+mList.get(position).getOrderInfoId(),"0"));
		//交易成功删除订单
		holder.success_delete_order.setOnClickListener(new CancelOrDeleteOrderClickListener(""+mList.get(position).getOrderInfoId(),"0"));
		//付款
		holder.pay_txt.setOnClickListener(new NoDoubleClickListener() {
			// Opens the cashier screen with the order number, the amount as a double extra
			// sumPrice and the store id as a string; style "1" is added only when source equals
			// 众筹订单, and a null source skips it.
			@Override
			public void onNoDoubleClick(View view) {
				super.onNoDoubleClick(view);
				Intent intent = new Intent(activity,CashierDeskActivity.class);
				intent.putExtra("confirmOrderNumber",mList.get(position).getOrderNumber());
				intent.putExtra("sumPrice", mList.get(position).getMoney());
				 if(mList.get(position).getSource()!=null && mList.get(position).getSource().equals("众筹订单")){
					 intent.putExtra("style", "1");
				 }
				 intent.putExtra("storeId", ""+mList.get(position).getStoreId());
				activity.startActivity(intent);
			}
		});
		//退款
		holder.refund.setOnClickListener(new RefundClickListener(""+mList.get(position).getOrderInfoId()));
		// Both refund buttons open OrderDetailsActivity with request code 1 rather than a refund
		// screen, passing only the order id.
		holder.apply_refund.setOnClickListener(new RefundClickListener(""+mList.get(position).getOrderInfoId()));
		
		//退款详情
		holder.refund_details.setOnClickListener(new NoDoubleClickListener() {
			// Same destination and extra as the nested item tap in refund mode, reachable here
			// from the refund details button.
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				//条目点击事件-去往退款详情页面
				Intent intent = new Intent(activity,RefundDetailsActivity.class);
				intent.putExtra("orderRefundId",""+mList.get(position).getOrderRefundId());
				activity.startActivity(intent);
			}
		});
		//确认收货
		holder.confirm_take_delivery.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				// Confirm-receipt goes straight to the presenter with no confirmation dialog; any
				// list refresh afterwards is up to the presenter.
				activity.presenter.confirmTakeDelivery(activity.token,""+ mList.get(position).getOrderInfoId());
			}
		});
		//提醒发货
		holder.remind_shipments.setOnClickListener(new RemindShipmentsClickListener(mList.get(position).getOrderInfoId()));
		
		
	}
	
	@Override
	public int getItemCount() {
		// Assumes mList is not null; a null list passed to the constructor fails here.
		return mList.size();
	}


	/**
	 * All views are looked up once per holder; each cast must match the widget type in order_item,
	 * and storeName is found under R.id.store.
	 */
	class OrderStateViewHolder extends RecyclerView.ViewHolder{
		
		private RecyclerView recyclerView;
		private TextView evaluate;//评价按钮
		private TextView hint_txt;//提示文本
		private TextView check_the_logistics;//待发货下部查看物流按钮
		private TextView check_the_logistics2;//待收货下部查看物流按钮
		private TextView storeName;//店名
		private TextView out_of_pocket;//实付
		private TextView coupon_and_postag;//优惠价和邮费
		private LinearLayout obligation_layout;//待付款布局
		private LinearLayout wait_send_out_layout;//待发货布局
		private LinearLayout wait_receiving_layout;//待收货布局
		private LinearLayout remain_to_be_evaluated_layout;//待评价布局
		
		private TextView pay_txt;//付款
		private TextView confirm_take_delivery;//确认收货
		private TextView delete_order_obligation;//删除订单(待付款)
		private TextView delete_order_evaluate;//删除订单(待评价)
		private TextView cancel_order_obligation;//取消订单
		private TextView apply_refund;//申请退款
		private TextView refund;//退款
		private RelativeLayout shop;//店名,点击进入店铺
		
		private LinearLayout success;//交易成功显示的布局
		private LinearLayout order_close;//交易关闭显示的布局
		private TextView success_logistics;//交易成功下部查看物流按钮
		private TextView success_delete_order;//交易成功下部删除订单按钮
		private TextView order_close_delete_order;//交易关闭下部删除订单按钮
		private RelativeLayout foot_layout;//尾部一
		private RelativeLayout foot_layout2;//尾部二
		private RelativeLayout refund_after_layout;//退款售后尾布
		private TextView refund_details;//退款详情
		private TextView remind_shipments;//提醒发货

		
		/**
		 * Views absent from the layout come back null and would fail when onBindViewHolder touches
		 * them.
		 */
		public OrderStateViewHolder(View itemView) {
			super(itemView);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
			evaluate = (TextView) itemView.findViewById(R.id.evaluate);
			hint_txt = (TextView) itemView.findViewById(R.id.hint_txt);
			check_the_logistics = (TextView) itemView.findViewById(R.id.check_the_logistics);
			check_the_logistics2 = (TextView) itemView.findViewById(R.id.check_the_logistics2);
			storeName = (TextView) itemView.findViewById(R.id.store);
			out_of_pocket = (TextView) itemView.findViewById(R.id.out_of_pocket);
			coupon_and_postag = (TextView) itemView.findViewById(R.id.coupon_and_postag);
			obligation_layout = (LinearLayout) itemView.findViewById(R.id.obligation_layout);
			wait_send_out_layout = (LinearLayout) itemView.findViewById(R.id.wait_send_out_layout);
			wait_receiving_layout = (LinearLayout) itemView.findViewById(R.id.wait_receiving_layout);
			remain_to_be_evaluated_layout = (LinearLayout) itemView.findViewById(R.id.remain_to_be_evaluated_layout);
			
			pay_txt = (TextView) itemView.findViewById(R.id.pay_txt);
			confirm_take_delivery = (TextView) itemView.findViewById(R.id.confirm_take_delivery);
			delete_order_obligation = (TextView) itemView.findViewById(R.id.delete_order_obligation);
			delete_order_evaluate = (TextView) itemView.findViewById(R.id.delete_order_evaluate);
			cancel_order_obligation = (TextView) itemView.findViewById(R.id.cancel_order_obligation);
			apply_refund = (TextView) itemView.findViewById(R.id.apply_refund);
			refund = (TextView) itemView.findViewById(R.id.refund);
			shop = (RelativeLayout) itemView.findViewById(R.id.shop);
			
			success = (LinearLayout) itemView.findViewById(R.id.success);
			order_close = (LinearLayout) itemView.findViewById(R.id.order_close);
			
			success_logistics = (TextView) itemView.findViewById(R.id.success_logistics);
			success_delete_order = (TextView) itemView.findViewById(R.id.success_delete_order);
			order_close_delete_order = (TextView) itemView.findViewById(R.id.order_close_delete_order);
			foot_layout = (RelativeLayout) itemView.findViewById(R.id.foot_layout);
			foot_layout2 = (RelativeLayout) itemView.findViewById(R.id.foot_layout2);
			refund_after_layout = (RelativeLayout) itemView.findViewById(R.id.refund_after_layout);
			refund_details = (TextView) itemView.findViewById(R.id.refund_details);
			remind_shipments = (TextView) itemView.findViewById(R.id.remind_shipments);
		}
	}
	
	//查看物流点击事件
	class LogisticsClickListener extends NoDoubleClickListener{
		
		/**
		 * Courier code and tracking number are sent as the extras com and num; values are fixed
		 * when the row was bound.
		 */
		private String com;
		private String num;
		private String orderInfoId;

		public LogisticsClickListener(String com,String num,String orderInfoId) {
			this.com = com;
			this.num = num;
			this.orderInfoId = orderInfoId;
		}
		
		/**
		 * Opens the logistics screen with plain startActivity, so no result returns to the host.
		 */
		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			Intent intent = new Intent(activity,LogisticsDetailsActivity.class);
			intent.putExtra("com", com);
			intent.putExtra("num", num);
			intent.putExtra("orderInfoId", orderInfoId);
			activity.startActivity(intent);
		}
	}
	
	//评价点击事件
	class EvaluateClickListener extends NoDoubleClickListener {
		/**
		 * The whole order record as JSON from GsonManager at bind time, a snapshot that later
		 * edits to the record do not reach.
		 */
		private String data;

		public EvaluateClickListener(String data) {
			this.data = data;
		}
		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			Intent intent = new Intent(activity,CommodityEvaluateActivity.class);
			intent.putExtra("orderDataBean", data);
			// Request code 0 keeps evaluation returns apart from the details returns that use code
			// 1.
			activity.startActivityForResult(intent, 0);
		}
	}
	
	class RefundClickListener extends NoDoubleClickListener {
		private String orderInfoId;
		
		public RefundClickListener(String orderInfoId) {
			this.orderInfoId = orderInfoId;
		}

		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			Intent intent = new Intent(activity,OrderDetailsActivity.class);
			intent.putExtra("orderInfoId", orderInfoId);
			activity.startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * 删除或者取消订单数据的点击事件
	 */
	class CancelOrDeleteOrderClickListener extends NoDoubleClickListener {
		private String orderInfoId;
		/**
		 * Sent unchanged as the last argument of canceOrDeletelOrder; every construction in this
		 * class passes "0".
		 */
		private String type;
		
		public CancelOrDeleteOrderClickListener(String orderInfoId,String type) {
			this.orderInfoId = orderInfoId;
			this.type = type;
		}

		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			// Nothing is sent on the first tap; the request goes out only from the dialog's
			// confirm callback, which then hides the popup through PopWindowUtils.
			activity.showPow("确定要取消订单吗？", "确定", "取消", new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					super.onNoDoubleClick(v);
					activity.presenter.canceOrDeletelOrder(activity.token, orderInfoId, type);
					PopWindowUtils.hidePopWindow();
				}
			});
		}
	}
	
	/**
	 * 删除订单或取消订单数据的点击事件
	 */
	class DeleteOrderClickListener extends NoDoubleClickListener {
		private String orderInfoId;
		
		
		public DeleteOrderClickListener(String orderInfoId) {
			this.orderInfoId = orderInfoId;
		}

		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			// Same two-step flow as CancelOrDeleteOrderClickListener, with a delete prompt and a
			// fixed type of "0".
			activity.showPow("确定要删除订单吗？", "确定", "取消", new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					super.onNoDoubleClick(v);
					activity.presenter.canceOrDeletelOrder(activity.token, orderInfoId, "0");
					PopWindowUtils.hidePopWindow();
				}
			});
		}
	}
	
	//提醒发货每天只能三次
	class RemindShipmentsClickListener extends NoDoubleClickListener{
		
		/**
		 * Kept as an int because it builds the preference key and is sent to the presenter as a
		 * string.
		 */
		private int orderInfoId;

		public RemindShipmentsClickListener(int orderInfoId) {
			this.orderInfoId = orderInfoId;
		}

		@Override
		public void onNoDoubleClick(View v) {
			super.onNoDoubleClick(v);
			// The per-order record sits under remind_shipments_info plus the order id and has the
			// form day,count; an order never reminded has no entry and reads as empty.
			SharedPreferences sPref = ((MyApplication)activity.getApplication()).sharedPreferences;
			String remind_shipments_info = sPref.getString("remind_shipments_info"+orderInfoId, "");
			// Only the day entry of this map is used, so the check compares the stored day value
			// with today's and nothing else.
			Map<String, Integer> today = TimeUtil.getCurrentData();
			int count;
			//判断之前是否提醒过这条订单
			if(TextUtils.isEmpty(remind_shipments_info)){//没有数据
				// No stored record means this is the first reminder, counted as 1.
				count = 1;
			}else{//有数据
				String[] split = remind_shipments_info.split(",");
				// A stored value without a comma or with non-numeric parts throws here, since
				// split and parseInt are used with no guard.
				int thatCount = Integer.parseInt(split[1]);//取得之前点击的次数
				// today.get returns an Integer that is unboxed for the comparison; a missing day
				// entry would throw NullPointerException.
				if(today.get("day")==Integer.parseInt(split[0])){//是同一天操作的同一条数据
					//判断是否已达3次
					if(Integer.parseInt(split[1])>=3){
						activity.showToast("今天提醒已超额，明天再来吧");
						return ;
					}
					count = thatCount+1;//点击次数+1
				}else{//不是同一天操作的
					// A stored day that differs from today, such as 12,3 read on day 13, restarts
					// the count at 1.
					count = 1;//新的一天重新计数
				}
			}
			// The new day,count value and its key are handed to the presenter rather than written
			// here, so the limit only advances if the presenter saves them.
			activity.presenter.RemindShipments(activity.token, orderInfoId+"", "remind_shipments_info"+orderInfoId, today.get("day")+","+count);
		}
	}
}
