package com.alsavo.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.alsavo.adapter.DetailsPropertySelectAdapter;
import com.alsavo.adapter.DetailsRecyclerViewAdapter;
import com.alsavo.adapter.ProductParameterRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ActivityCountModel;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.GetConfirmOrderInfoParams;
import com.alsavo.model.LimitStatusModel;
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
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.SKUInterface;
import com.alsavo.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 商品详情
 * <p/>
 * activityType
 * backActivityType2:秒杀
 * backActivityType3:拼团
 */
public class DetailsActivity extends BaseActivity implements DetailsView ,WbShareCallback   {
    /**
     * Value sent as the goto_shopping_cart extra when the cart icon brings HomeActivity forward
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static final int SHOPPING_CART = 123;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.customer_service)
    CheckBox customer_service;
    @Bind(R.id.collect_checkbox)
    CheckBox collect_checkbox;
    @Bind(R.id.shop)
    TextView shop;
    @Bind(R.id.add_cart)
    TextView add_cart;
    @Bind(R.id.buy_it_now)
    TextView buy_it_now;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    /**
     * After each DetailsModel arrives, exactly one of error_commodity and normal_commodity is
     * visible. The text view carries the out-of-stock, delisted or purchase-limit reason chosen in
     * showMessage.
     */
    @Bind(R.id.error_commodity)
    TextView error_commodity;
    @Bind(R.id.normal_commodity)
    LinearLayout normal_commodity;
    /**
     * Shown only when the DetailsModel carries data, and hidden when getData() is null.
     */
    @Bind(R.id.relativelayout)
    RelativeLayout relativelayout;
    @Bind(R.id.shopping_cart)
    ImageView shopping_cart;

    /**
     * Main list adapter. initView builds it with the four section entries, and showMessage hands
     * it the model through setData.
     */
    private DetailsRecyclerViewAdapter adapter;
    /**
     * Created in showMessage once a model with data arrives, and null before that. Its current
     * field holds the chosen quantity, and it receives the stock caps through setRepertory,
     * setLimitRepertory and setLimit.
     */
    private DetailsPropertySelectAdapter skuAdapter;
    /**
     * Attribute groups parsed from the commodity's specification JSON, with each Sku holding its
     * comma-separated values as Tags. Index i here matches index i of every selectedAttr array,
     * which is how missing attributes are named in the prompts.
     */
    private List<Sku> skuList;
    /**
     * Created in initView. Its results reach this activity through showMessage and showError.
     */
    public DetailsPresenter presenter;

    private LinearLayoutManager manager;
    /**
     * Latest details from the presenter, null until one arrives. onNetChange retries the request
     * only while it is still null.
     */
    private DetailsModel model;
    /**
     * Kept as a string, but showMessage parses it back with Integer.parseInt, so it must hold
     * digits such as "42" or "-1".
     */
    private String commodityId;
    private String timeId;
    /**
     * Empty when the user is not logged in. It is re-read from shared preferences in initView and
     * in every onResume, so a login done on LoginActivity takes effect on return.
     */
    public  String token;
    private Handler mHandler;
    /**
     * Receives results from the Tencent share SDK, both through ShareUtils.showShare and through
     * onActivityResult.
     */
    private BaseUiListener listener;

    /**
     * Inflated once in initView and reused for every opening of the SKU pop-up, so the price,
     * stock and selection texts inside it keep their values between openings. onResume compares
     * the pop-up's content view with it to tell whether the SKU pop-up is the one showing.
     */
    private View skuView;
    private ImageView shop_img;
    private TextView commodity_price;
    private TextView repertory;
    private TextView selected_info;
    private RecyclerView skuRecyclerView;
    /**
     * Relative image path shown in the pop-up, prefixed with Constant.BASE_URL when loaded. It
     * starts as the first comma-separated title image, and selectedAttr replaces it when every SKU
     * matching the partial selection has the same image.
     */
    private String skuImg;
    /**
     * Last full array from selectedAttr, with one entry per skuList group and empty strings for
     * unchosen groups. It is null until the first choice, and in that case the ok button lists
     * every group as missing.
     */
    private String[] selectedAttr;
    private Button ok;
    /**
     * The SKU whose specification equals the comma-joined selection. It is null while any group is
     * unchosen or nothing matches, and the ok button refuses to go on without it.
     */
    private SkuListInfo currentSelectedSku;
    /**
     * Replaced in showMessage by the model's own list after each specification string has been
     * reordered to follow skuList.
     */
    private List<SkuListInfo> skuListInfos;
    private RelativeLayout custom_layout;
    private ImageView custom_img;
    private TextView explain;
    private TextView go_custom;

    /**
     * customId stays -1 when the intent has no customId extra, and the pop-up shows that case as
     * not yet customised. customImage is the path shown when a customisation exists.
     */
    private String customImage;
    private int customId=-1;
    /**
     * Copied from the commodity info in showMessage. The value 0 shows the customisation row and
     * makes the SKU pop-up 452 dp tall instead of 402 dp; -1 means no details have arrived yet.
     */
    private int judgeCustom=-1;

    /**
     * Tab labels. The index of each label is the position handled by the tab click listener in
     * initData, so their order fixes which list position each tab scrolls to.
     */
    private String[] tabs={"商品","评价","详情"};
    /**
     * Polls the activity's participation count while a flash sale or group buy is below its cap.
     */
    private MyCountDownTimer countDownTimer;

    //参与人数
    private int number=0;
    //add_cart_flag 0   加入购物车     1：秒杀   2：团购
    private int add_cart_flag=0;
      /**
       * Set true when a details request ends, either by showMessage on success or by showError on
       * failure. onNetChange repeats the request only when this is true and model is still null,
       * so a request still in flight is not sent twice.
       */
      boolean requestFinished=false;

