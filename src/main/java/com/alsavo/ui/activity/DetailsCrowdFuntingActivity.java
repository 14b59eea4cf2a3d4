/*
 * Shows a crowdfunding product's details and sells it through a bottom pop-up for choosing
 * specifications. initView builds the list, the presenter and the reusable skuView. initData asks
 * the presenter for details, which come back in showMessage. showMessage fills the list adapter,
 * the share data and the collect state, turns the specification JSON into skuList and reorders
 * every SKU's specification string to match it, then creates skuAdapter. The buy button opens
 * showPropertySelectPop, where skuAdapter reports choices to selectedAttr and uncheckAttr. Those
 * set currentSelectedSku, the price and the stock, and toPay opens order confirmation. Most
 * handlers read the shared fields model, skuList, skuAdapter and token, so they work only after
 * showMessage has received a model with data.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.DetailsCrowdFuntingRecyclerViewAdapter;
import com.alsavo.adapter.DetailsCrowdPropertySelectAdapter;
import com.alsavo.adapter.ProductParameterRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.DetailsCrowdModel;
import com.alsavo.model.GetConfirmOrderInfoParams;
import com.alsavo.model.ShareInfoModel;
import com.alsavo.model.ShareModel;
import com.alsavo.model.Sku;
import com.alsavo.model.SkuListInfo;
import com.alsavo.model.Tag;
import com.alsavo.presenter.DetailsPresenter;
import com.alsavo.ui.activity.view.DetailsView;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.CacheActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.SKUInterface;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsCrowdFuntingActivity extends BaseActivity implements DetailsView, WbShareCallback {
    /**
     * Starts as the intent's integer extra turned into a string, or "-1" when the extra is absent.
     * showMessage replaces it with the id the server returns.
     */
    private String commodityId;
    public DetailsPresenter presenter;
    /**
     * The timer is cancelled in onPause, onStop and onDestroy. Its tick and finish callbacks are
     * empty.
     */
    private MyCountDownTimer countDownTimer;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    private BaseUiListener listener;
    private DetailsCrowdFuntingRecyclerViewAdapter adapter;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    private Handler mHandler;
    private ImageView shop_img;
    private DetailsCrowdPropertySelectAdapter skuAdapter;
    /**
     * Put into the HomeActivity intent under "goto_shopping_cart" when the cart button is pressed.
     */
    public static final int SHOPPING_CART = 123;

    @Bind(R.id.shopping_cart)
    CheckBox shopping_cart;
    @Bind(R.id.collect_checkbox)
    CheckBox collect_checkbox;
    @Bind(R.id.shop)
    TextView shop;
    @Bind(R.id.buy_it_now)
    TextView buy_it_now;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.error_commodity)
    TextView error_commodity;
    @Bind(R.id.activityName)
    TextView activityName;
    @Bind(R.id.relativelayout)
    RelativeLayout relativelayout;
    private LinearLayoutManager manager;
    @Bind(R.id.share_top)
    ImageView share_top;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque. It is
     * computed in initEvent.
     */
    private int headHeight;
    @Bind(R.id.title_linearLayout)
    LinearLayout title;
    /**
     * Tab index i maps to a position in the main list: 0 scrolls to the top and 1 scrolls to list
     * item 1 (see initData).
     */
    private String[] tabs = {"商品", "详情"};
    /**
     * Empty when the user is not logged in. Every login check tests it with TextUtils.isEmpty, and
     * onResume reloads it so a login done on another screen takes effect on return.
     */
    public String token;
    /**
     * Null until details arrive. Every share handler returns early while it is null.
     */
    private ShareInfoModel shareModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_crowd;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("CrowdFunting");
        MobclickAgent.onResume(this);
        super.onResume();
        // Reloads the token here so that returning from LoginActivity makes the login checks below
        // pass without restarting this screen.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        if (PopWindowUtils.getPopWindow() != null) {
            // The photo click in the pop-up sets the pop-up's animation to 0 before opening
            // PhotoViewActivity. After a 200 ms delay this restores the slide-up style, but only
            // when the shared pop-up still shows skuView.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PopWindowUtils.getPopWindow().getContentView() == skuView) {
                        PopWindowUtils.getPopWindow().setAnimationStyle(R.style.popwin_anim_style_bottom_top);
                        PopWindowUtils.getPopWindow().update();
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("CrowdFunting");
        MobclickAgent.onPause(this);
        super.onPause();
        // Hides any shared pop-up on pause so it is not left attached to a window that is going to
        // the background.
        countDownTimer.cancel();
        if (PopWindowUtils.getPopWindow() != null) {
            PopWindowUtils.hidePopWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        // Lets the list adapter release its images once the screen is destroyed.
        adapter.recycleBitmap();
    }

    @Override
    protected void initView() {
        super.initView();
        listener = new BaseUiListener();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        mHandler = new Handler();

        // A duration of Long.MAX_VALUE with one-second ticks means the countdown has no practical
        // end.
        countDownTimer = new MyCountDownTimer(Long.MAX_VALUE, 1000);
        presenter = new DetailsPresenter(this, this);
        if (body_layout != null) {
            // The body's starting visibility follows inspectNet. onNetChange changes it later as
            // the connection comes and goes.
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        CacheActivity.addActivity(this);

        // The empty-string prefix turns the integer into a String. A missing extra gives "-1",
        // which is still sent to the presenter.
        commodityId = "" + getIntent().getIntExtra("commodityId", -1);

        // The three values 0, 1 and 2 are the list adapter's rows. The second tab scrolls to row
        // 1.
        List<Integer> data = new ArrayList<>();
        data.add(0);
        data.add(1);
        data.add(2);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new DetailsCrowdFuntingRecyclerViewAdapter(this, data);
        // Both pull gestures are turned off, so the refresh layout never triggers a refresh or a
        // load-more.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadmore(false);

        recyclerView.setAdapter(adapter);

        // Created empty here and appended to by showMessage. selectedAttr and uncheckAttr index it
        // in the same order as the attribute arrays.
        skuList = new ArrayList<>();

        // Inflated once and reused by every showPropertySelectPop call, so price, stock and
        // selection text persist between openings. onResume identifies the pop-up by comparing its
        // content against this view.
        skuView = View.inflate(this, R.layout.details_property_select, null);
        shop_img = (ImageView) skuView.findViewById(R.id.shop_img);
        ok = (Button) skuView.findViewById(R.id.ok);
        commodity_price = (TextView) skuView.findViewById(R.id.commodity_price);

        repertory = (TextView) skuView.findViewById(R.id.repertory);
        // Stock stays hidden, but the selection handlers still update its text.
        repertory.setVisibility(View.GONE);
        selected_info = (TextView) skuView.findViewById(R.id.selected_info);
        skuRecyclerView = (RecyclerView) skuView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        skuRecyclerView.setLayoutManager(linearLayoutManager);

        ((ImageView) skuView.findViewById(R.id.back_img)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });

        // Replaced by the server's SKU list in showMessage.
        skuListInfos = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
        // The request is sent before the tabs are built. Its result arrives asynchronously in
        // showMessage or showError.
        presenter.getCrowdFundDetails(token, commodityId);
        //给TabLayout添加标签项
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(getView(tabs[i]));
            if (tab.getCustomView() != null) {
                final int position = i;
                ((View) tab.getCustomView().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("位置", position + "");
                        switch (position) {
                            case 0:
                                recyclerView.scrollToPosition(0);
                                break;
                            case 1:
                                // Brings list item 1 to 2 px below the top of the list, for
                                // example the detail section under the product header.
                                manager.scrollToPositionWithOffset(position, 2);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            tabLayout.addTab(tab);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(DetailsCrowdFuntingActivity.this, HomeActivity.class);
                // CLEAR_TOP reuses an existing HomeActivity and removes the activities above it,
                // and the extra carries SHOPPING_CART (123).
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goto_shopping_cart", SHOPPING_CART);
                startActivity(intent);
            }
        });


        collect_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the click has already toggled the checkbox, so
                // it is toggled back to keep the shown state in step with the server.
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsCrowdFuntingActivity.this, LoginActivity.class));
                    collect_checkbox.setChecked(!collect_checkbox.isChecked());
                    return;
                }

                // The state after the click decides the call: now checked adds the collection, now
                // unchecked cancels it.
                if (collect_checkbox.isChecked()) {
                    presenter.addCollectionCommodity(((MyApplication) getApplication()).sharedPreferences.getString("token", ""), commodityId);
                } else {
                    presenter.cancelCommodityCollect(((MyApplication) getApplication()).sharedPreferences.getString("token", ""), commodityId);
                }
            }
        });

        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareModel == null) {
                    return;
                }
                ShareModel model = new ShareModel();
                model.setTitle(shareModel.getTitle());
                model.setCopyTitle(shareModel.getDescribe());
                model.setImg(shareModel.getGoodsTitileImgUrls());
                // The stored phone is encrypted and Base64-encoded, then URL-encoded and appended
                // after '#' and before '@'. UTF-8 is always supported in Java, so s stays empty
                // only if the phone step produces nothing.
                String phone = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
                String s = "";
                try {
                    s = URLEncoder.encode(phone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                model.setUrl(shareModel.getUrl() + "#" + s + "@");
                ShareUtils.showShare(DetailsCrowdFuntingActivity.this, root_layout, listener, model);
            }
        });

        // Builds the same share as the shop button, with the encoded phone in the URL fragment.
        share_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareModel == null) {
                    return;
                }

                ShareModel model = new ShareModel();
                model.setTitle(shareModel.getTitle());
                model.setCopyTitle(shareModel.getDescribe());
                model.setImg(shareModel.getGoodsTitileImgUrls());
                String phone = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
                String s = "";
                try {
                    s = URLEncoder.encode(phone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                model.setUrl(shareModel.getUrl() + "#" + s + "@");
                ShareUtils.showShare(DetailsCrowdFuntingActivity.this, root_layout, listener, model);
            }
        });

        buy_it_now.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // State 1 is the buy-now path, whose OK button checks login and quantity and then
                // goes to order confirmation.
                showPropertySelectPop(1);
            }
        });

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // When this screen is the only activity in its task, HomeActivity is opened first
                // so that leaving does not exit the app.
                if (isTaskRoot()) {
                    startActivity(new Intent(DetailsCrowdFuntingActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Half the screen width minus 80 dp. For example, a 1080 px wide screen at density 3 gives
        // 540 - 240 = 300 px.
        headHeight = ScreenUtils.getScreenWidth(this) * 1 / 2 - DensityUtil.dip2px(this, 80);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum of every dy is used as the current scroll offset. It counts scrolls in
                // both directions, so it drops back when the user scrolls up.
                mDistanceY += dy;
                if (mDistanceY < headHeight) {
                    share_top.setImageResource(R.mipmap.fenxiangdingbu);
                    back.setImageResource(R.mipmap.fanhui);
                    activityName.setVisibility(View.INVISIBLE);
                    // With headHeight 300 and mDistanceY 150, alpha is 0.5. The title background
                    // gets (int)(255 * 0.5) = 127, and the icons get 1 - 0.25 = 0.75.
                    float alpha = ((float) mDistanceY / headHeight);
                    // mutate gives this drawable its own state, so changing its alpha does not
                    // also change other views that share the same resource.
                    title.getBackground().mutate().setAlpha((int) (255 * alpha));
                    share_top.setAlpha(1 - alpha / 2);
                    back.setAlpha(1 - alpha / 2);
                } else {
                    // Past the threshold the bar is fully opaque, the icons switch to their
                    // alternate images at full alpha, and the activity name appears.
                    share_top.setAlpha((float) 1);
                    back.setAlpha((float) 1);
                    share_top.setImageResource(R.mipmap.fenxiangdingbu_n);
                    back.setImageResource(R.mipmap.fanhui_n);
                    title.getBackground().mutate().setAlpha(255);
                    activityName.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pixels scrolled in total, updated only by the list's scroll listener.
     */
    private int mDistanceY = 0;

    /**
     * Builds the label shown as each tab's custom view: the given text at 14sp in black.
     */
    private View getView(String s) {
        TextView textView;
        textView = new TextView(this);
        textView.setText(s);
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.black));
        return textView;
    }

    /**
     * The last attribute array reported by skuAdapter, with one entry per skuList dimension. An
     * empty entry means that dimension is not chosen yet.
     */
    private String[] selectedAttr;
    private List<Sku> skuList;
    private TextView commodity_price, repertory;
    private TextView selected_info;
    private Button ok;
    private View skuView;
    private List<SkuListInfo> skuListInfos;
    /**
     * A relative image path that is prefixed with Constant.BASE_URL when loaded. It starts as the
     * first product title image and changes when the chosen attributes share one SKU image.
     */
    private String skuImg;
    private RecyclerView skuRecyclerView;

    /**
     * State 0 only checks login when OK is pressed. State 1 checks login and a quantity of at
     * least 1, then opens order confirmation and hides the pop-up. The OK listener is replaced on
     * each call, so the latest state wins. The pop-up appears only after a model has arrived.
     */
    public void showPropertySelectPop(final int state) {
        ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Out-of-stock (status 1) and off-shelf (status 2) block the purchase before any
                // selection check.
                if (model.getStatus() == 1) {
                    showToast("无库存");
                    return;
                }
                if (model.getStatus() == 2) {
                    showToast("商品已下架");
                    return;
                }
                // When no complete SKU is selected, the toast lists the missing dimension keys.
                // For example, with keys Color and Size and selectedAttr ["Red", ""], only Size is
                // listed. With no selection yet, every key is listed.
                if (currentSelectedSku == null) {//currentSelectedSku是选中的某个商品
                    String toast = "请选择：";
                    if (selectedAttr != null) {
                        //已选
                        for (int i = 0; i < selectedAttr.length; i++) {
                            if (TextUtils.isEmpty(selectedAttr[i])) {
                                toast += skuList.get(i).getKey() + " ";
                            }
                        }
                    } else {
                        //未选
                        for (Sku sku : skuList) {
                            toast += sku.getKey() + " ";
                        }
                    }
                    showToast(toast);
                    return;
                }
                if (state == 0) {
                    if (TextUtils.isEmpty(token)) {
                        showToast("请先登录");
                        startActivity(new Intent(DetailsCrowdFuntingActivity.this, LoginActivity.class));
                        return;
                    }
                } else if (state == 1) {
                    if (TextUtils.isEmpty(token)) {
                        showToast("请先登录");
                        startActivity(new Intent(DetailsCrowdFuntingActivity.this, LoginActivity.class));
                        return;
                    }
                    // current is the quantity held by the SKU adapter.
                    if (skuAdapter.current < 1) {
                        showToast("商品数量至少为1");
                        return;
                    }
                    toPay();
                    PopWindowUtils.hidePopWindow();
                }
            }
        });
        if (model != null) {
            if (TextUtils.isEmpty(skuImg)) {
                // Uses the first entry of the comma-separated title image list, and only while no
                // SKU-specific image has been chosen.
                skuImg = model.getData().getCrowdfundActivity().getGoodsTitileImgUrls().split(",")[0];
            }
            MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img, this);
            shop_img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    if (PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().isShowing()) {
                        // Clears the animation so the pop-up does not replay its slide when this
                        // screen comes back from the photo viewer. onResume puts the style back.
                        PopWindowUtils.getPopWindow().setAnimationStyle(0);
                        PopWindowUtils.getPopWindow().update();
                    }
                    Intent intent = new Intent(DetailsCrowdFuntingActivity.this, PhotoViewActivity.class);
                    intent.putExtra("url", skuImg);
                    startActivity(intent);
                }
            });
            // Price, stock and prompt are filled only while empty, so values set by an earlier
            // selection stay visible when the pop-up is reopened.
            if (TextUtils.isEmpty(commodity_price.getText().toString().trim())) {
                commodity_price.setText("¥" + model.getData().getCrowdfundActivity().getStorePrice());
            }

            if (TextUtils.isEmpty(repertory.getText().toString().trim())) {
                repertory.setText("库存" + model.getData().getCrowdfundActivity().getRemainderNumber() + "件");
            }
            if (TextUtils.isEmpty(selected_info.getText().toString())) {
                String toast = "请选择：";
                for (Sku sku : skuList) {
                    toast += sku.getKey() + " ";
                }
                selected_info.setText(toast);
            }

            skuAdapter.notifyDataSetChanged();
            // Shows skuView anchored to the bottom of root_layout at a fixed height of 402 dp with
            // a transparent background.
            PopWindowUtils.showPopWindow2(
                    this,
                    PopWindowUtils.showAtLocation,
                    -1,
                    DensityUtil.dip2px(this, 402),
                    new ColorDrawable(Color.TRANSPARENT),
                    R.style.popwin_anim_style_bottom_top,
                    skuView,
                    root_layout,
                    Gravity.BOTTOM,
                    null, 0, 0,
                    null);
        }
    }

    /**
     * Sends one order line (quantity from skuAdapter, the selected SKU's id and the store id) as
     * JSON under "params", together with the activity's ids. It relies on model and
     * currentSelectedSku being set, which the OK listener checks before calling it.
     */
    public void toPay() {
        Intent intent = new Intent(DetailsCrowdFuntingActivity.this, ConfirmOrderActivity.class);
        List<GetConfirmOrderInfoParams> list = new ArrayList<>();
        GetConfirmOrderInfoParams params = new GetConfirmOrderInfoParams();
        params.setNum(skuAdapter.current);
        params.setSkuId(currentSelectedSku.getSkuId());
        params.setStoreId(model.getData().getCrowdfundActivity().getStoreId());
        list.add(params);
        intent.putExtra("type", "1");
        intent.putExtra("style", "1");
        intent.putExtra("commodityId", "" + model.getData().getCrowdfundActivity().getCommodityId());
        intent.putExtra("activityId", "" + model.getData().getCrowdfundActivity().getActivityId());
        intent.putExtra("activityType", "" + model.getData().getCrowdfundActivity().getActivityType());
        intent.putExtra("params", GsonManager.toJson(list));
        startActivity(intent);
    }

    /**
     * Uses the same shared pop-up slot as the SKU selector, so both its close button and
     * hidePopWindow close whichever of the two is showing.
     */
    public void showProductParameter(List<Sku> skuList) {
        View parameterView = View.inflate(this, R.layout.product_parameter, null);

        Button close = (Button) parameterView.findViewById(R.id.close);
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        RecyclerView recyclerView = (RecyclerView) parameterView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        ProductParameterRecyAdapter productParameterRecyAdapter = new ProductParameterRecyAdapter(this, skuList);
        recyclerView.setAdapter(productParameterRecyAdapter);
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, -1, DensityUtil.dip2px(this, 402), new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_bottom_top, parameterView, root_layout, Gravity.BOTTOM, null, 0, 0, null);
    }

    /**
     * Set once any response or error has come back. onNetChange uses it to resend the details
     * request only after the first attempt has finished without a model.
     */
    boolean requestDone = false;

    @Override
    public void showMessage(Object msg) {
        // Every update runs on the UI thread because it touches views. A message that is not a
        // DetailsCrowdModel is only shown as a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    body_layout.setVisibility(View.VISIBLE);
                }
                if (msg instanceof DetailsCrowdModel) {
                    model = (DetailsCrowdModel) msg;
                    requestDone = true;
                    // Status 1 shows the out-of-stock banner, status 2 the off-shelf banner, and
                    // any other status hides it.
                    if (model.getStatus() == 1) {
                        error_commodity.setVisibility(View.VISIBLE);
                        error_commodity.setText("无库存");
                    } else if (model.getStatus() == 2) {
                        error_commodity.setVisibility(View.VISIBLE);
                        error_commodity.setText("商品已下架");
                    } else {
                        error_commodity.setVisibility(View.GONE);
                    }
                    if (model.getData() != null) {

                        //即将开始/已开始
                        if (model.getData().getCrowdfundActivity().getStatus() == 1) {
                            error_commodity.setVisibility(View.VISIBLE);
                            error_commodity.setText(model.getData().getCrowdfundActivity().getDistanceStartTime());
                            buy_it_now.setVisibility(View.GONE);
                        } else {
                            // Hides the banner only when the stock or off-shelf message is not
                            // using it.
                            if (model.getStatus() != 1 && model.getStatus() != 2) {
                                error_commodity.setVisibility(View.GONE);
                            }
                            buy_it_now.setVisibility(View.VISIBLE);
                        }
                        shareModel = model.getData().getSharInfo();
                        relativelayout.setVisibility(View.VISIBLE);
                        adapter.setData(model);
                        // Replaces the intent id with the server's id, which the browsing-history,
                        // collect and refetch calls then use.
                        commodityId = "" + model.getData().getCrowdfundActivity().getCommodityId();
                        presenter.addBrowsingHistory(token, commodityId);
                        // A collect flag of 0 checks the box and 1 unchecks it. Any other value
                        // leaves it as it is.
                        if (model.getData().getCrowdfundActivityMap().getCollectFlag() == 0) {
                            collect_checkbox.setChecked(true);
                        } else if (model.getData().getCrowdfundActivityMap().getCollectFlag() == 1) {
                            collect_checkbox.setChecked(false);
                        }
                        // The specification is a JSON array of Sku. Each value's comma-separated
                        // options become Tag entries, so "Red,Blue" gives the trimmed tags Red and
                        // Blue. Null entries are skipped, and results are appended to skuList.
                        Sku[] skus = GsonManager.getGson(model.getData().getCommodityMap().getSpecification(), Sku[].class);
                        for (Sku sku : skus) {
                            if (sku != null) {
                                List<Tag> skuTagList = new ArrayList<Tag>();
                                String[] skuValues = sku.getValue().split(",");
                                for (String skuValue : skuValues) {
                                    Tag tag = new Tag(skuValue.trim(), true);
                                    skuTagList.add(tag);
                                }
                                sku.setList(skuTagList);
                                sku.setValue(sku.getValue());
                                skuList.add(sku);
                            }
                        }
                        skuListInfos = model.getData().getSkuList();

                        // Rewrites each SKU's specification in skuList order, which means
                        // dimension by dimension, then tag by tag. The joined string then matches
                        // the attribute arrays from skuAdapter. With dimensions Color [Red, Blue]
                        // and Size [S, M], "M,Red" becomes "Red,M".
                        for (int i = 0; i < skuListInfos.size(); i++) {
                            List<String> stringList = new ArrayList<>();
                            List<String> strings = Arrays.asList(skuListInfos.get(i).getSpecification().split(","));
                            for (int j = 0; j < skuList.size(); j++) {
                                for (int k = 0; k < skuList.get(j).getList().size(); k++) {
                                    for (int l = 0; l < strings.size(); l++) {
                                        if (skuList.get(j).getList().get(k).getName().equals(strings.get(l).trim())) {
                                            stringList.add(strings.get(l));
                                        }
                                    }
                                }
                            }
                            skuListInfos.get(i).setSpecification(listToString(stringList));
                        }
                        // skuAdapter exists only from this point. showPropertySelectPop,
                        // selectedAttr, uncheckAttr and toPay all dereference it.
                        skuAdapter = new DetailsCrowdPropertySelectAdapter(skuList, skuListInfos, DetailsCrowdFuntingActivity.this);
                        skuRecyclerView.setAdapter(skuAdapter);
                        // The adapter reports each tag selection or deselection with the full
                        // attribute array, and the two methods below handle it.
                        skuAdapter.setSKUInterface(new SKUInterface() {
                            @Override
                            public void selectedAttribute(String[] attr) {
                                selectedAttr(attr);
                            }

                            @Override
                            public void uncheckAttribute(String[] attr) {
                                uncheckAttr(attr);
                            }
                        });
                    } else {
                        // With no data, the bottom action area is hidden.
                        relativelayout.setVisibility(View.GONE);
                    }
                } else {
                    showToast(msg.toString());
                }
            }
        });

    }

    private DetailsCrowdModel model;
    /**
     * Non-null only when the joined attribute array equals some SKU's trimmed specification, which
     * means every dimension is chosen.
     */
    private SkuListInfo currentSelectedSku;

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        requestDone = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    body_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Drop-down menu under v. Messages and history need login, home clears CacheActivity after
     * starting HomeActivity, and share uses the plain URL without the phone fragment. The x offset
     * puts the 120 dp menu's right edge 5 dp inside the anchor's right edge. At density 2 with a
     * 30 px anchor: -(240 - 30 + 10) = -220 px.
     */
    private void showMore(View v) {
        View moreView = View.inflate(this, R.layout.pop_more, null);
        TextView messageCenter = (TextView) moreView.findViewById(R.id.msg);
        messageCenter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsCrowdFuntingActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(DetailsCrowdFuntingActivity.this, MessageCenterActivity.class));
            }
        });
        TextView home = (TextView) moreView.findViewById(R.id.home);
        home.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(DetailsCrowdFuntingActivity.this, HomeActivity.class);
                intent.putExtra("details", 1);
                startActivity(intent);
                PopWindowUtils.hidePopWindow();
                CacheActivity.removeAll();
            }
        });
        TextView history = (TextView) moreView.findViewById(R.id.history);
        history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsCrowdFuntingActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(DetailsCrowdFuntingActivity.this, HistoryActivity.class));
            }
        });
        TextView share = (TextView) moreView.findViewById(R.id.share);
        share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                if (shareModel == null) {
                    return;
                }

                ShareModel model = new ShareModel();
                model.setTitle(shareModel.getTitle());
                model.setCopyTitle(shareModel.getDescribe());
                model.setImg(shareModel.getGoodsTitileImgUrls());
                model.setUrl(shareModel.getUrl());
                ShareUtils.showShare(DetailsCrowdFuntingActivity.this, root_layout, listener, model);
            }
        });

        PopWindowUtils.showPopWindow2(
                DetailsCrowdFuntingActivity.this,
                PopWindowUtils.showAsDropDown,
                DensityUtil.dip2px(this, 120),
                WindowManager.LayoutParams.WRAP_CONTENT,

                new ColorDrawable(Color.TRANSPARENT),
                R.style.popwin_anim_style_top_bottom,
                moreView,
                null,
                0,
                v,
                -(DensityUtil.dip2px(this, 120) - v.getMeasuredWidth() + DensityUtil.dip2px(this, 5)),
                0,
                null);
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        if (model == null) {
                            body_layout.setVisibility(View.GONE);
                        }
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        if (requestDone && model == null) {
                            presenter.getCrowdFundDetails(token, commodityId);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onWbShareSuccess() {
        // Weibo share results are reported to the user as toasts.
        showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端返回的数据, 回调给onWbShareSuccess || onWbShareCancel() || onWbShareFail()
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Tencent SDK deliver the result to listener before the specific request and
        // result codes are checked below.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // QQ分享的请求码与结果码
        if (requestCode == 10100) {
            // Only these three result codes call handleResultData.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, listener);
            }
        }
    }

    /**
     * Tencent share results are only logged, unlike the Weibo results, which show toasts.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }

    /**
     * Both callbacks are empty, so the timer's ticks have no visible effect.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
        }
    }


    /**
     * First finds the exact SKU for attr, if there is one. Next it collects every SKU whose values
     * match all the chosen positions. When all of those share one image, that image is shown. Last
     * it shows either the missing dimensions or the chosen values with price and stock. For
     * example, ["Red", ""] keeps every Red SKU as an option and lists Size as missing.
     */
    public void selectedAttr(String[] attr) {
        currentSelectedSku = null;
        for (SkuListInfo skuListInfo : model.getData().getSkuList()) {
            if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", attr).trim())) {
                currentSelectedSku = skuListInfo;
                break;
            }
        }
        List<SkuListInfo> options = new ArrayList<>();
        for (SkuListInfo goodsModel : model.getData().getSkuList()) {
            String[] str = goodsModel.getSpecification().split(",");
            boolean eq = true;
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < attr.length; i++) {
                if (!TextUtils.isEmpty(attr[i])) {
                    list.add(i);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                // Compares by index, which depends on showMessage having put each SKU's
                // specification into skuList order.
                if (!attr[list.get(i)].equals(str[list.get(i)])) eq = false;
            }
            if (eq) {
                options.add(goodsModel);
            }
        }

        boolean isImgSame = true;
        for (int i = 0; i < options.size(); i++) {
            if (!options.get(i).getImgUrl().equals(options.get(0).getImgUrl())) {
                isImgSame = false;
                break;
            }
        }
        LogUtils.d("最终结果", GsonManager.toJson(options) + "\t" + isImgSame);
        if (isImgSame) {
            skuImg = options.get(0).getImgUrl();
            MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img, this);
        }

        String[] a = attr;
        selectedAttr = a;
        String toast = "请选择：";
        boolean allChose = true;
        for (int i = 0; i < a.length; i++) {
            if (TextUtils.isEmpty(a[i])) {
                toast += skuList.get(i).getKey() + " ";
                allChose = false;
            }
        }

        if (allChose) {
            selected_info.setText("已选：" + TextUtils.join(",", a));
            SkuListInfo selectedModel = null;
            for (SkuListInfo skuListInfo : model.getData().getSkuList()) {
                if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", a))) {
                    selectedModel = skuListInfo;
                    break;
                }
            }
            if (selectedModel != null) {
                commodity_price.setText("¥" + ArithUtils.doubleToString(selectedModel.getStorePrice()));
                repertory.setText("库存" + selectedModel.getRepertory() + "件");
                // The adapter's limit is first the SKU's stock. A positive per-activity limit then
                // overrides it: with stock 50 and limit 2, the quantity is capped at 2.
                if (currentSelectedSku != null) {
                    skuAdapter.setRepertory(selectedModel.getRepertory());
                }
                if (model.getData().getCrowdfundActivity().getLimitsNum() > 0) {
                    skuAdapter.setRepertory(model.getData().getCrowdfundActivity().getLimitsNum());
                    skuAdapter.setLimit(true);
                }
            }

        } else {
            selected_info.setText(toast);
        }
    }

    /**
     * Handles a deselection the same way as selectedAttr but never changes the image. When the
     * selection is incomplete, price and stock go back to the activity-level values, and the
     * quantity cap is still applied.
     */
    public void uncheckAttr(String[] attr) {
        currentSelectedSku = null;
        for (SkuListInfo skuListInfo : model.getData().getSkuList()) {
            if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", attr).trim())) {
                currentSelectedSku = skuListInfo;
                break;
            }
        }
        String[] a = attr;
        SkuListInfo selectedModel = null;
        String toast = "请选择：";
        boolean allChose = true;
        for (int i = 0; i < a.length; i++) {
            if (TextUtils.isEmpty(a[i])) {
                toast += skuList.get(i).getKey() + " ";
                allChose = false;
            }
        }
        if (allChose) {
            selected_info.setText("已选：" + TextUtils.join(",", a));
            for (SkuListInfo skuListInfo : model.getData().getSkuList()) {
                if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", a))) {
                    selectedModel = skuListInfo;
                    break;
                }
            }
            if (selectedModel != null) {
                commodity_price.setText("¥" + ArithUtils.doubleToString(selectedModel.getStorePrice()));
                repertory.setText("库存" + selectedModel.getRepertory() + "件");
                if (currentSelectedSku != null) {
                    skuAdapter.setRepertory(selectedModel.getRepertory());
                }
            }
            // Whether or not a SKU matched, a positive activity limit replaces the stock cap
            // whenever every dimension is chosen.
            if (model.getData().getCrowdfundActivity().getLimitsNum() > 0) {
                skuAdapter.setRepertory(model.getData().getCrowdfundActivity().getLimitsNum());
                skuAdapter.setLimit(true);
                return;
            }
        } else {
            selected_info.setText(toast);
            repertory.setText("库存" + model.getData().getCrowdfundActivity().getRemainderNumber() + "件");
            commodity_price.setText("¥" + model.getData().getCrowdfundActivity().getStorePrice());

            if (currentSelectedSku != null) {
                skuAdapter.setRepertory(model.getData().getCrowdfundActivity().getRemainderNumber());
            }
            if (model.getData().getCrowdfundActivity().getLimitsNum() > 0) {
                skuAdapter.setRepertory(model.getData().getCrowdfundActivity().getLimitsNum());
                skuAdapter.setLimit(true);
            }
        }
    }

    /**
     * Joins with commas and no trailing separator: ["Red", "M"] gives "Red,M", and an empty list
     * gives "".
     */
    private String listToString(List<String> list) {
        String stringText = "";
        for (int x = 0; x < list.size(); x++) {
            if (x == list.size() - 1) {
                stringText += list.get(x);
            } else {
                stringText += list.get(x) + ",";
            }
        }
        return stringText;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTaskRoot()) {
                startActivity(new Intent(this, HomeActivity.class));
                this.finish();
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
