/*
 * Runs the main tabbed screen. Four check boxes act as a bottom tab bar: switchFragment shows one
 * of four fragments in the content container and hides the previous one instead of replacing it,
 * while switchCheckBox keeps only the chosen box checked. The activity is the HomeView of a
 * HomePresenter, and results come back through showMessage and the other view callbacks, which
 * move the work onto the UI thread before updating the fragment concerned. The login token is
 * re-read from the user preferences at several entry points, and requests that need a signed-in
 * user are skipped while it is empty. initView creates the presenter and initData creates the
 * fragments, and most later code relies on both having run. The shopping cart's specification
 * popup and its coupon popup are also built here, and the specification popup writes its choice
 * straight into the cart fragment's list.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.DetailsPropertySelectAdapter;
import com.alsavo.adapter.ShoppingCartCouponAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.CommodityState;
import com.alsavo.model.CouponModel;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.GiftBagListModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.model.JYTitle;
import com.alsavo.model.LimitModel;
import com.alsavo.model.MovieDerive;
import com.alsavo.model.PersonCount;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.ShoppingCart;
import com.alsavo.model.Sku;
import com.alsavo.model.SkuListInfo;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.model.State;
import com.alsavo.model.Tag;
import com.alsavo.presenter.HomePresenter;
import com.alsavo.ui.activity.view.HomeView;
import com.alsavo.ui.fragment.GroupFragment;
import com.alsavo.ui.fragment.HomeFragment;
import com.alsavo.ui.fragment.PersonFragment;
import com.alsavo.ui.fragment.ShoppCartFragment;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.CacheActivity;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MMAlertDialogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.SKUInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

public class HomeActivity extends BaseActivityNoStatu implements HomeView {
    /**
     * The four tab boxes are collected in checkBoxes by initView, and their click listeners in
     * initEvent switch the shown fragment.
     */
    @Bind(R.id.home)
    CheckBox home;
    @Bind(R.id.classification)
    CheckBox classification;
    @Bind(R.id.shopping_cart)
    CheckBox shopping_cart;
    @Bind(R.id.person)
    CheckBox person;
    /**
     * Created in initView; every network request from the tabs, the activity results and the view
     * callbacks goes through it.
     */
    public HomePresenter presenter;
    @Bind(R.id.juyi_title)
    TextView juyi_title;
    /**
     * Anchor view for both bottom popups shown by showPropertySelectPop and getCoupon.
     */
    @Bind(R.id.root_rela)
    RelativeLayout root_rela;
    @Bind(R.id.no_network)
    LinearLayout no_network;
    /**
     * Container id that switchFragment adds the fragments to; initView and onNetChange make it
     * visible when a network is present.
     */
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;

    /**
     * The fragment currently shown, or null before the first switchFragment call; that first call
     * adds a fragment without hiding anything.
     */
    private Fragment mCurrentFragment;
    /**
     * Obtained in initData; switchFragment needs it, so no tab can be switched before initData has
     * run.
     */
    private FragmentManager fragmentManager;
    public PersonFragment personFragment;
    /**
     * All four fragments are created once in initData, and switchFragment only hides and shows
     * these same instances afterwards.
     */
    public HomeFragment homeFragment;
    public GroupFragment groupFragment;
    public ShoppCartFragment shoppCartFragment;
    /**
     * Holds only the latest transaction; every switch begins a new one and commits it at once.
     */
    private FragmentTransaction fragmentTransactiona;
    /**
     * Login token read from the user preferences. It is empty when signed out, and calls that need
     * a user are then skipped.
     */
    public String token;
    /**
     * Filled by initView with home, classification, shopping cart and person; switchCheckBox walks
     * these four entries.
     */
    private CheckBox checkBoxes[] = new CheckBox[4];
    public int personFlag = -1;

    /**
     * Commodity details last passed to updateSkuInfo. The specification popup and all of its
     * listeners read the specification, SKU list, stock and limits from this field.
     */
    private DetailsModel model;
    /**
     * Image view of the popup built most recently; the attribute callbacks swap its picture.
     */
    private ImageView shop_img;
    /**
     * The SKU whose specification equals the full set of chosen values. It is null while the
     * choice is incomplete or matches no SKU, and the confirm button refuses to submit while it is
     * null.
     */
    private SkuListInfo currentSelectedSku;
    /**
     * Image path of the last SKU picture shown in the popup, relative to Constant.BASE_URL.
     */
    private String skuImg;
    /**
     * Static, so its value outlives this activity instance and is shared within the process; once
     * a bind has succeeded, onResume stops binding again.
     */
    public static boolean isBind;//推送账号是否绑定成功

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }


    /**
     * 连续点击两次退出
     */

    private long[] mHits = new long[2];
    private long[] mBackHits = new long[2];

    /**
     * mBackHits keeps the two most recent back press times. The home and person tab listeners use
     * mHits, so taps there do not shift this history.
     */
    @Override
    public void onBackPressed() {
        // Drop the oldest time, then store the newest. Example: presses at 10000 and 11500 leave
        // mBackHits = {10000, 11500}. Since 10000 >= 11500 - 2000, the activity finishes; otherwise a
        // hint toast is shown.
        System.arraycopy(mBackHits, 1, mBackHits, 0, mBackHits.length - 1);
        mBackHits[mBackHits.length - 1] = SystemClock.uptimeMillis();
        if (mBackHits[0] >= (SystemClock.uptimeMillis() - 2000)) {
            finish();
        } else {
            showToast(getString(R.string.more_click));
        }
    }

    /**
     * Handles an intent delivered to the running activity. A goto_shopping_cart extra of 123
     * reloads the cart when signed in and shows the cart tab, and a details extra of 1 shows the
     * home tab. Both checks run in turn, so an intent carrying both ends on the home tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("goto_shopping_cart", -1) == 123) {
            // The token is read again here because whether the cart can be loaded depends on the
            // current sign-in state.
            token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
            if (!TextUtils.isEmpty(token))
                presenter.getShoppingCartCommodityList(token);
            if (shoppCartFragment != null) {
                shoppCartFragment.setMsgState();
            }
            switchFragment(shoppCartFragment);
            switchCheckBox(shopping_cart);
        }
        if (intent.getIntExtra("details", -1) == 1) {
            if (homeFragment != null) {
                homeFragment.setMsgState();
            }
            switchFragment(homeFragment);
            switchCheckBox(home);
        }
    }

    /**
     * Refreshes the token every time the screen returns. While a phone number is stored and isBind
     * is still false, it binds the push account to that phone and binds a tag carrying the stored
     * grade.
     */
    @Override
    protected void onResume() {
        super.onResume();
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        String phone = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
        if (!TextUtils.isEmpty(phone) && !isBind) {// 以手机号绑定推送账号，并以等级绑定标签
            PushServiceFactory.getCloudPushService().bindAccount(phone, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.d("阿里推送绑定成功", s + "\t" + "sdfds" + phone);
                    // Only this success callback sets isBind. After a failed or pending bind, the
                    // next onResume binds both the account and the tag again.
                    isBind = true;
                }

                @Override
                public void onFailed(String s, String s1) {
                    LogUtils.d("阿里推送绑定失败", s + "\t" + "sfds");
                }
            });
            String grade = ((MyApplication) getApplication()).sharedPreferences.getString("grade", "");
            PushServiceFactory.getCloudPushService().bindTag(1, new String[]{grade}, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.d("阿里推送绑定别名成功", s + "\t" + "sdfds" + grade);
                }

                @Override
                public void onFailed(String s, String s1) {
                    LogUtils.d("阿里推送绑定别名失败", s + "\t" + "sfds");
                }
            });
        }
    }

    /**
     * Sets up the tab array, the preferences, the network views and the presenter. Anything that
     * uses presenter must run after this method.
     */
    @Override
    protected void initView() {
        super.initView();
        //申请相机权限
        requestPermissions(99, Manifest.permission.CAMERA);
        // switchCheckBox compares boxes by reference against these entries, so all four must be
        // stored before any tab switch.
        checkBoxes[0] = home;
        checkBoxes[1] = classification;
        checkBoxes[2] = shopping_cart;
        checkBoxes[3] = person;
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // With a network, the content is shown and the offline view hidden. Without one, only a
        // toast appears and both views keep the visibility set in the layout.
        if (linearLayout != null && no_network != null) {
            if (inspectNet()) {
                linearLayout.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
            } else {
                showToast("请检查网络");
            }
        }
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        presenter = new HomePresenter(HomeActivity.this, HomeActivity.this);
        // When signed in, the server is asked about unread messages and the answer arrives through
        // isUnreadMsg. When signed out, there is no account to ask, so false is stored directly.
        if (!TextUtils.isEmpty(token)) {
            presenter.isUnreadMsg(token);
        } else {
            ((MyApplication) getApplication()).sharedPreferences.edit().putBoolean("isUnreadMsg", false).commit();
        }
    }

    /**
     * Creates the four fragments. The group fragment is added first, and the switch to home then
     * hides it, so both start out in the container; the cart and person fragments are added on
     * their first visit.
     */
    @Override
    protected void initData() {
        super.initData();
        personFragment = new PersonFragment();
        homeFragment = new HomeFragment();
        groupFragment = new GroupFragment();
        shoppCartFragment = new ShoppCartFragment();
        fragmentManager = this.getSupportFragmentManager();
        switchFragment(groupFragment);
        switchFragment(homeFragment);
        CacheActivity.addHomeActivity(this);
        // Only a signed-in user is checked for the new-user gift bag.
        if (!TextUtils.isEmpty(token)) {
            queryForNew(token);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        juyi_title.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent(HomeActivity.this, HeadInfoActivity.class);
                intent.putExtra("url", Constant.headInfoList);
                startActivity(intent);
            }
        });


        // A second tap within 500 ms scrolls the home list to the top before the home tab is
        // refreshed and shown. mHits is shared with the person tab: a home tap at 1000 followed by
        // a person tap at 1300 leaves {1000, 1300}, and 300 is under 500, so the person list
        // scrolls to the top.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shift out the older tap time and store the new one. Example: taps at 5000 and
                // 5400 leave {5000, 5400}, and the 400 ms gap counts as a double tap.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (500 > SystemClock.uptimeMillis() - mHits[0]) {
                    homeFragment.setRecyclerViewMoveTop();
                }
                if (homeFragment != null) {
                    homeFragment.setMsgState();
                }
                switchFragment(homeFragment);
                switchCheckBox(home);
            }
        });
        // The group fragment reloads its data on every tap of this tab, even when it is already
        // shown.
        classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (groupFragment != null) {
                    groupFragment.getData();
                }
                switchFragment(groupFragment);
                switchCheckBox(classification);
            }
        });
        shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked is true only
                // when this tap has just selected the cart. Tapping the cart tab while it is
                // already selected therefore does not reload it; switchCheckBox then checks it
                // again. A fresh selection also resets the edit mode and the edit map.
                if (!TextUtils.isEmpty(token) && shopping_cart.isChecked()) {
                    //进入购物车时请求一次接口
                    presenter.getShoppingCartCommodityList(token);
                    shoppCartFragment.isEdt = false;
                    shoppCartFragment.edtMap = new HashMap<>();
                }
                if (shoppCartFragment != null) {
                    shoppCartFragment.setMsgState();
                }
                switchFragment(shoppCartFragment);
                switchCheckBox(shopping_cart);
            }
        });

        // When signed out, this opens login with request code 1000 and clears the check this tap
        // applied. When signed in, it loads the counts, loads the commodity list if the person
        // fragment has no adapter yet, applies the shared double-tap rule and shows the tab.
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
                if (TextUtils.isEmpty(s)) {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1000);
                    person.setChecked(false);
                } else {
                    // As with the cart, checked means this tap has just selected the tab, so the
                    // counts are reloaded only on a fresh selection.
                    if (person.isChecked()) {
                        presenter.getUserInfoCount(s);
                        // A missing adapter means the list has not been filled yet, so the
                        // fragment's current index is sent as a string to load it.
                        if (personFragment != null && personFragment.adapter == null) {
                            presenter.getCommodityList(s, "" + personFragment.index);
                        }

                    }

                    //双击个人界面时回到顶部
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (500 > SystemClock.uptimeMillis() - mHits[0]) {
                        personFragment.setRecyclerViewMoveTop();
                    }
                    if (personFragment != null) {
                        personFragment.setMsgState();
                    }
                    switchFragment(personFragment);
                    switchCheckBox(person);
                }
            }
        });
    }

    /**
     * Presenter results may arrive off the UI thread. Each is routed by its runtime type to the
     * fragment that shows it; a text (the coupon answers) is shown as a toast.
     */
    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message whose type matches none of these branches is ignored.
                if (msg instanceof ActivityModelState) {
                    homeFragment.getBannerList(((ActivityModelState) msg));
                } else if (msg instanceof HomeMenu) {
                    homeFragment.getHomeMenuList(((HomeMenu) msg));
                } else if (msg instanceof JYTitle) {
                    homeFragment.getJyTitle(((JYTitle) msg));
                } else if (msg instanceof LimitModel) {
                    homeFragment.getLimitData(((LimitModel) msg));
                } else if (msg instanceof GroupBooking) {
                    homeFragment.getGroupList(((GroupBooking) msg));
                } else if (msg instanceof CrowdFuntListModel) {
                    homeFragment.getCrowdFuntDate(((CrowdFuntListModel) msg));
                } else if (msg instanceof MovieDerive) {
                    homeFragment.getMovieCommodityList(((MovieDerive) msg));
                } else if (msg instanceof IPSupermarketListModel) {
                    homeFragment.getIPData(((IPSupermarketListModel) msg));
                } else if (msg instanceof StarSupermarketListModel) {
                    homeFragment.getStarData(((StarSupermarketListModel) msg));
                } else if (msg instanceof PersonCount) {
                    personFragment.updateCount(((PersonCount) msg));
                } else if (msg instanceof CommodityState) {
                    personFragment.updateCommodityList(((CommodityState) msg));
                } else if (msg instanceof ShoppingCart) {
                    shoppCartFragment.setData((ShoppingCart) (msg));
                } else if (msg instanceof ShopCouponModel) {
                    // A coupon result opens the coupon popup with its list and the id of the shop
                    // it belongs to.
                    getCoupon(((ShopCouponModel) msg).getData(), ((ShopCouponModel) msg).getShopId());
                } else if (msg instanceof String) {
                    showToast((String) msg);
                }
            }
        });
    }


    /**
     * Any error stops the refresh and load-more indicators on the person and home lists, so they
     * do not stay in the loading state; the error itself is not shown.
     */
    @Override
    public void showError(Throwable e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (personFragment != null && personFragment.refresh_layout != null) {
                    personFragment.refresh_layout.finishLoadmore(true);
                    personFragment.refresh_layout.finishRefresh(true);
                }
                if (homeFragment != null && homeFragment.refresh_layout != null) {
                    homeFragment.refresh_layout.finishLoadmore(true);
                    homeFragment.refresh_layout.finishRefresh(true);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Fragment切换
     *
     * @param fragment 主页面内容要切换的Fragment
     */
    public void switchFragment(Fragment fragment) {
        //判断当前要显示的Fragment和当前已显示的Fragment是否相同，相同不做任何处理
        if (mCurrentFragment != fragment) {
            //使用Fragment必须由FragmentManager来实现，所以得到了FragmentManager
            //开启事物
            fragmentTransactiona = fragmentManager.beginTransaction();
            //判断需要显示的fragment是否已经添加，没有就添加到事物上
            if (!fragment.isAdded()) {
                if (mCurrentFragment == null) {//当前要显示的是第一个时直接添加就可以
                    fragmentTransactiona.add(R.id.linearLayout, fragment).commit();
                } else {
                    fragmentTransactiona.hide(mCurrentFragment).add(R.id.linearLayout, fragment).commit();
                }
            } else {
                // A fragment that was added before is shown again while the current one is hidden,
                // so each visited tab keeps its views and state instead of being recreated.
                fragmentTransactiona.hide(mCurrentFragment).show(fragment).commit();
            }
            //赋值当前显示的Fragment，第一个添加的Fragment没有隐藏的Fragment，而且mCurrentFragment默认为空
            mCurrentFragment = fragment;
        }
    }


    //结束下拉刷新和上拉加载
    public void stopRefreshLayout(boolean isFinish) {
        // Both calls go to the home fragment's refresh layout, so homeFragment and its layout must
        // already exist.
        homeFragment.refresh_layout.finishRefresh(isFinish);
        homeFragment.refresh_layout.finishLoadmore(isFinish);
    }

    public void isLoadMore(boolean flag) {
        homeFragment.refresh_layout.setEnableLoadmore(flag);
    }

    /**
     * 网络状态变化监听
     *
     * @param netMobile
     */
    @Override
    public void onNetChange(final int netMobile) {
        // When netMobile is -1, only a toast is shown and the views are left as they are. Any
        // other value shows the content container and hides the offline view.
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (linearLayout != null && no_network != null) {
                    if (netMobile == -1) {
                        showToast("请检查网络");
                        return;
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        no_network.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void updateJuyiOptimization(final CommodityHomeState model) {
        // The presenter may call back from a worker thread, so the home fragment is only touched
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homeFragment.updateJuyiOptimization(model);
            }
        });
    }

    @Override
    public void deleteCommodity(final State state, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 reloads the cart and resets the adapter's running count and price
                // totals to 0; any other status leaves the cart as it is.
                if (state.getStatus() == 0) {
                    presenter.getShoppingCartCommodityList(token);
                    shoppCartFragment.adapter.allCount = 0;
                    shoppCartFragment.adapter.allPrice = 0;
                }
            }
        });
    }

    /**
     * Stores the fetched details in model before the popup is built, because showPropertySelectPop
     * reads everything from that field. groupPosition and childPosition locate the cart line being
     * edited, and count is its current quantity.
     */
    @Override
    public void updateSkuInfo(final DetailsModel data, final String selectedSku, final int groupPosition, final int childPosition, final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                model = data;
                showPropertySelectPop(selectedSku, groupPosition, childPosition, count);
            }
        });
    }

    @Override
    public void removeToCommodityCollect(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                // The cart list is requested again after the message is shown.
                presenter.getShoppingCartCommodityList(token);
            }
        });
    }


    /**
     * The flag is committed before the UI task is posted, so the value is already stored by the
     * time the three fragments run setMsgState.
     */
    @Override
    public void isUnreadMsg(final boolean isUnreadMsg) {
        ((MyApplication) getApplication()).sharedPreferences.edit().putBoolean("isUnreadMsg", isUnreadMsg).commit();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (homeFragment != null) {
                    homeFragment.setMsgState();
                }
                if (shoppCartFragment != null) {
                    shoppCartFragment.setMsgState();
                }
                if (personFragment != null) {
                    personFragment.setMsgState();
                }
            }
        });
    }


    /**
     * 选择商品属性
     */
    public void showPropertySelectPop(final String selectedSku, final int groupPosition, final int childPosition, int current) {
        // Builds the popup that changes the specification of one cart line. It lists each
        // attribute with its values, preselects the line's values and quantity, and keeps price,
        // stock and image in step with the choice. On confirm, it writes the chosen SKU and
        // quantity back into the cart fragment's list.
        final List<Sku> skuList = new ArrayList<>();
        View view = View.inflate(this, R.layout.details_property_select, null);
        shop_img = ((ImageView) view.findViewById(R.id.shop_img));
        Button button = (Button) view.findViewById(R.id.ok);
        TextView commodity_price = (TextView) view.findViewById(R.id.commodity_price);
        TextView repertory = (TextView) view.findViewById(R.id.repertory);
        TextView selected_info = (TextView) view.findViewById(R.id.selected_info);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ImageView back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        // The specification is a JSON array of attributes, each holding a comma-separated value
        // string. Every value becomes a Tag; for example, the value "Red,Blue" yields the tags Red
        // and Blue for that attribute.
        Sku[] skus = GsonManager.getGson(model.getData().getCommodityInfo().getSpecification(), Sku[].class);
        for (Sku sku : skus) {
            List<Tag> list = new ArrayList<>();
            String values[] = sku.getValue().split(",");
            for (String value : values) {
                list.add(new Tag(value, true));
            }
            sku.setList(list);
            sku.setValue(sku.getValue());
            skuList.add(sku);
        }
        // The adapter gets the attribute rows and every SKU of the commodity, and reports choices
        // through the SKUInterface set below.
        final DetailsPropertySelectAdapter skuAdapter = new DetailsPropertySelectAdapter(skuList, model.getData().getSkuListInfo(), this);
        // Confirm rejects the choice when no full SKU is chosen, when another cart line already
        // holds that SKU id, or when the quantity exceeds that SKU's stock. Otherwise it edits the
        // cart line in place and refreshes the cart adapter, with no server request at this point.
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (currentSelectedSku == null) {
                    showToast("请至少选择一个商品");
                    return;
                }
                for (ShoppingCart.DataBean.ShoppingListBean shoppingCartList : shoppCartFragment.list) {
                    for (int i = 0; i < shoppingCartList.getShoppingCartList().size(); i++) {
                        // Lines are compared by SKU id in every shop group, and the position
                        // childPosition is left out of the comparison.
                        if (i != childPosition && shoppingCartList.getShoppingCartList().get(i).getSkuId() == currentSelectedSku.getSkuId()) {
                            showToast("购物车已存在当前规格,请重新选择");
                            return;
                        }
                    }
                }
                // skuAdapter.current is the quantity chosen in the popup, seeded below with the
                // line's count.
                if (skuAdapter.current > currentSelectedSku.getRepertory()) {
                    showToast("商品数量超过库存,请修改数量");
                    return;
                }
                //提交
                shoppCartFragment.list.get(groupPosition).getShoppingCartList().get(childPosition).setSkuId(currentSelectedSku.getSkuId());
                shoppCartFragment.list.get(groupPosition).getShoppingCartList().get(childPosition).setSpecification(currentSelectedSku.getSpecification());
                shoppCartFragment.list.get(groupPosition).getShoppingCartList().get(childPosition).setCount(skuAdapter.current);
                PopWindowUtils.hidePopWindow();
                shoppCartFragment.adapter.notifyDataSetChanged();
            }
        });
        // selectedSku holds the line's values joined by commas in attribute order, and they seed
        // the adapter's selection. Example: "Red,L" sets selectedValue to Red and L.
        String c[] = selectedSku.split(",");
        for (int i = 0; i < skuAdapter.selectedValue.length; i++) {
            skuAdapter.selectedValue[i] = c[i];
        }
        skuAdapter.current = current;
        // Reset first so a SKU from an earlier popup cannot be confirmed; it stays null when the
        // joined values match no SKU specification.
        currentSelectedSku = null;
        for (SkuListInfo skuListInfo : model.getData().getSkuListInfo()) {
            if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", c).trim())) {
                currentSelectedSku = skuListInfo;
                break;
            }
        }
        // Lists the key of every attribute that has no value. When all values are filled, flag
        // stays true and the matching SKU's price and stock are shown instead.
        String text = "请选择：";
        boolean flag = true;
        for (int i = 0; i < c.length; i++) {
            if (TextUtils.isEmpty(c[i])) {
                text = text + skuList.get(i).getKey() + " ";
                flag = false;
            }
        }
        if (flag) {
            selected_info.setText("已选：" + TextUtils.join(",", c));
            SkuListInfo skuListInfo = null;
            for (SkuListInfo listInfo : model.getData().getSkuListInfo()) {
                if (listInfo.getSpecification().trim().equals(TextUtils.join(",", c))) {
                    skuListInfo = listInfo;
                    break;
                }
            }
            commodity_price.setText("¥" + ArithUtils.doubleToString(skuListInfo.getStorePrice()));
            repertory.setText("库存" + skuListInfo.getRepertory() + "件");
            // The adapter receives this SKU's stock; the limit check further down may replace it.
            skuAdapter.setRepertory(skuListInfo.getRepertory());
        } else {
            selected_info.setText(text);
        }
        // Both callbacks receive the full array of chosen values, with empty entries for
        // attributes not yet chosen. Each recomputes the exact SKU match and the prompt, price and
        // stock texts.
        skuAdapter.setSKUInterface(new SKUInterface() {
            @Override
            public void selectedAttribute(String[] c) {
                currentSelectedSku = null;
                for (SkuListInfo skuListInfo : model.getData().getSkuListInfo()) {
                    if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", c).trim())) {
                        currentSelectedSku = skuListInfo;
                        break;
                    }
                }
                // 找出与已选属性相符的全部规格
                List<SkuListInfo> list = new ArrayList<>();
                for (SkuListInfo skuListInfo : model.getData().getSkuListInfo()) {
                    String s[] = skuListInfo.getSpecification().split(",");
                    List<Integer> strings = new ArrayList<>();
                    // Only the filled positions are compared, so a partial choice matches every
                    // SKU that agrees on them. Example: Red plus an empty second value matches
                    // "Red,S" and "Red,L" but not "Blue,S".
                    for (int i = 0; i < c.length; i++) {
                        if (!TextUtils.isEmpty(c[i])) {
                            strings.add(i);
                        }
                    }
                    boolean f = true;
                    for (int i = 0; i < strings.size(); i++) {
                        if (!c[strings.get(i)].equals(s[strings.get(i)])) {
                            f = false;
                        }
                    }
                    if (f) {
                        list.add(skuListInfo);
                    }
                }
                // 相符规格的图片都相同时才切换图片
                boolean flag1 = true;
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getImgUrl().equals(list.get(0).getImgUrl())) {
                        flag1 = false;
                        break;
                    }
                }
                LogUtils.d("最终结果", GsonManager.toJson(list) + "\t" + flag1);
                if (flag1) {
                    skuImg = list.get(0).getImgUrl();
                    // The stored path is relative, so Constant.BASE_URL is put in front before
                    // loading it into the popup image.
                    MyGlide.intoImg(Constant.BASE_URL + skuImg, shop_img, HomeActivity.this);
                }
                String text = "请选择：";
                boolean flag = true;
                for (int i = 0; i < c.length; i++) {
                    if (TextUtils.isEmpty(c[i])) {
                        text = text + skuList.get(i).getKey() + " ";
                        flag = false;
                    }
                }
                if (flag) {
                    selected_info.setText("已选：" + TextUtils.join(",", c));
                    SkuListInfo skuListInfo = null;
                    for (SkuListInfo listInfo : model.getData().getSkuListInfo()) {
                        if (listInfo.getSpecification().trim().equals(TextUtils.join(",", c))) {
                            skuListInfo = listInfo;
                            break;
                        }
                    }
                    commodity_price.setText("¥" + ArithUtils.doubleToString(skuListInfo.getStorePrice()));
                    repertory.setText("库存" + skuListInfo.getRepertory() + "件");
                    skuAdapter.setRepertory(skuListInfo.getRepertory());
                } else {
                    selected_info.setText(text);
                }
            }

            // Unlike selectedAttribute, this leaves the image as it is. When the choice becomes
            // incomplete, it falls back to the commodity's total stock and base store price.
            @Override
            public void uncheckAttribute(String[] c) {
                currentSelectedSku = null;
                for (SkuListInfo skuListInfo : model.getData().getSkuListInfo()) {
                    if (skuListInfo.getSpecification().trim().equals(TextUtils.join(",", c).trim())) {
                        currentSelectedSku = skuListInfo;
                        break;
                    }
                }
                String text = "请选择：";
                boolean flag = true;
                for (int i = 0; i < c.length; i++) {
                    if (TextUtils.isEmpty(c[i])) {
                        text = text + skuList.get(i).getKey() + " ";
                        flag = false;
                    }
                }
                if (flag) {
                    selected_info.setText("已选：" + TextUtils.join(",", c));
                    SkuListInfo skuListInfo = null;
                    for (SkuListInfo listInfo : model.getData().getSkuListInfo()) {
                        if (listInfo.getSpecification().trim().equals(TextUtils.join(",", c))) {
                            skuListInfo = listInfo;
                            break;
                        }
                    }
                    commodity_price.setText("¥" + ArithUtils.doubleToString(skuListInfo.getStorePrice()));
                    repertory.setText("库存" + skuListInfo.getRepertory() + "件");
                    skuAdapter.setRepertory(skuListInfo.getRepertory());
                } else {
                    selected_info.setText(text);
                    repertory.setText("库存" + model.getData().getCommodityInfo().getTotalRepertory() + "件");
                    commodity_price.setText("¥" + model.getData().getCommodityInfo().getStorePrice());
                    skuAdapter.setRepertory(model.getData().getCommodityInfo().getTotalRepertory());
                }
            }
        });
        // A limitsNum of 1 passes -1 to the adapter, and a value above 1 passes the limit and
        // turns limit mode on; zero or less keeps the SKU stock set above. This runs after the
        // preselection, so it replaces that value until an attribute callback sets the stock
        // again.
        if (model.getData().getCommodityInfo().getLimitsNum() == 1) {
            skuAdapter.setRepertory(-1);
        } else if (model.getData().getCommodityInfo().getLimitsNum() > 1) {
            skuAdapter.setRepertory(model.getData().getCommodityInfo().getLimitsNum());
            skuAdapter.setLimit(true);
        }
        if (model != null) {
            // The popup shows the first of the comma-separated title images; tapping it opens that
            // same image in PhotoViewActivity.
            MyGlide.intoImg(Constant.BASE_URL + model.getData().getCommodityInfo().getGoodsTitileImgUrls().split(",")[0], shop_img, HomeActivity.this);
            shop_img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    if (PopWindowUtils.getPopWindow() != null && PopWindowUtils.getPopWindow().isShowing()) {
                        PopWindowUtils.getPopWindow().setAnimationStyle(0);
                        PopWindowUtils.getPopWindow().update();
                    }
                    Intent intent = new Intent(HomeActivity.this, PhotoViewActivity.class);
                    intent.putExtra("url", model.getData().getCommodityInfo().getGoodsTitileImgUrls().split(",")[0]);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(skuAdapter);
            // PopWindowUtils keeps the popup shown here, which the close, back and confirm
            // handlers and the image tap later reach through it.
            PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, -1, DensityUtil.dip2px(this, 402), new ColorDrawable(android.graphics.Color.TRANSPARENT), R.style.popwin_anim_style_bottom_top, view, root_rela, Gravity.BOTTOM, null, 0, 0, null);
        }
    }

    /**
     * 优惠券
     */
    public void getCoupon(List<CouponModel> list, String shopId) {
        View view1 = View.inflate(this, R.layout.product_parameter, null);
        RecyclerView recyclerView1 = (RecyclerView) view1.findViewById(R.id.recyclerView);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives shopId together with the coupon list, so its entries belong to that
        // shop.
        ShoppingCartCouponAdapter adapter = new ShoppingCartCouponAdapter(list, this, shopId);
        recyclerView1.setAdapter(adapter);
        TextView no_coupon = (TextView) view1.findViewById(R.id.no_coupon);
        // Only a non-null empty list shows the no-coupon text. A null list takes the else branch
        // and shows the recycler view with no entries.
        if (list != null && list.size() == 0) {
            no_coupon.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        } else {
            no_coupon.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
        }
        TextView tv_t = (TextView) view1.findViewById(R.id.title_txt);
        tv_t.setText("优惠券");
        Button close = (Button) view1.findViewById(R.id.close);
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, -1, DensityUtil.dip2px(this, 402), new ColorDrawable(android.graphics.Color.TRANSPARENT), R.style.popwin_anim_style_bottom_top, view1, root_rela, Gravity.BOTTOM, null, 0, 0, null);
    }

    /**
     * Checks the given box and unchecks the other three by reference. A box that is not in
     * checkBoxes would leave all four unchecked.
     */
    private void switchCheckBox(CheckBox checkBox) {
        for (CheckBox checkBox1 : checkBoxes) {
            if (checkBox1 == checkBox) {
                checkBox1.setChecked(true);
            } else {
                checkBox1.setChecked(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The token is read again first, because each branch below depends on whether a user is
        // signed in now.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Result 1 shows the person tab when signed in, after reloading the counts and the list,
        // and the home tab otherwise; result 2 does the same with the cart tab.
        if (resultCode == 1) {
            if (!TextUtils.isEmpty(token)) {
                presenter.getUserInfoCount(token);
                presenter.getCommodityList(token, "" + personFragment.index);
                if (personFragment != null) {
                    personFragment.setMsgState();
                }
                switchFragment(personFragment);
                switchCheckBox(person);
                return;
            } else {
                if (homeFragment != null) {
                    homeFragment.setMsgState();
                }
                switchFragment(homeFragment);
                switchCheckBox(home);
                return;
            }
        }
        if (resultCode == 2) {
            if (!TextUtils.isEmpty(token)) {
                presenter.getShoppingCartCommodityList(token);
                if (shoppCartFragment != null) {
                    shoppCartFragment.setMsgState();
                }
                switchFragment(shoppCartFragment);
                switchCheckBox(shopping_cart);
            } else {
                if (homeFragment != null) {
                    homeFragment.setMsgState();
                }
                switchFragment(homeFragment);
                switchCheckBox(home);
            }
        }
        if (resultCode == 1) {
            if (homeFragment != null) {
                homeFragment.setMsgState();
            }
            switchFragment(homeFragment);
            switchCheckBox(home);
        }
        // Result 3 only reloads the person counts; the shown tab does not change.
        if (resultCode == 3) {
            if (!TextUtils.isEmpty(token)) {
                presenter.getUserInfoCount(token);
            }
        }
        // A scan returns its text in codedContent. Text that matches Android's web URL pattern
        // opens in AgreementActivity, and anything else is shown in a toast.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String string = data.getStringExtra("codedContent");
                    //判断是否是网址
                    boolean strResult = Patterns.WEB_URL.matcher(string).matches();
                    if (strResult) {
                        Intent intent = new Intent(this, AgreementActivity.class);
                        intent.putExtra("url", string);
                        startActivity(intent);
                    } else {
                        showToast("扫描结果：" + string);
                    }
                    Log.e("扫描结果为：", string);

                }
            }
        }
    }

    //申请单个权限
    public void requestPermissions(int requestCode, String permission) {
        // An empty or null permission name is ignored. Before API 23, permissions are granted at
        // install, so nothing is requested then.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(permission);
                requestPermissions(new String[]{permission}, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Becomes true as soon as one result is granted; a single denied camera result leaves it
        // false.
        boolean isAnyGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                isAnyGranted = true;
            }
        }
        // The camera permission is asked again, whatever the request code was, while the system may
        // still ask the user.
        if (!isAnyGranted && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    /**
     * 查询新用户礼包，有则打开礼包页面
     *
     * @param token
     */
    public void queryForNew(String token) {
        // The token travels in the map given to NetRequestUtil, while the form body itself is
        // empty.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody formBodyBuilder = new FormBody.Builder().build();
        // A failed request is ignored; no gift page opens and nothing is shown.
        NetRequestUtil.postConn(Constant.queryForNew, map, formBodyBuilder, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback on a background thread; the body is read, trimmed and
                // logged before the response code is checked.
                String s = response.body().string().trim();
                LogUtils.json("queryForNew", s);
                // CheckRequestCode judges the HTTP code, and an empty body also ends the handling
                // here.
                if (!CheckRequestCode.checkCode(response.code(), HomeActivity.this, HomeActivity.this) || TextUtils.isEmpty(s))
                    return;
                final GiftBagListModel model = GsonManager.getGson(s, GiftBagListModel.class);
                // Status 0 is the only case that opens GiftBagActivity. Starting an activity here
                // needs the UI thread, hence runOnUiThread.
                if (model != null && model.getStatus() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(HomeActivity.this, GiftBagActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                            overridePendingTransition(R.anim.gift_other, R.anim.gift_in);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        // Any of the six listed levels clears the home fragment's data. Other levels, such as the
        // UI-hidden level, keep it.
        super.onTrimMemory(level);
        //内存水平中等
        if (level == TRIM_MEMORY_RUNNING_MODERATE ||
                //内存水平低
                level == TRIM_MEMORY_RUNNING_LOW ||
                //内存水平严重
                level == TRIM_MEMORY_RUNNING_CRITICAL ||
                level == TRIM_MEMORY_BACKGROUND ||
                level == TRIM_MEMORY_MODERATE ||
                level == TRIM_MEMORY_COMPLETE
        ) {
            homeFragment.clearData();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory always clears the home data as well.
        homeFragment.clearData();
    }

    /**
     * 第一次启动弹出协议对话框
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isFrist defaults to true, so the agreement dialog appears the first time the window
        // gains focus. The flag is stored as false straight away, whatever the user taps, so the
        // dialog does not appear again with these preferences.
        boolean isFrist = ((MyApplication) getApplication()).sharedPreferences.getBoolean("isFrist", true);
        if (hasFocus && isFrist) {
            showDialogXieYi();
            ((MyApplication) getApplication()).sharedPreferences.edit().putBoolean("isFrist", false).commit();
        }
    }

    private void showDialogXieYi() {
        // A one-element array lets the anonymous listeners change the tick state. The confirm
        // button only shows its toast when the box was ticked, and neither button stores the
        // choice.
        final boolean[] misChecked = {false};
        MMAlertDialogUtils.showDialogXieYi(HomeActivity.this, "用户协议和隐私政策", "file:///android_asset/agreement.html", "我知道了", "我已阅读并同意以上条款，下次不再提示", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(HomeActivity.this, "取消", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (misChecked[0]) {
                    Toast.makeText(HomeActivity.this, "已同意", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Copies the dialog checkbox's state into the shared flag that the confirm button
                // reads.
                if (isChecked) {
                    misChecked[0] = true;
                } else {
                    misChecked[0] = false;
                }
            }
        });
    }
}