    /**
     * Restarts what onPause stopped. It re-reads the token, restores the SKU pop-up's slide
     * animation and, for an activity still below its cap, fetches the count once and restarts the
     * one-second poll.
     */
    @Override
    protected void onResume() {
        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart("Details");
        MobclickAgent.onResume(this);
        super.onResume();
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // The shop_img click sets the pop-up's animation to 0 before opening PhotoViewActivity.
        // 200 ms after returning, the bottom-to-top style is put back and update() applied, but
        // only when the pop-up still shows skuView rather than another pop-up.
        if (PopWindowUtils.getPopWindow() != null) {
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
        // Flash sales (backActivityType2) are capped by getParticipateNumber and group buys
        // (backActivityType3) by getOfferedNum, and an activity id of -1 is treated as no
        // activity. With number 7 and a cap of 10, the count is fetched now and polling restarts;
        // with 10 of 10 the timer stays cancelled.
        if (null!=model&&null!=model.getData().getActivityInfo()){
            if (model.getData().getActivityInfo().getActivityId() != -1) {
                if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀
                    if (number>=model.getData().getActivityInfo().getParticipateNumber()){
                        countDownTimer.cancel();
                    }else {
                        presenter.getActivityCommodityBusinessNum(token,model.getData().getActivityInfo().getActivityId()+"",model.getData().getCommodityInfo().getCommodityId()+"");
                        countDownTimer.start();
                    }
                }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团
                    if (number>=model.getData().getActivityInfo().getOfferedNum()){
                        countDownTimer.cancel();
                    }else {
                        presenter.getActivityCommodityBusinessNum(token,model.getData().getActivityInfo().getActivityId()+"",model.getData().getCommodityInfo().getCommodityId()+"");
                        countDownTimer.start();
                    }
                }
            }
        }
    }

    /**
     * Stops the count poll and hides any open pop-up while the page is in the background; onResume
     * restarts the poll.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("Details");
        MobclickAgent.onPause(this);
        super.onPause();
        countDownTimer.cancel();
        if (PopWindowUtils.getPopWindow() != null) {
            PopWindowUtils.hidePopWindow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Cancels the poll again; cancelling a CountDownTimer that is already cancelled has no effect.
     */
    @Override
    protected void onStop() {
        super.onStop();
        countDownTimer.cancel();


    }

    /**
     * Clears the adapter's running flag and asks it to recycle its bitmaps. It also stops the
     * timer so onTick no longer calls the presenter after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.running = false;
        countDownTimer.cancel();
       adapter.recycleBitmap();
    }

    /**
     * Rebuilds everything. initView makes a new presenter, timer, list adapter, skuList and pop-up
     * views, then initData asks for the details again and adds the tabs.
     */
    public void refresh() {
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    /**
     * Reads the intent extras and builds the presenter, timer, list and pop-up views. initData and
     * initEvent then use the presenter, the manager and the views created here.
     */
    @Override
    protected void initView() {
        super.initView();
        listener = new BaseUiListener();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // The application's preferences field was assigned just above, and the token is read from
        // it. The click handlers also read the token through that same field.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
         mHandler = new Handler();
        // Created with a Long.MAX_VALUE duration and a 1000 ms interval, so onTick, not onFinish,
        // is what matters. Each tick requests the count again until a lifecycle method or a cap
        // check cancels the timer.
        countDownTimer = new MyCountDownTimer(Long.MAX_VALUE,1000);
        presenter = new DetailsPresenter(this, this);
        // inspectNet comes from the base activity. Without a connection the body stays hidden
        // until onNetChange reports one.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        // Registered with CacheActivity, which the home item in showMore clears with removeAll.
        CacheActivity.addActivity(this);

        // The id may arrive as a string extra or as an int extra. An int 42 becomes "42", and with
        // neither present the id becomes "-1".
        commodityId = getIntent().getStringExtra("commodityId");
        if (TextUtils.isEmpty(commodityId)) {
            commodityId = getIntent().getIntExtra("commodityId", -1) + "";
        }
        timeId = getIntent().getStringExtra("timeId");
        // The visit is recorded as soon as the page opens, with whatever token is stored, even an
        // empty one.
        presenter.addBrowsingHistory(token, commodityId);

        customId = getIntent().getIntExtra("customId", -1);
        customImage = getIntent().getStringExtra("customImage");

        // Section entries for DetailsRecyclerViewAdapter in display order. The tab clicks and the
        // scroll listener refer to list positions 0 to 3, so changing this order changes which
        // section each tab reaches.
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(3);
        list.add(1);
        list.add(2);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new DetailsRecyclerViewAdapter(this, list);
        // Both pull-to-refresh and load-more are turned off, so the layout only wraps the list.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadmore(false);
        recyclerView.setAdapter(adapter);

        skuList= new ArrayList<>();

        // The pop-up content is built once here. Its list gets a layout manager now, but its
        // adapter only in showMessage, when the SKU data exists.
        skuView = View.inflate(this, R.layout.details_property_select, null);
        shop_img = (ImageView) skuView.findViewById(R.id.shop_img);
        ok = (Button) skuView.findViewById(R.id.ok);
        commodity_price = (TextView) skuView.findViewById(R.id.commodity_price);
        repertory= (TextView) skuView.findViewById(R.id.repertory);
        selected_info = (TextView) skuView.findViewById(R.id.selected_info);
        skuRecyclerView = (RecyclerView) skuView.findViewById(R.id.recyclerView);
        custom_layout= (RelativeLayout) skuView.findViewById(R.id.custom_layout);
        custom_img = (ImageView) skuView.findViewById(R.id.custom_img);
        explain= (TextView) skuView.findViewById(R.id.explain);
        go_custom = (TextView) skuView.findViewById(R.id.go_custom);

        // A separate layout manager for the SKU list. This local shadows the manager field, which
        // stays with the main list for tab scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        skuRecyclerView.setLayoutManager(manager);

        ((ImageView) skuView.findViewById(R.id.back_img)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The back image only hides the pop-up; no selection field is touched.
                PopWindowUtils.hidePopWindow();
            }
        });

        // Starts empty and is replaced by the model's list in showMessage.
        skuListInfos=new ArrayList<>();
    }

    /**
     * Requests the details, whose answer arrives later through showMessage, and builds one tab per
     * label.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter.getCommodityDetails(token, commodityId, timeId);

        // Each tab gets a TextView label from getView. The click listener goes on the label's
        // parent, the tab's own view, so a tap anywhere on the tab scrolls the main list instead
        // of relying on TabLayout's selection callback.
        for (int i=0;i<tabs.length;i++){
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(getView(tabs[i]));
            if (tab.getCustomView()!=null){
                // position is copied to a final local so the anonymous listener can capture it.
                final int position=i;
                ((View)tab.getCustomView().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtils.d("位置",position+"");
                        switch (position){
                            case 0:
                                recyclerView.scrollToPosition(0);
                                break;
                            case 1:
                                recyclerView.scrollToPosition(1);
                                break;
                            case 2:
                                // Reached only for position 2, so this places list item 2 at 3 px
                                // from the top. The scroll listener highlights this tab only when
                                // item 3 becomes the last visible one.
                                manager.scrollToPositionWithOffset(position,3);
                                break;
                        }
                    }
                });
            }
            tabLayout.addTab(tab);
        }

    }

    /**
     * Wires the bottom bar, the header buttons and the scroll-to-tab sync. Most handlers go
     * through NoDoubleClickListener, while the collect and customer-service checkboxes use a plain
     * click listener.
     */
    @Override
    protected void initEvent() {
        super.initEvent();



        // Carries SHOPPING_CART under goto_shopping_cart for HomeActivity to read. CLEAR_TOP
        // brings back an existing HomeActivity in the stack.
        shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(DetailsActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goto_shopping_cart",SHOPPING_CART);
                startActivity(intent);
            }
        });

        more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                showMore(v);
            }
        });
        // The checkbox has already toggled when onClick runs, so its new state picks the call:
        // checked adds the collection, unchecked cancels it. Without a token the toggle is undone
        // and the user is sent to log in.
        collect_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                    collect_checkbox.setChecked(!collect_checkbox.isChecked());
                } else {
                    if (collect_checkbox.isChecked()) {
                        // The token is read again from preferences here rather than from the token
                        // field.
                        presenter.addCollectionCommodity(((MyApplication) getApplication()).sharedPreferences.getString("token", ""), commodityId);
                    } else {
                        presenter.cancelCommodityCollect(((MyApplication) getApplication()).sharedPreferences.getString("token", ""), commodityId);
                    }
                }
            }
        });
        customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also a checkbox, but its checked state is ignored. A logged-in user is sent to a
                // web page holding the service conversation.
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(DetailsActivity.this, WebActivity.class);
                    intent.putExtra("title", "客服-会话");
                    intent.putExtra("url", "http://m.tb.cn/x.ent6mE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        // The store id comes from the loaded model, so this button relies on showMessage having
        // stored one.
        shop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (TextUtils.isEmpty(token)){
                    showToast("请先登录");
                    startActivity(new Intent(DetailsActivity.this,LoginActivity.class));
                }else {
                    Intent intent = new Intent(DetailsActivity.this, ShopActivity.class);
                    intent.putExtra("shopId", model.getData().getShopInfo().getStoreId() + "");
                    startActivity(intent);
                }
            }
        });
        // add_cart_flag 0 opens the pop-up in cart mode. In a flash sale (1) or group buy (2) the
        // same button shows the count and opens the pop-up in buy-now mode, like buy_it_now.
        add_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (add_cart_flag==0) {
                    showPropertySelectPop(0);
                }else {
                    showPropertySelectPop(1);
                }
            }
        });
        buy_it_now.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                showPropertySelectPop(1);
            }
        });
        // When this is the last activity in its task, HomeActivity is started first so finishing
        // does not leave the task empty. onKeyDown does the same for the hardware back key.
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                if (isTaskRoot()) {
                    startActivity(new Intent(DetailsActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Keeps the tab highlight in step with scrolling, based on the last visible list position:
        // 0 selects the first tab, 1 the second and 3 the third, while 2 keeps the current one.
        // posintion stores the last position handled, so a tab is selected only when that position
        // changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int posintion;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int lastItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (lastItemPosition!=posintion){
                        switch (lastItemPosition){
                            case 0:
                                tabLayout.getTabAt(0).select();
                                break;
                            case 1:
                                tabLayout.getTabAt(1).select();
                                break;
                            case 3:
                                tabLayout.getTabAt(2).select();
                                break;
                        }
                        posintion=lastItemPosition;
                    }
                }
            }
        });
    }

    /**
     * Plain 14 sp black label used as each tab's custom view.
     */
    private View getView(String name){
        TextView textView=new TextView(this);
        textView.setText(name);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.black));
        return  textView;
    }

    /**
     * Opens the SKU pop-up in mode state: 0 adds to the cart, 1 buys now. The ok listener is
     * replaced on every call so it captures the current mode. Nothing is shown while model is
     * null.
     */
    public void showPropertySelectPop(final int state) {
        //state==0       加入购物车
        //state==1       立即购买

        ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Checks run in this order: status 1 (no stock) and status 2 (delisted) stop at
                // once, then a missing SKU, then login. A logged-out user is therefore first told
                // what to choose.
                if (model.getStatus()==1){
                    showToast("无库存");
                    return;
                }
                if (model.getStatus()==2){
                    showToast("商品已下架");
                    return;
                }

                // Lists the groups still unchosen. With skuList keys colour and size and
                // selectedAttr ["red", ""], the toast names only size; before any choice,
                // selectedAttr is null and every key is named.
                if (currentSelectedSku == null) {
                    String string = "请选择：";
                    if (selectedAttr != null) {
                        for (int i = 0; i < selectedAttr.length; i++) {
                            if (TextUtils.isEmpty(selectedAttr[i])) {
                                string = string + skuList.get(i).getKey() + " ";
                            }
                        }
                    } else {
                        for (Sku sku : skuList) {
                            string = string + sku.getKey() + " ";
                        }
                    }
                    showToast(string);
                    return;
                }
                if (state==0){
                    if (TextUtils.isEmpty(token)){
                        showToast("请先登录");
                        startActivity(new Intent(DetailsActivity.this,LoginActivity.class));
                        return;
                    }
                    // skuAdapter.current is the chosen quantity. A value of 0 or less ends in a
                    // failure toast instead of a request, and the pop-up closes only after the
                    // request is sent.
                    if (model != null && skuAdapter.current >= 1) {
                        presenter.addToShoppingCartCommodity(token, model.getData().getShopInfo().getStoreId() + "", model.getData().getShopInfo().getStoreName(), model.getData().getCommodityInfo().getCommodityId() + "", currentSelectedSku.getSkuId() + "", skuAdapter.current + "");
                        PopWindowUtils.hidePopWindow();
                    } else {
                        showToast("加入失败");
                    }
                }else if (state==1){
                    if (TextUtils.isEmpty(token)){
                        showToast("请先登录");
                        startActivity(new Intent(DetailsActivity.this,LoginActivity.class));
                        return;
                    }
                    // During an activity, buying is refused once number reaches the cap, using the
                    // count last received from polling. For example, a flash sale at 10 of 10
                    // shows the sold-out toast.
                    if (model!=null&&null!=model.getData().getActivityInfo()){
                        if (model.getData().getActivityInfo().getActivityId()!=-1){
                            if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀

                                if (number>=model.getData().getActivityInfo().getParticipateNumber()){
                                    showToast("商品已抢光");
                                    return;
                                }
                            }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团
                                if (number>=model.getData().getActivityInfo().getOfferedNum()){
                                    showToast("参团人数已满");
                                    return;
                                }

                            }
                        }
                    }

                    if (skuAdapter.current<1){
                        showToast("商品数量至少为1");
                        return;
                    }

                    // A commodity with a purchase limit above 0 is first checked on the server
                    // with the commodity id and quantity. With no limit, the order page opens at
                    // once.
                    if (model.getData().getCommodityInfo().getLimitsNum()>0){
                        //  判断是否限购
                        Map<String,String> header=new HashMap<>();
                        header.put("token",((MyApplication)getApplication()).sharedPreferences.getString("token",""));
                        FormBody.Builder formBody=new FormBody.Builder();
                        if (!TextUtils.isEmpty(commodityId)){
                            formBody.add("commodityId",commodityId);
                            formBody.add("num",skuAdapter.current+"");
                        }

                        LogUtils.d("checkLimitStatus",commodityId);

                        // The callback runs on the HTTP client's thread, not on the UI thread.
                        NetRequestUtil.postConn(Constant.checkLimitStatus, header, formBody.build(), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showToast("服务器繁忙");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Status 0 with data true allows the purchase and opens the order
                                // page, and status 0 with data false reports the limit. Any other
                                // status reports a busy server, and an empty body does nothing.
                                String str = response.body().string().trim();
                                LogUtils.json("checkLimitStatus",str);
                                if (!TextUtils.isEmpty(str)){
                                    LimitStatusModel gson = GsonManager.getGson(str, LimitStatusModel.class);
                                    if (gson.getStatus()==0&&gson.isData()){
                                        toPay();
                                    }else  if (gson.getStatus()==0&&!gson.isData()) {
                                        showToast("不满足限购条件");
                                    } else {
                                        showToast("服务器繁忙");
                                    }
                                }

                            }
                        });
                    }else {
                        toPay();
                    }
                    // The pop-up is hidden right after the request is sent, without waiting for
                    // the limit answer.
                    PopWindowUtils.hidePopWindow();
                }
            }
        });
        // The first title image is the fallback picture until selectedAttr picks a SKU image; for
        // a value "a.jpg,b.jpg" it is "a.jpg".
        if (model != null) {
            if (TextUtils.isEmpty(skuImg)) {
                skuImg = model.getData().getCommodityInfo().getGoodsTitileImgUrls().split(",")[0];
            }
            MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img,this);

            // Before the full-size photo opens, the pop-up's animation is set to 0 and updated.
            // onResume restores it 200 ms after the user comes back.
            shop_img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    if (PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().isShowing()) {
                        PopWindowUtils.getPopWindow().setAnimationStyle(0);
                        PopWindowUtils.getPopWindow().update();
                    }
                    Intent intent = new Intent(DetailsActivity.this,PhotoViewActivity.class);
                    intent.putExtra("url",skuImg);
                    startActivity(intent);
                }
            });
            // The price, stock and prompt texts are filled only while empty. What selectedAttr or
            // uncheckAttr wrote therefore survives closing and reopening the reused pop-up.
            if (TextUtils.isEmpty(commodity_price.getText().toString().trim())) {
                commodity_price.setText("¥" + model.getData().getCommodityInfo().getStorePrice());
            }
            if (TextUtils.isEmpty(repertory.getText().toString().trim())){
                repertory.setText("库存"+model.getData().getCommodityInfo().getTotalRepertory()+"件");
            }

            if (TextUtils.isEmpty(selected_info.getText().toString())) {
                String string = "请选择：";
                for (Sku sku : skuList) {
                    string = string + sku.getKey() + " ";
                }
                selected_info.setText(string);
            }

            // Refreshes the attribute list each time the pop-up opens. skuAdapter is set by
            // showMessage whenever the model has data.
            skuAdapter.notifyDataSetChanged();

            // judgeCustom 0 adds the customisation row, so the pop-up is 452 dp tall instead of
            // 402 dp; DensityUtil converts the height to pixels.
            int height;
            if (judgeCustom==0){
                height=DensityUtil.dip2px(this,452);
                custom_layout.setVisibility(View.VISIBLE);
                go_custom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                go_custom.getPaint().setAntiAlias(true);

                // customId -1 means no customisation was passed in, so the row invites the user to
                // customise. Otherwise it shows the customised image, or the SKU image when
                // customImage is empty.
                if (customId==-1){
                    MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img,this);
                    explain.setText("商品未定制");
                    go_custom.setText("马上定制");
                }else {
                    if (!TextUtils.isEmpty(customImage)){
                        MyGlide.intoImg(Constant.BASE_URL + customImage, custom_img,this);
                    }else {
                        MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img,this);
                    }
                    explain.setText("商品已完成定制");
                    go_custom.setText("重新编辑");
                }
            }else {
                height= DensityUtil.dip2px(this,402);
                custom_layout.setVisibility(View.GONE);
            }

            // Shown at the bottom of root_layout with the bottom-to-top animation, which onResume
            // puts back after the photo viewer.
            PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation,-1,height,new ColorDrawable(0),
                    R.style.popwin_anim_style_bottom_top,skuView,root_layout, Gravity.BOTTOM,null, 0,0,null);
        }
    }

    /**
     * Opens ConfirmOrderActivity for one line item built from currentSelectedSku, the chosen
     * quantity and the store. The list is passed as JSON in the params extra, with type "0". It
     * relies on currentSelectedSku being set, which the ok button checks before calling it.
     */
    public void toPay(){
        Intent intent = new Intent(this, ConfirmOrderActivity.class);

        List<GetConfirmOrderInfoParams> list = new ArrayList<>();
        GetConfirmOrderInfoParams params = new GetConfirmOrderInfoParams();
        params.setNum(skuAdapter.current);
        params.setSkuId(currentSelectedSku.getSkuId());
        params.setStoreId(model.getData().getShopInfo().getStoreId());
        list.add(params);

        intent.putExtra("type", "0");
        intent.putExtra("commodityId", model.getData().getCommodityInfo().getCommodityId() + "");
        // activityId is added only for an activity id other than -1, while activityType is always
        // passed.
        if (model.getData().getActivityInfo().getActivityId() != -1) {
            intent.putExtra("activityId", model.getData().getActivityInfo().getActivityId() + "");

        }
        intent.putExtra("activityType", model.getData().getActivityInfo().getActivityType());
        intent.putExtra("params", GsonManager.toJson(list));
        startActivity(intent);

    }


    /**
     * Shows string in a bottom pop-up with its own close button, which hides it.
     */
    public void showDaysTips(String string) {
        View view = View.inflate(this, R.layout.days_tips, null);
        ((Button) view.findViewById(R.id.close)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        ((TextView) view.findViewById(R.id.content)).setText(string);
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation,-1,-2,new ColorDrawable(0),
                R.style.popwin_anim_style_bottom_top,view,root_layout, Gravity.BOTTOM,null, 0,0,null);

    }

    /**
     * Lists the given parameter entries in a 402 dp bottom pop-up. The local adapter and list used
     * here shadow the fields of the same names.
     */
    public void showProductParameter(List<Sku> list) {
        View view = View.inflate(this, R.layout.product_parameter, null);
        ((Button) view.findViewById(R.id.close)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProductParameterRecyAdapter adapter = new ProductParameterRecyAdapter(this, list);
        recyclerView.setAdapter(adapter);
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation,-1,DensityUtil.dip2px(this, 402),new ColorDrawable(0),
                R.style.popwin_anim_style_bottom_top,view,root_layout, Gravity.BOTTOM,null, 0,0,null);

    }

    /**
     * All handling is posted with runOnUiThread so views are touched only on the UI thread. A
     * DetailsModel fills the page and the SKU data, an ActivityCountModel updates the activity
     * counter, and any other object is shown as a toast of its toString().
     */
    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    body_layout.setVisibility(View.VISIBLE);
                }
                if (msg instanceof DetailsModel) {
                    model = (DetailsModel) msg;
                    requestFinished=true;
                    // Status 1 takes priority over status 2, and both take priority over the
                    // purchase-limit check. normal_commodity is shown only when none of them
                    // applies.
                    if (model.getStatus()==1){
                        error_commodity.setVisibility(View.VISIBLE);
                        normal_commodity.setVisibility(View.GONE);
                        error_commodity.setText("无库存");
                    }else if (model.getStatus()==2){
                        error_commodity.setVisibility(View.VISIBLE);
                        normal_commodity.setVisibility(View.GONE);
                        error_commodity.setText("商品已下架");
                    }else if (model.getData()!=null&&!model.getData().getCommodityInfo().isLimitPassed()){
                        error_commodity.setVisibility(View.VISIBLE);
                        normal_commodity.setVisibility(View.GONE);
                        error_commodity.setText("商品限购");
                    }else {
                        error_commodity.setVisibility(View.GONE);
                        normal_commodity.setVisibility(View.VISIBLE);
                    }
                    if (null!=model.getData()){
                        relativelayout.setVisibility(View.VISIBLE);
                        // The commodity id from the intent is written into the model, so later
                        // requests and toPay use it rather than the server's value.
                        model.getData().getCommodityInfo().setCommodityId(Integer.parseInt(commodityId));
                        adapter.setData(model);
                        judgeCustom=model.getData().getCommodityInfo().getJudgeCustom();
                        // collectFlag 0 means collected and checks the box, 1 unchecks it, and any
                        // other value leaves it unchanged.
                        if (model.getData().getCommodityInfo().getCollectFlag() == 0) {
                            collect_checkbox.setChecked(true);
                        } else if (model.getData().getCommodityInfo().getCollectFlag() == 1) {
                            collect_checkbox.setChecked(false);
                        }
                        // Turns the specification JSON into attribute groups: a value such as
                        // "Red, Blue" becomes the tags "Red" and "Blue", and null array entries
                        // are skipped. skuList is only appended to here, never cleared.
                        Sku[] skus = GsonManager.getGson(model.getData().getCommodityInfo().getSpecification(), Sku[].class);
                        for (Sku sku : skus) {
                            if (sku != null) {
                                List<Tag> tags = new ArrayList<>();
                                String[] strings = sku.getValue().split(",");
                                for (String str : strings) {
                                    tags.add(new Tag(str.trim(), true));
                                }
                                sku.setList(tags);
                                sku.setValue(sku.getValue());
                                skuList.add(sku);
                            }
                        }

                        // Rewrites each SKU's specification to follow skuList's group order,
                        // keeping only the parts that match a tag. With groups colour [Red, Blue]
                        // and size [S, M], "M,Red" becomes "Red,M", the same form TextUtils.join
                        // gives for a selection, which is what selectedAttr compares against.
                        // Parts are compared trimmed but kept as written.
                        skuListInfos = model.getData().getSkuListInfo();
                        List<String> list;
                        for (int i = 0; i < skuListInfos.size(); i++) {
                            list=new ArrayList<>();
                           List<String> strings= Arrays.asList(skuListInfos.get(i).getSpecification().split(","));

                            for (int j = 0; j < skuList.size(); j++) {
                                for (int k = 0; k < skuList.get(j).getList().size(); k++) {
                                    for (int l = 0; l < strings.size(); l++) {
                                        if (skuList.get(j).getList().get(k).getName().equals(strings.get(l).trim())) {
                                            list.add(strings.get(l));
                                        }
                                    }
                                }
                            }
                            skuListInfos.get(i).setSpecification(listToString(list));
                        }

                        // The adapter reports choices through SKUInterface: a new choice goes to
                        // selectedAttr, a removed one to uncheckAttr.
                        skuAdapter = new DetailsPropertySelectAdapter(skuList, skuListInfos, DetailsActivity.this);
                        skuRecyclerView.setAdapter(skuAdapter);
                        skuAdapter.setSKUInterface(new SKUInterface() {
                            @Override
                            public void selectedAttribute(String[] selectedAttr) {
                                DetailsActivity.this.selectedAttr(selectedAttr);
                            }
                            @Override
                            public void uncheckAttribute(String[] selectedAttr){
                                uncheckAttr(selectedAttr);
                            }
                        });
                        //限购
                       if (model.getData().getCommodityInfo().getLimitsNum()==1){//限购1件
                             if (skuAdapter!=null){
                                 skuAdapter.setRepertory(-1);
                                 add_cart_flag=0;
                             }
                        }else if (model.getData().getCommodityInfo().getLimitsNum()>1){
                            if (skuAdapter!=null){
                                skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
                                skuAdapter.setLimit(true);
                                add_cart_flag=0;
                            }
                      }

                       // For a flash sale, the remaining places are the cap minus those taken: 10
                       // − 7 = 3 gives setLimitRepertory(3) and setLimitTime(true), while exactly
                       // 1 left passes -1. The purchase limit is then applied again, the button
                       // becomes a green counter such as 7/10, and polling starts only while
                       // places remain.
                       if (null!=model&&null!=model.getData().getActivityInfo()){
                            if (model.getData().getActivityInfo().getActivityId()!=-1){
                                if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀


                                    if (skuAdapter!=null){
                                        //拿到商品的限购数量，减去已经购买的人数，剩下的就是限购的库存数
                                        int repe=model.getData().getActivityInfo().getParticipateNumber()-model.getData().getActivityInfo().getParticipateNumbered();
                                        if (repe==1){
                                            skuAdapter.setLimitRepertory(-1);
                                        }else {
                                            //限购库存
                                            skuAdapter.setLimitRepertory(repe);
                                            skuAdapter.setLimitTime(true);
                                        }
                                    }

                                    if (model.getData().getCommodityInfo().getLimitsNum()==1){//限购1件
                                        if (skuAdapter!=null){
                                            skuAdapter.setRepertory(-1);
                                        }
                                    }else if (model.getData().getCommodityInfo().getLimitsNum()>1){
                                        if (skuAdapter!=null){
                                            skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
                                            skuAdapter.setLimit(true);
                                        }
                                    }

                                    add_cart_flag=1;

                                    add_cart.setText("秒杀"+model.getData().getActivityInfo().getParticipateNumbered()+"/"+model.getData().getActivityInfo().getParticipateNumber());
                                    add_cart.setBackgroundColor(getResources().getColor(R.color.color_00b84b));
                                    number=model.getData().getActivityInfo().getParticipateNumbered();
                                    if (number>=model.getData().getActivityInfo().getParticipateNumber()){
                                        countDownTimer.cancel();
                                    }else {
                                        presenter.getActivityCommodityBusinessNum(token,model.getData().getActivityInfo().getActivityId()+"",model.getData().getCommodityInfo().getCommodityId()+"");
                                        countDownTimer.start();
                                    }
                                }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团

                                    // A group buy uses getOfferedNumed out of getOfferedNum for
                                    // the counter and the same start-or-cancel rule, but sets no
                                    // stock cap here. selectedAttr applies offeredNum minus number
                                    // once a SKU is chosen.
                                    add_cart_flag=2;
                                    add_cart.setText("团购"+model.getData().getActivityInfo().getOfferedNumed()+"/"+model.getData().getActivityInfo().getOfferedNum());
                                    add_cart.setBackgroundColor(getResources().getColor(R.color.color_00b84b));
                                    number=model.getData().getActivityInfo().getOfferedNumed();
                                    if (number>=model.getData().getActivityInfo().getOfferedNum()){
                                        countDownTimer.cancel();
                                    }else {
                                        presenter.getActivityCommodityBusinessNum(token,model.getData().getActivityInfo().getActivityId()+"",model.getData().getCommodityInfo().getCommodityId()+"");
                                        countDownTimer.start();
                                    }

                                }
                            }
                        }




                        } else {
                        relativelayout.setVisibility(View.GONE);
                    }
                } else if (msg instanceof ActivityCountModel) {
                    // A polled count replaces number and refreshes the button text. The timer
                    // keeps polling, and the caps that use number are checked in onResume and by
                    // the ok button.
                    number = ((ActivityCountModel) msg).getData();
                    if (null!=model&&null!=model.getData().getActivityInfo()){
                        if (model.getData().getActivityInfo().getActivityId()!=-1){
                            if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")&&null!=add_cart){
                                add_cart.setText("秒杀"+number+"/"+model.getData().getActivityInfo().getParticipateNumber());
                            }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")&&null!=add_cart){
                                add_cart.setText("团购"+number+"/"+model.getData().getActivityInfo().getOfferedNum());
                            }
                        }
                    }

                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    /**
     * Any failure is reported as a timeout and hides the body. requestFinished lets onNetChange
     * try again once the network returns.
     */
    @Override
    public void showError(Throwable throwable) {
        showToast("请求超时");
        requestFinished=true;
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
     * Opens the more menu below the anchor v, with message, home, history and share entries;
     * message and history need a login.
     */
    private void showMore(View v) {
        View view = View.inflate(this, R.layout.pop_more, null);
        ((TextView) view.findViewById(R.id.msg)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(DetailsActivity.this, MessageCenterActivity.class));
                }
            }
        });
        ((TextView) view.findViewById(R.id.home)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Opens HomeActivity with details set to 1, closes this pop-up, then clears
                // CacheActivity's list of activities.
                Intent intent = new Intent(DetailsActivity.this, HomeActivity.class);
                intent.putExtra("details", 1);
                startActivity(intent);
                PopWindowUtils.hidePopWindow();
                CacheActivity.removeAll();
            }
        });
        ((TextView) view.findViewById(R.id.history)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (TextUtils.isEmpty(token)){
                    showToast("请先登录");
                    startActivity(new Intent(DetailsActivity.this,LoginActivity.class));
                }else {
                    startActivity(new Intent(DetailsActivity.this, HistoryActivity.class));
                }
            }
        });
        ((TextView) view.findViewById(R.id.share)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The share link is Constant.share_commodity, then the commodity id, '#', the
                // RSAEncrypt.getBase64Encrypt value of the stored phone passed through URLEncoder,
                // and a closing '@'. If encoding throws, enc stays empty and the link is still
                // shared.
                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(model.getData().getCommodityInfo().getGoodsName());
                shareModel.setCopyTitle("优品汇-给你想要的");
                shareModel.setImg(model.getData().getCommodityInfo().getGoodsTitileImgUrls().split(",")[0]);
                String base64Encrypt = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));

                String enc="";
                try {
                     enc = URLEncoder.encode(base64Encrypt,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shareModel.setUrl(Constant.share_commodity+model.getData().getCommodityInfo().getCommodityId()+"#"+enc+"@");
                ShareUtils.showShare(DetailsActivity.this, root_layout,listener,shareModel);
            }
        });
        // The menu is 120 dp wide and is shifted left by 120 dp minus the anchor's measured width
        // plus 5 dp. With a 40 dp anchor the offset is −85 dp.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAsDropDown,DensityUtil.dip2px(this, 120),-2,new ColorDrawable(0),
                R.style.popwin_anim_style_top_bottom,view, null, 0,v,-(DensityUtil.dip2px(this, 120 )-v.getMeasuredWidth()+DensityUtil.dip2px(this,5)),0,null);
    }


    /**
     * netMobile -1 hides the body only when nothing has loaded yet. Any other value shows the body
     * and, when an earlier request has ended with no model, asks for the details again.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        if (model==null){
                            body_layout.setVisibility(View.GONE);
                        }
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        if (requestFinished){
                            if (model==null){
                                presenter.getCommodityDetails(token, commodityId, timeId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享成功回调
     */
    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");
    }

    /**
     * 取消回调
     */
    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
    }

    /**
     * 分享失败回调
     */
    @Override
    public void onWbShareFail() {
        showToast("分享失败");
    }

    /**
     * Share results come back as a new intent and are handed to ShareUtils.shareHandler with this
     * activity as the callback. That path ends in the onWbShare methods above.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ShareUtils.shareHandler!=null){
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    /**
     * Every result is first passed to Tencent.onActivityResultData with listener. For request code
     * 10100 with one of the three listed result codes, handleResultData is also called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);

        // QQ 分享结果
        if (requestCode == 10100
                && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, listener);
        }
    }

    /**
     * Only logs the outcome of a Tencent share; no toast is shown.
     */
    class BaseUiListener implements IUiListener {


        @Override
        public void onComplete(Object v) {
            LogUtils.d("分享成功","分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("分享失败","分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享","取消分享");
        }

    }

    /**
     * 选中属性后更新当前 SKU、图片、价格和库存
     *
     * @param selectedAttr 各属性的选中值，未选的位置为空
     */
    public void selectedAttr(String[] selectedAttr) {
        // Exact match first: the selection joined with commas, such as ["Red", "M"] to "Red,M",
        // must equal a SKU's trimmed specification. An unchosen slot leaves an empty part like
        // "Red,", which matches nothing, so currentSelectedSku stays null.
        currentSelectedSku=null;
        for (SkuListInfo skuListInfo:model.getData().getSkuListInfo()){
            if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", selectedAttr).trim())){
                currentSelectedSku=skuListInfo;
                break;
            }
        }


        // Collects every SKU compatible with the partial choice, comparing only the chosen
        // positions. With ["Red", ""], each SKU whose first part is Red is kept.
        List<SkuListInfo> list =new ArrayList<>();
        for (SkuListInfo skuListInfo:model.getData().getSkuListInfo()){
            String[] attrs = skuListInfo.getSpecification().split(",");
            List<Integer> integerList=new ArrayList<>();
            for (int i = 0; i < selectedAttr.length; i++) {
                if (!TextUtils.isEmpty(selectedAttr[i])) {
                        integerList.add(i);
                }
            }

            boolean flag=true;
            for (int j = 0; j <integerList.size(); j++) {
                if (!selectedAttr[integerList.get(j)].equals(attrs[integerList.get(j)])){
                    flag=false;
                }
            }

            if (flag) {
                list.add(skuListInfo);
            }
        }


        //判断list里面所有的图片是否一样
        boolean flag=true;
        // When every compatible SKU has the same image URL as the first, that image is shown, so
        // choosing only a colour can already switch the picture.
        for (int i=0;i<list.size();i++){
            if (!list.get(i).getImgUrl().equals(list.get(0).getImgUrl())){
                flag=false;
                break;
            }
        }

        LogUtils.d("最终结果",GsonManager.toJson(list)+"\t"+flag);


        //如果都是一样那么设置显示的图片
        if (flag){
            skuImg = list.get(0).getImgUrl();
            MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img,this);
        }

        // The array is kept for the ok button, which uses its empty slots to name what is still
        // missing.
        this.selectedAttr = selectedAttr;
        String string = "请选择：";
        boolean flag2 = true;
        // flag2 stays true only when every group has a value; otherwise the prompt lists the
        // missing keys.
        for (int i = 0; i < selectedAttr.length; i++) {
            if (TextUtils.isEmpty(selectedAttr[i])) {
                flag2 = false;
                string = string + skuList.get(i).getKey() + " ";
            }
        }
        if (flag2) {
            selected_info.setText("已选：" + TextUtils.join(",", selectedAttr));

            SkuListInfo skuListInfo = null;
            for (SkuListInfo sku : model.getData().getSkuListInfo()) {
                if (sku.getSpecification().trim().equals(TextUtils.join(",", selectedAttr))) {
                    skuListInfo = sku;
                    break;
                }
            }

            if (null != skuListInfo) {
                commodity_price.setText("¥" + ArithUtils.doubleToString(skuListInfo.getStorePrice()));
                repertory.setText("库存"+skuListInfo.getRepertory()+"件");

                // Caps go to the adapter in this order. First comes the SKU's own stock, then the
                // activity cap: the places left in a flash sale, or offeredNum minus number for a
                // group buy (10 − 7 = 3). The purchase limit comes last, and the method returns at
                // once when a limit is set.
                if (currentSelectedSku != null) {
                    skuAdapter.setRepertory(skuListInfo.getRepertory());

                //这里对秒杀做一下库存的判断

                    if (null!=model&&null!=model.getData().getActivityInfo()){
                        if (model.getData().getActivityInfo().getActivityId()!=-1){
                            if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀

                                if (skuAdapter!=null){
                                    int repe=model.getData().getActivityInfo().getParticipateNumber()-model.getData().getActivityInfo().getParticipateNumbered();
                                    if (repe==1){
                                        skuAdapter.setLimitRepertory(-1);
                                    }else {
                                        //限购库存
                                        skuAdapter.setLimitRepertory(repe);
                                        skuAdapter.setLimitTime(true);
                                    }
                               }

                            }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团
                                skuAdapter.setRepertory(model.getData().getActivityInfo().getOfferedNum()-number);
                            }
                        }
                    }



                    if (model.getData().getCommodityInfo().getLimitsNum()==1){//限购1件
                        if (skuAdapter!=null){
                            skuAdapter.setRepertory(-1);
                        }
                        return;
                    }else if (model.getData().getCommodityInfo().getLimitsNum()>1){
                        if (skuAdapter!=null){
                            skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
                            skuAdapter.setLimit(true);//限购
                        }
                        return;
                    }

                }
            }
        } else {
            selected_info.setText(string);
        }
    }

    /**
     * Handles a removed choice with the same matching and cap order as selectedAttr, but leaves
     * the picture and the stored selectedAttr field alone. While the choice is incomplete, it
     * restores the commodity-wide price and total stock.
     */
    public void uncheckAttr(String[] selectedAttr){
        currentSelectedSku=null;
        for (SkuListInfo skuListInfo:model.getData().getSkuListInfo()){
            if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", selectedAttr).trim())){
                currentSelectedSku=skuListInfo;
                break;
            }
        }


        String string = "请选择：";
        boolean flag = true;
        for (int i = 0; i < selectedAttr.length; i++) {
            if (TextUtils.isEmpty(selectedAttr[i])) {
                flag = false;
                string = string + skuList.get(i).getKey() + " ";
            }
        }
        if (flag) {
            selected_info.setText("已选：" + TextUtils.join(",", selectedAttr));

            // The matching SKU for a complete choice; the price and stock lines below read from it
            // directly.
            SkuListInfo skuListInfo = null;
            for (SkuListInfo sku : model.getData().getSkuListInfo()) {
                if (sku.getSpecification().trim().equals(TextUtils.join(",", selectedAttr))) {
                    skuListInfo = sku;
                    break;
                }
            }

            commodity_price.setText("¥" + ArithUtils.doubleToString(skuListInfo.getStorePrice()));
            repertory.setText("库存"+skuListInfo.getRepertory()+"件");

            if (currentSelectedSku!=null){
                skuAdapter.setRepertory(skuListInfo.getRepertory());


                //这里对秒杀做一下库存的判断

                if (null!=model&&null!=model.getData().getActivityInfo()){
                    if (model.getData().getActivityInfo().getActivityId()!=-1){
                        if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀

                            if (skuAdapter != null) {

                                int repe=model.getData().getActivityInfo().getParticipateNumber()-model.getData().getActivityInfo().getParticipateNumbered();
                                if (repe==1){
                                    skuAdapter.setLimitRepertory(-1);
                                }else {
                                    //限购库存
                                    skuAdapter.setLimitRepertory(repe);
                                    skuAdapter.setLimitTime(true);
                                }



                            }

                        }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团
                            skuAdapter.setRepertory(model.getData().getActivityInfo().getOfferedNum()-number);
                        }
                    }
                }



                if (model.getData().getCommodityInfo().getLimitsNum()==1){//限购1件
                    if (skuAdapter!=null){
                        skuAdapter.setRepertory(-1);
                    }
                    return;
                }else if (model.getData().getCommodityInfo().getLimitsNum()>1){
                    if (skuAdapter!=null){
                        skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
                        skuAdapter.setLimit(true);//限购
                    }
                    return;
                }


            }

        } else {
            // With a group unchosen, the prompt lists the missing keys and the price and stock
            // fall back to the commodity totals.
            selected_info.setText(string);
            repertory.setText("库存"+model.getData().getCommodityInfo().getTotalRepertory()+"件");
            commodity_price.setText("¥" + model.getData().getCommodityInfo().getStorePrice());

            // If a SKU is still matched, the adapter cap is reset to the total stock, and then the
            // activity and purchase limits are applied again.
            if (currentSelectedSku!=null){
                skuAdapter.setRepertory(model.getData().getCommodityInfo().getTotalRepertory());


                //这里对秒杀做一下库存的判断

                if (null!=model&&null!=model.getData().getActivityInfo()){
                    if (model.getData().getActivityInfo().getActivityId()!=-1){
                        if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")){//秒杀

                            if (skuAdapter!=null){

                                int repe=model.getData().getActivityInfo().getParticipateNumber()-model.getData().getActivityInfo().getParticipateNumbered();
                                if (repe==1){
                                    skuAdapter.setLimitRepertory(-1);
                                }else {
                                    //限购库存
                                    skuAdapter.setLimitRepertory(repe);
                                    skuAdapter.setLimitTime(true);
                                }

                            }

                        }else if (model.getData().getActivityInfo().getActivityType().equals("backActivityType3")){//拼团
                            skuAdapter.setRepertory(model.getData().getActivityInfo().getOfferedNum()-number);
                        }
                    }
                }



                if (model.getData().getCommodityInfo().getLimitsNum()==1){//限购1件
                    if (skuAdapter!=null){
                        skuAdapter.setRepertory(-1);
                    }
                }else if (model.getData().getCommodityInfo().getLimitsNum()>1){
                    if (skuAdapter!=null){
                        skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
                        skuAdapter.setLimit(true);//限购
                    }
                }
            }
        }
    }

    /**
     * Joins with commas and no trailing comma: ["Red", "M"] gives "Red,M", and an empty list gives
     * an empty string.
     */
    private String listToString(List<String> list) {
        String string = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                string = string + list.get(i);
            } else {
                string = string + list.get(i) + ",";
            }
        }
        return string;
    }

    /**
     * The back key follows the same rule as the back button: HomeActivity is started first when
     * this is the task's last activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTaskRoot()) {
                startActivity(new Intent(DetailsActivity.this, HomeActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Timer whose ticks poll the participation count through the presenter; onFinish does nothing.
     */
    class MyCountDownTimer extends CountDownTimer{

        /**
         * @param millisInFuture    The number of millis in the future from the call {@link #start()} until the countdown is done and {@link #onFinish()}is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reads the activity and commodity ids from model. The timer is therefore
            // started only after a model with activity info has arrived, in showMessage or in
            // onResume.
            presenter.getActivityCommodityBusinessNum(token,model.getData().getActivityInfo().getActivityId()+"",model.getData().getCommodityInfo().getCommodityId()+"");
        }

        @Override
        public void onFinish() {

        }
    }
}
