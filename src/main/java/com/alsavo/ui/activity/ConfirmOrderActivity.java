/*
 * Shows an order confirmation screen. It reads order parameters from the launching intent, asks
 * ConfirmOrderPresenter for the order, and renders the returned OrderState as a store list, a
 * delivery address and a total. The presenter answers through showMessage, which refills mList,
 * resets each store's invoice and records per-store invoice ids in invoiceIDs. An adapter item
 * click sets pInvoice and opens a bottom invoice popup built once in initPopView; its buttons
 * write the chosen invoice into mList at that index. Address and heading pickers return through
 * onActivityResult by result code, and go_payment hands the order to CashierDeskActivity.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.AddOrderRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.AddressModel;
import com.alsavo.model.InvoiceHeadModel;
import com.alsavo.model.OrderState;
import com.alsavo.presenter.ConfirmOrderPresenter;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RecyclerViewOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the view the presenter reports to and as the adapter's item click listener.
 */
public class ConfirmOrderActivity extends BaseActivity implements IBaseView, RecyclerViewOnClickListener {
	/*
	     默认收货地址
	 */
	@Bind(R.id.default_address)
	RelativeLayout default_address;
	@Bind(R.id.selected_address)
	RelativeLayout selected_address;
	@Bind(R.id.back)
	ImageView back;
	/*
	    确认支付
	 */
	@Bind(R.id.go_payment)
	Button go_payment;
	/*
	   姓名，手机号，地址
	 */
	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.phone)
	TextView phone;
	@Bind(R.id.address)
	TextView address;
	/*
	    底部布局，列表，总金额，rootview
	 */
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.sumPrice)
	TextView sumPrice;
	@Bind(R.id.rootLayout)
	RelativeLayout root_layout;
	/*
	    弹出框
	 */
	private View invoiceView;
	/*
	    标签
	 */
	private TextView invoice_tip;
	/*
	    个人，单位，添加，确定
	 */
	private Button btnNoInvoice, ok;
	private TextView invoice_personal_select, invoice_company_select;
	/*
	    发票抬头
	 */
	private RelativeLayout rl_invoice_head, selected_invoice_head, default_invoice_head;
	private TextView invoice_company_name, invoice_company_address;
	/**
	 * These and style are only forwarded to the presenter request; style is also passed on to the
	 * cashier.
	 */
	private String activityId, activityType;
	private String style;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_order;
	}

	private LinearLayoutManager manager;//列表
	private AddOrderRecyAdapter adapter;
	private List<OrderState.DataBean.OrderInfoListBean> mList;
	List<OrderState.DataBean.PlatformDiscount> platformDiscount;

	private ConfirmOrderPresenter presenter;
	private String type;
	private String commodityId;
	private String params;
	/**
	 * Maps each store id to its chosen invoice id as a string, or an empty string for none. It is
	 * serialized with Gson for the cashier.
	 */
	private Map invoiceIDs;
	/**
	 * Last OrderState received. It stays null until showMessage gets one, and the address and
	 * payment taps rely on canClick to avoid reading it earlier.
	 */
	private OrderState model;
	private String token;
	/**
	 * Invoice kind last shown in the popup: 0 personal, 1 company. OK uses it to choose which
	 * tab's text prefixes the invoice type.
	 */
	private int mod = 0;
	/**
	 * Becomes true on the first OrderState. Until then the address rows and go_payment ignore
	 * taps.
	 */
	private boolean canClick = false;
	/**
	 * Passed to the address picker. showMessage sets it when a store is an offshore purchase, or,
	 * with status 1, when the order list has any entry.
	 */
	boolean isHw = false;

	@Override
	protected void initView() {
		super.initView();
		presenter = new ConfirmOrderPresenter(this, this);
		invoiceIDs = new HashMap();
		Intent intent = getIntent();
		// The request in initData is only sent when both type and params are non-empty.
		type = intent.getStringExtra("type");
		style = intent.getStringExtra("style");
		commodityId = intent.getStringExtra("commodityId");
		activityId = intent.getStringExtra("activityId");
		activityType = intent.getStringExtra("activityType");
		params = intent.getStringExtra("params");
		// Hides the list while inspectNet reports no connection; onNetChange toggles it later.
		if (recyclerView != null) {
			if (inspectNet())
				recyclerView.setVisibility(View.VISIBLE);
			else
				recyclerView.setVisibility(View.GONE);
		}
		// Both lists are handed to the adapter by reference. showMessage therefore refills them in
		// place and calls notifyDataSetChanged instead of creating new lists.
		mList = new ArrayList<>();
		platformDiscount = new ArrayList<>();
		//recyclerView的相关设置：方向，线，分割线
		manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		// 10 dp gap between items, converted to pixels for this screen's density.
		LinearMgrSpaceItemDecoration decoration = new LinearMgrSpaceItemDecoration(
				DensityUtil.dip2px(this, 10));
		decoration.setType(2);
		recyclerView.addItemDecoration(decoration);

		//适配器的相关创建
		adapter = new AddOrderRecyAdapter(mList,platformDiscount, this);
		// Item clicks come back to onClick(int) with the position of the store whose invoice is
		// edited.
		adapter.setRecyclerViewConClickListener(this);
		recyclerView.setAdapter(adapter);

		//初始化弹出框
		initPopView();
	}

	/**
	 * Inflates the invoice popup once and wires its controls. The same view is shown again for
	 * every store, so its state carries over until setInvoiveInfo redraws it for the current
	 * pInvoice.
	 */
	private void initPopView() {
		//财务发票
		invoiceView = View.inflate(this, R.layout.invoice_fill_in, null);
		//相关的初始化
		//标签，确定，去掉
		invoice_tip = (TextView) invoiceView.findViewById(R.id.invoice_tip_text);
		ok = (Button) invoiceView.findViewById(R.id.ok);
		btnNoInvoice = (Button) invoiceView.findViewById(R.id.q);
		//个人，单位
		invoice_personal_select = (TextView) invoiceView.findViewById(R.id.tv_invoice_personal_select);
		invoice_company_select = (TextView) invoiceView.findViewById(R.id.tv_invoice_company_select);
		//发票抬头
		rl_invoice_head = (RelativeLayout) invoiceView.findViewById(R.id.rl_invoice_head);
		selected_invoice_head = (RelativeLayout) invoiceView.findViewById(R.id.selected_invoice_head);
		default_invoice_head = (RelativeLayout) invoiceView.findViewById(R.id.default_invoice_head);
		// Starts with the empty-heading row. OK treats a hidden default_invoice_head as "no
		// heading chosen".
		selected_invoice_head.setVisibility(View.VISIBLE);
		default_invoice_head.setVisibility(View.GONE);
		// These ids are resolved inside invoiceView, not the activity layout, so they are separate
		// from the activity's own name and address fields.
		invoice_company_name = (TextView) invoiceView.findViewById(R.id.name);
		invoice_company_address = (TextView) invoiceView.findViewById(R.id.address);
		ImageView back_img = (ImageView) invoiceView.findViewById(R.id.back_img);

		//对相应控件进行点击事件的绑定
		back_img.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				super.onNoDoubleClick(view);
				PopWindowUtils.hidePopWindow();
			}
		});
		// A single listener dispatches by view id for the popup controls registered below.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_invoice_personal_select:
						// setInvoiveInfo runs before the tabs are restyled. That way the highlight
						// always lands on the tapped tab, even when setDefaultInvoiceHead left the
						// styling untouched.
						setInvoiveInfo(0);
                        invoice_personal_select.setBackgroundResource(R.drawable.property_border_selected);
                        invoice_personal_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
                        invoice_company_select.setBackgroundResource(R.drawable.property_border_noselected);
                        invoice_company_select.setTextColor(getResources().getColor(R.color.black));
						break;
					case R.id.tv_invoice_company_select:
						setInvoiveInfo(1);
                        invoice_company_select.setBackgroundResource(R.drawable.property_border_selected);
                        invoice_company_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
                        invoice_personal_select.setBackgroundResource(R.drawable.property_border_noselected);
                        invoice_personal_select.setTextColor(getResources().getColor(R.color.black));
						break;
					case R.id.rl_invoice_head:
						// Opens the heading picker with request code 1 and hides the popup.
						// isNeedOpen makes onActivityResult show the popup again when the picker
						// returns.
						Intent intent1 = new Intent(ConfirmOrderActivity.this, InvoiceInfoActivity.class);
						intent1.putExtra("type", 1);
						startActivityForResult(intent1, 1);
						PopWindowUtils.hidePopWindow();
						isNeedOpen = true;
						break;
					case R.id.ok:
						// A hidden heading row means the shown kind has no heading, so the choice
						// is refused with a toast.
						if (default_invoice_head.getVisibility() == View.GONE) {
							showToast("请选择发票抬头");
						} else {

                            // Writes the order's default invoice, not the store's own fields, into
                            // the selected store. The label is the current tab text picked by mod
                            // plus a suffix, and invoiceIDs gets the id as a string under the
                            // store id.
                            mList.get(pInvoice).setInvoiceType((mod == 0 ? invoice_personal_select.getText().toString() : invoice_company_select.getText().toString()) + " - 商品明细");
                            mList.get(pInvoice).setInvoiceID(model.getData().getDefaultInvoice().getId());
                            invoiceIDs.put(mList.get(pInvoice).getStoreId(), mList.get(pInvoice).getInvoiceID() + "");
                            mList.get(pInvoice).setInvoiceKind(model.getData().getDefaultInvoice().getKind());
                            mList.get(pInvoice).setInvoiceName(model.getData().getDefaultInvoice().getTitle());
                            mList.get(pInvoice).setInvoiceCode(model.getData().getDefaultInvoice().getTaxNo());
                            adapter.notifyDataSetChanged();
                            PopWindowUtils.hidePopWindow();
                        }
						break;
					case R.id.q:
						// Resets the store to the same label and empty id that every store starts
						// with in showMessage.
						mList.get(pInvoice).setInvoiceType("无-点击添加");
						invoiceIDs.put(mList.get(pInvoice).getStoreId(), "");
						adapter.notifyDataSetChanged();
						PopWindowUtils.hidePopWindow();
						break;
				}
			}
		};
		invoice_tip.setOnClickListener(onClickListener);
		ok.setOnClickListener(onClickListener);
		btnNoInvoice.setOnClickListener(onClickListener);
		invoice_personal_select.setOnClickListener(onClickListener);
		invoice_company_select.setOnClickListener(onClickListener);
		rl_invoice_head.setOnClickListener(onClickListener);
	}

	/**
	 * Records p as mod. isShow false shows the empty row and leaves tab styling alone. When shown,
	 * p 0 hides the tax-number line and highlights the personal tab; any other p shows that line
	 * and highlights the company tab.
	 */
	private void setDefaultInvoiceHead(boolean isShow, int p) {
        mod = p;
		if (!isShow) {
			selected_invoice_head.setVisibility(View.VISIBLE);
			default_invoice_head.setVisibility(View.GONE);
		} else {
			selected_invoice_head.setVisibility(View.GONE);
			default_invoice_head.setVisibility(View.VISIBLE);
			if (p == 0) {
				invoice_company_address.setVisibility(View.GONE);
                invoice_personal_select.setBackgroundResource(R.drawable.property_border_selected);
                invoice_personal_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
                invoice_company_select.setBackgroundResource(R.drawable.property_border_noselected);
                invoice_company_select.setTextColor(getResources().getColor(R.color.black));

            } else {
				invoice_company_address.setVisibility(View.VISIBLE);
                invoice_company_select.setBackgroundResource(R.drawable.property_border_selected);
                invoice_company_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
                invoice_personal_select.setBackgroundResource(R.drawable.property_border_noselected);
                invoice_personal_select.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Chooses what the popup shows for the store at pInvoice on tab p (0 personal, 1 company, 3 to
	 * follow the stored kind). With no order default invoice it shows the empty row. Otherwise it
	 * takes the store's invoice if it has a name, else the order default, and shows the heading
	 * unless p contradicts that invoice's kind. Example: stored kind personal, p 1 gives the empty
	 * row; p 0 or 3 shows the title with the tax line hidden.
	 */
	private void setInvoiveInfo(int p) {

		// A default invoice whose toString is the text "null" is treated like a missing one.
		if (model.getData().getDefaultInvoice() != null && model.getData().getDefaultInvoice().toString().trim() != null && !(model.getData().getDefaultInvoice().toString().trim()).equals("null")) {

			if (mList.get(pInvoice).getInvoiceName() == null || mList.get(pInvoice).getInvoiceName().equals("")) {
				// Any kind other than "personal" takes the company branch, which also fills the
				// tax number into the address line.
				if (model.getData().getDefaultInvoice().getKind().equals("personal")) {
					if (p == 1)
						setDefaultInvoiceHead(false, p);
					else {
						setDefaultInvoiceHead(true, 0);
						invoice_company_name.setText(model.getData().getDefaultInvoice().getTitle());
					}
				} else {
					if (p == 0)
						setDefaultInvoiceHead(false, p);
					else {
						setDefaultInvoiceHead(true, 1);
						invoice_company_name.setText(model.getData().getDefaultInvoice().getTitle());
						invoice_company_address.setText(model.getData().getDefaultInvoice().getTaxNo());
					}
				}

			} else {
				// The store's own invoice fields take precedence over the order default here.
				if (mList.get(pInvoice).getInvoiceKind().equals("personal")) {
					if (p == 1)
						setDefaultInvoiceHead(false, p);
					else {
						setDefaultInvoiceHead(true, 0);
						invoice_company_name.setText(mList.get(pInvoice).getInvoiceName());
					}
				} else {
					if (p == 0)
						setDefaultInvoiceHead(false, p);
					else {
						setDefaultInvoiceHead(true, 1);
						invoice_company_name.setText(mList.get(pInvoice).getInvoiceName());
						invoice_company_address.setText(mList.get(pInvoice).getInvoiceCode());
					}
				}
			}
		} else {
			setDefaultInvoiceHead(false, 0);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", 0);
		token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
		// Without both extras no request is sent, so the list stays empty and canClick stays
		// false.
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(params))
			presenter.getConfirmOrderInfo(token, type, commodityId, activityId, activityType, params,style);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selected_address.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				super.onNoDoubleClick(view);
				// Ignored until an order has loaded. The picker receives type 1 and isHw, and its
				// result comes back through onActivityResult.
				if(!canClick)
					return;
				Intent intent1 = new Intent(ConfirmOrderActivity.this, ShoppingAddressActivity.class);
				intent1.putExtra("type", 1);
				intent1.putExtra("isHw", isHw);
				startActivityForResult(intent1, 1);
			}
		});
		// Same behaviour as the selected_address row: both rows open the address picker.
		default_address.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				super.onNoDoubleClick(view);
				if(!canClick)
					return;
				Intent intent1 = new Intent(ConfirmOrderActivity.this, ShoppingAddressActivity.class);
				intent1.putExtra("type", 1);
				intent1.putExtra("isHw", isHw);
				startActivityForResult(intent1, 1);
			}
		});
		go_payment.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				super.onNoDoubleClick(view);
				if(!canClick)
					return;
				// Status 1 means there is no usable address. showMessage also sets it when an
				// offshore order's address lacks an id number.
				if (model != null && model.getStatus() == 1) {
					showToast("请选择收货地址");
					return;
				}
				Intent intent = new Intent(ConfirmOrderActivity.this, CashierDeskActivity.class);
				// Sends the order number, total, address id as a string and invoiceIDs as a JSON
				// object of store id to invoice id. The screen then finishes, so back does not
				// return to it.
				intent.putExtra("confirmOrderNumber",model.getData().getConfirmOrderNumber());
				intent.putExtra("sumPrice", model.getData().getOrderTotalPrice());
				intent.putExtra("addressId", model.getData().getDefaultAddress().getUserAddressId() + "");
				Gson gson = new Gson();
				String json = gson.toJson(invoiceIDs);
				intent.putExtra("invoiceId", json);
				intent.putExtra("style", style);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onNetChange(final int netMobile) {
		super.onNetChange(netMobile);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (recyclerView != null) {
					if (netMobile == -1) {
						recyclerView.setVisibility(View.GONE);
					} else {
						recyclerView.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	@Override
	public void showMessage(final Object msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (msg instanceof OrderState) {
					canClick = true;
					// Both adapter lists are cleared before refilling, so a reload after a picker
					// result replaces rows instead of appending.
					mList.clear();
					platformDiscount.clear();
					model = (OrderState) msg;
					mList.addAll(0, model.getData().getOrderInfoList());
					if(model.getData().getPlatformDiscount() != null)
					platformDiscount.add(0,model.getData().getPlatformDiscount());
					// Every store starts with an empty invoice id and the no-invoice label, even
					// when a default invoice exists.
					for (int i = 0; i < model.getData().getOrderInfoList().size(); i++)
						invoiceIDs.put(model.getData().getOrderInfoList().get(i).getStoreId(), "");
					//初始化发票
					for (int i = 0; i < mList.size(); i++)
						mList.get(i).setInvoiceType("无-点击添加");
					adapter.notifyDataSetChanged();

					//设置默认发票
					if (model.getData().getDefaultInvoice() != null && model.getData().getDefaultInvoice().toString().trim() != null && !(model.getData().getDefaultInvoice().toString().trim()).equals("null")) {
						// The default invoice is copied only into the fields the popup reads.
						// invoiceIDs and the label are untouched, so the cashier receives empty
						// ids until OK is pressed for a store.
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setInvoiceID(model.getData().getDefaultInvoice().getId());
							mList.get(i).setInvoiceKind(model.getData().getDefaultInvoice().getKind());
							mList.get(i).setInvoiceName(model.getData().getDefaultInvoice().getTitle());
							mList.get(i).setInvoiceCode(model.getData().getDefaultInvoice().getTaxNo());
						}
					}
					// 3 matches neither tab, so the popup is prepared from the stored kind for the
					// current pInvoice, which is 0 on first load.
					setInvoiveInfo(3);
					//设置列表总金额总收货地址
					if (model.getStatus() == 0) {
						setAddressInfo();
						sumPrice.setText("总金额 ¥" + ArithUtils.doubleToString(model.getData().getOrderTotalPrice()));
					} else if (model.getStatus() == 1) {
						default_address.setVisibility(View.GONE);
						selected_address.setVisibility(View.VISIBLE);
					} else {
						showMessage("服务器繁忙，请稍后再试");
					}
					if(model.getStatus() == 0 && model.getData().getOrderInfoList() != null) {
						for(int i = 0; i < model.getData().getOrderInfoList().size(); i++) {
							// An offshore purchase needs an id number on the address. Without one,
							// status is forced to 1, which blocks go_payment until an address is
							// picked.
							if(model.getData().getOrderInfoList().get(i) != null && model.getData().getOrderInfoList().get(i).isOffshorePurchase()) {
								if(TextUtils.isEmpty(model.getData().getDefaultAddress().getIdNumber())) {
									default_address.setVisibility(View.GONE);
									selected_address.setVisibility(View.VISIBLE);
									model.setStatus(1);
								}
								isHw = true;
							}
						}
					}
					// With status 1, isHw becomes true as soon as the order list has at least one
					// entry.
					if(model.getStatus() == 1 && model.getData().getOrderInfoList() != null) {
						for(int i = 0; i < model.getData().getOrderInfoList().size(); i++) {
							isHw = true;
						}
					}
				} else {
					showToast(msg.toString());
				}

			}
		});
	}

	@Override
	public void showError(Throwable error) {
		showToast("请求超时");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reopens the invoice popup if it was hidden to launch the heading picker, before the
		// result is applied to it.
		if (isNeedOpen) {
			showPropertySelectPop();
			isNeedOpen = false;
		}
		if (resultCode == 1) {
			presenter.getConfirmOrderInfo(token, type, commodityId, activityId, activityType, params, style);
		}
		if (resultCode == 2) {
			// Converts the picked address into the order's address bean and sets status 0 so
			// go_payment proceeds. No reload happens, so the shown total is unchanged.
			AddressModel.Addreess data1 = (AddressModel.Addreess) data.getSerializableExtra("addreess");
			OrderState.DataBean.DefaultAddressBean defaultAddressBean = new OrderState.DataBean.DefaultAddressBean();
			defaultAddressBean.setId(data1.getId());
			defaultAddressBean.setUserAddressId(data1.getId());
			defaultAddressBean.setPhoneNumber(data1.getPhoneNumber());
			defaultAddressBean.setProvince(data1.getProvince());
			defaultAddressBean.setCity(data1.getCity());
			defaultAddressBean.setDistrict(data1.getDistrict());
			defaultAddressBean.setPostcode(data1.getPostcode());
			defaultAddressBean.setDetailedAddress(data1.getDetailedAddress());
			defaultAddressBean.setName(data1.getName());
			defaultAddressBean.setIsDefault(data1.isIsDefault());
			model.getData().setDefaultAddress(defaultAddressBean);
			model.setStatus(0);
			setAddressInfo();
		}
		if (resultCode == 3) {
			// The picked heading becomes both the order default and the invoice of the store at
			// pInvoice. setInvoiveInfo(3) then redraws the reopened popup, while invoiceIDs
			// changes only when OK is pressed.
			InvoiceHeadModel.Addreess data1 = (InvoiceHeadModel.Addreess) data.getSerializableExtra("addreess");
			OrderState.DataBean.DefaultInvoiceBean addreess = new OrderState.DataBean.DefaultInvoiceBean();
			addreess.setId(data1.getId());
			addreess.setKind(data1.getKind());
			addreess.setTitle(data1.getTitle());
			addreess.setTaxNo(data1.getTaxNo());
			addreess.setAddress(data1.getAddress());
			addreess.setPhone(data1.getPhone());
			addreess.setBank(data1.getBank());
			addreess.setAccount(data1.getAccount());
			addreess.setIsDefault(data1.isIsDefault());
			model.getData().setDefaultInvoice(addreess);
			mList.get(pInvoice).setInvoiceID(data1.getId());
			mList.get(pInvoice).setInvoiceKind(data1.getKind());
			mList.get(pInvoice).setInvoiceName(data1.getTitle());
			mList.get(pInvoice).setInvoiceCode(data1.getTaxNo());
			setInvoiveInfo(3);
		}
	}

	/**
	 * Shows the filled address row. Name and phone come from model's address, and the address line
	 * joins province, city, district and detail with no separator.
	 */
	private void setAddressInfo() {
		default_address.setVisibility(View.VISIBLE);
		selected_address.setVisibility(View.GONE);
		phone.setText(model.getData().getDefaultAddress().getPhoneNumber());
		name.setText("收货人：" + model.getData().getDefaultAddress().getName());
		String addr = model.getData().getDefaultAddress().getProvince() +
				model.getData().getDefaultAddress().getCity() +
				model.getData().getDefaultAddress().getDistrict() +
				model.getData().getDefaultAddress().getDetailedAddress();
		address.setText("收货地址：" + addr);
	}

	/**
	 * Set only when the popup is hidden to open the heading picker; cleared once onActivityResult
	 * reopens it.
	 */
	private boolean isNeedOpen = false;

	/**
	 * Shows the shared invoiceView sliding in at the bottom, full width and content height,
	 * anchored to root_layout over a transparent background.
	 */
	public void showPropertySelectPop() {
		PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top, invoiceView, root_layout, Gravity.BOTTOM,
				null, 0, 0, null);
	}

	/**
	 * Index into mList of the store the popup edits. onClick sets it, and every popup handler and
	 * result code 3 read it.
	 */
	private int pInvoice;

	@Override
	public void onClick(int p) {
		pInvoice = p;
		showPropertySelectPop();
		setInvoiveInfo(3);
	}

}
