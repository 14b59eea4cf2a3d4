/*
 * Runs one store's page: a tab strip over a pager of four fragments, a header with logo, name and
 * a follow checkbox, a search box, and a right-side drawer of brands that filters the second
 * fragment. ShopPresenter, created in initView, backs the follow checkbox, and results reach the
 * activity through the ShopView methods. showMessage sends each result, by its class, to the
 * header and the matching fragment, and commodityUpdate feeds the second fragment and refills the
 * brand list. initEvent's listeners use commodityFragment, which initData creates, so initData
 * must run before any of them fire. haveData is shared between initView, showMessage and
 * onNetChange to decide whether tabs must be rebuilt after the network returns.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.SearchListRightRecyclerViewAdapter;
import com.alsavo.adapter.ShopFragmentPageAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.CommodityState;
import com.alsavo.model.SearchListModel;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.ShopHomeModel;
import com.alsavo.presenter.ShopPresenter;
import com.alsavo.ui.activity.view.ShopView;
import com.alsavo.ui.fragment.ShopCommodityFragment;
import com.alsavo.ui.fragment.ShopCouponFragment;
import com.alsavo.ui.fragment.ShopHomeFragment;
import com.alsavo.ui.fragment.ShopNewFragment;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店
 */
public class ShopActivity extends BaseActivityNoStatu implements ShopView {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.shop_img)
    ImageView shop_img;
    @Bind(R.id.shop_name)
    TextView shop_name;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.right_recyclerView)
    RecyclerView right_recyclerView;
    @Bind(R.id.reset)
    Button reset;
    @Bind(R.id.right_ok)
    Button right_ok;
    @Bind(R.id.check)
    CheckBox check;
    @Bind(R.id.search_ed)
    EditText search_ed;
    @Bind(R.id.head_bg)
    ImageView head_bg;
    @Bind(R.id.msg)
    ImageView msg;

    /**
     * True once the network was up in initView or a store result arrived; onNetChange rebuilds the
     * tabs on reconnect only while this is still false.
     */
    boolean haveData = false;

    /**
     * Read from the "user" preferences in initData, empty string when absent; sent with the
     * checkbox's follow and unfollow calls.
     */
    public String token;
    /**
     * Taken from the "shopId" intent extra, so it is null when the extra is missing; sent with the
     * search intent and the follow calls.
     */
    public String shopId;
    private ShopHomeFragment homeFragment;
    private ShopCommodityFragment commodityFragment;
    private ShopNewFragment newFragment;
    private ShopCouponFragment couponFragment;
    private ShopFragmentPageAdapter adapter;

    /**
     * Pager order: positions 0 to 3 line up with titls and icon by index, which resetIcon and
     * setCurrentItem(1) rely on.
     */
    private List<Fragment> mList;
    /**
     * onTabSelected switches on these exact strings, so changing a title here needs the same
     * change in that switch.
     */
    private String[] titls = {"首页", "商品", "上新", "优惠券"};
    /**
     * Only index 0 starts with its selected variant, because the first tab is the selected one
     * when the tabs are built.
     */
    private int[] icon = {R.mipmap.icon_shop_home_yes, R.mipmap.icon_shop_commodity_no,
            R.mipmap.icon_shop_new_no, R.mipmap.icon_shop_coupon_no};

    public ShopPresenter presenter;
    /**
     * One list instance shared with rightAdapter; setRightAdapter refills it in place so
     * notifyDataSetChanged shows the new brands.
     */
    private List<SearchListModel.DataBean.BrandListBean> brandList;
    public SearchListRightRecyclerViewAdapter rightAdapter;
    /**
     * Latest goods result, kept so setRightAdapter can read its brand list.
     */
    private SearchListModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the hint updates after returning from the message screen; a
        // missing key defaults to true and shows the unread icon.
        if (((MyApplication) getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)) {
            msg.setImageResource(R.mipmap.msg_hint_yes);
        } else {
            msg.setImageResource(R.mipmap.msg_hint_no);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        shopId = getIntent().getStringExtra("shopId");
        brandList = new ArrayList<>();
        // Content is hidden when inspectNet reports no connection, and haveData records which case
        // was taken for onNetChange.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
                haveData = true;
            } else {
                body_layout.setVisibility(View.GONE);
                haveData = false;
            }
        }

        presenter = new ShopPresenter(this, this);

        // Locked closed, the user cannot swipe the drawer open; only showDrawer opens it from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        mList = new ArrayList<>();
        commodityFragment = new ShopCommodityFragment();
        couponFragment = new ShopCouponFragment();
        homeFragment = new ShopHomeFragment();
        newFragment = new ShopNewFragment();

        // Add order fixes each fragment's tab position.
        mList.add(homeFragment);
        mList.add(commodityFragment);
        mList.add(newFragment);
        mList.add(couponFragment);

        adapter = new ShopFragmentPageAdapter(getSupportFragmentManager(), mList, titls, this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates plain tabs from the adapter's titles; they are removed and
        // rebuilt so each gets its icon, and tab i still maps to page i by position.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        for (int i = 0; i < titls.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titls[i]).setIcon(getResources().getDrawable(icon[i])));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(ShopActivity.this, MessageCenterActivity.class));
            }
        });
        search_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the release of Enter, so one press searches once; only that release
                // is consumed. Empty or whitespace-only text shows a toast instead of opening the
                // search screen.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(search_ed.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                    } else {
                        Intent intent = new Intent(ShopActivity.this, SearchListActivity.class);
                        intent.putExtra("seoKyes", search_ed.getText().toString().trim());
                        intent.putExtra("storeId", shopId);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so checked means follow and
                // unchecked means unfollow.
                if (((CheckBox) v).isChecked()) {
                    presenter.shopCollection(token, shopId);
                } else {
                    presenter.cancelCommodityCollect(token, shopId);
                }
            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs with empty text are skipped, and text outside the four titles matches no
                // case. For a matching title, resetIcon first sets every other tab to its
                // unselected icon, then this tab gets its selected one.
                if (!TextUtils.isEmpty(tab.getText())) {
                    String str = tab.getText().toString().trim();

                    switch (str) {
                        case "首页":
                            resetIcon(0);
                            tab.setIcon(getResources().getDrawable(R.mipmap.icon_shop_home_yes));
                            break;
                        case "商品":
                            resetIcon(1);
                            tab.setIcon(getResources().getDrawable(R.mipmap.icon_shop_commodity_yes));
                            break;
                        case "上新":
                            resetIcon(2);
                            tab.setIcon(getResources().getDrawable(R.mipmap.icon_shop_new_yes));
                            break;
                        case "优惠券":
                            resetIcon(3);
                            tab.setIcon(getResources().getDrawable(R.mipmap.icon_shop_coupon_yes));
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha scales with how far the header has collapsed. Example: a scroll range of
                // 300 and an offset of -150 give 0.5, so a pink with alpha 255 becomes alpha 127;
                // at offset 0 the toolbar is fully transparent.
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPink),
                        Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });
        reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Clears the brand filter and drops rightAdapter, so the next setRightAdapter
                // builds a fresh adapter with no selection.
                commodityFragment.brandId = null;
                rightAdapter = null;
                // Clearing the list and resetting index to 1 before getData makes the reload
                // replace the goods rather than append to them.
                commodityFragment.mList.clear();
                commodityFragment.index = 1;
                commodityFragment.getData();
                commodityFragment.recyclerView.scrollToPosition(0);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                commodityFragment.recyclerView.scrollToPosition(0);
            }
        });
        right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                // Uses the first selected id as the brand filter, or no filter when no brand list
                // has been built yet.
                commodityFragment.brandId = rightAdapter != null ? rightAdapter.selectedId[0] : null;
                commodityFragment.mList.clear();
                commodityFragment.index = 1;
                commodityFragment.getData();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                commodityFragment.recyclerView.scrollToPosition(0);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Runs on every frame of the slide, so the second fragment's filter indicator
                // follows the current brand selection.
                slideDrawer();
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Keeps red, green and blue and scales only alpha; a fraction of 1 keeps the original alpha, 0
     * gives fully transparent, and the int cast truncates.
     */
    private int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Assumes the four tabs exist; the tab at index is skipped because its caller sets the
     * selected icon itself.
     */
    private void resetIcon(int index) {
        for (int i = 0; i < titls.length; i++) {
            switch (i) {
                case 0:
                    if (index != i) {
                        tabLayout.getTabAt(i).setIcon(getResources().getDrawable(R.mipmap.icon_shop_home_no));
                    }
                    break;
                case 1:
                    if (index != i) {
                        tabLayout.getTabAt(i).setIcon(getResources().getDrawable(R.mipmap.icon_shop_commodity_no));
                    }
                    break;
                case 2:
                    if (index != i) {
                        tabLayout.getTabAt(i).setIcon(getResources().getDrawable(R.mipmap.icon_shop_new_no));
                    }
                    break;
                case 3:
                    if (index != i) {
                        tabLayout.getTabAt(i).setIcon(getResources().getDrawable(R.mipmap.icon_shop_coupon_no));
                    }
                    break;
            }
        }
    }

    /**
     * Public so other code can open the drawer, which the lock set in initView keeps closed to
     * swipes.
     */
    public void showDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void showMessage(final Object msg) {
        // Posted to the UI thread because it updates views; the result is routed by its runtime
        // class.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof ShopHomeModel) {
                    ShopHomeModel model = (ShopHomeModel) msg;
                    haveData = true;
                    MyGlide.intoImg(Constant.BASE_URL + model.getData().getSelectShopInfo().getLogoUrl(), shop_img, ShopActivity.this);
                    if (!TextUtils.isEmpty(model.getData().getSelectShopInfo().getTopImgUrl())) {
                        MyGlide.intoImg(Constant.BASE_URL + model.getData().getSelectShopInfo().getTopImgUrl(), head_bg, ShopActivity.this);
                    }
                    shop_name.setText(model.getData().getSelectShopInfo().getStoreName());
                    // Only ever checks the box; a store that is not followed leaves the checkbox
                    // as it already is.
                    if (model.getData().isCollectShop()) {
                        check.setChecked(true);
                    }

                    homeFragment.updateData(model);

                    // When the store has no activities, no title image and no commodities, the
                    // pager jumps to position 1, the second tab.
                    if (model.getData().getStoreActivity().size() == 0 && TextUtils.isEmpty(model.getData().getSelectShopInfo().getTitleUrl())
                            && model.getData().getCommodityInfoList().size() == 0) {
                        viewPager.setCurrentItem(1);
                    }

                } else if (msg instanceof CommodityState) {
                    newFragment.updateData((CommodityState) msg);
                } else if (msg instanceof ShopCouponModel) {
                    couponFragment.updateData((ShopCouponModel) msg);
                } else {
                    // Any other object, such as a plain message, is shown as a toast through its
                    // toString.
                    showToast(msg.toString());
                }
            }
        });

    }

    @Override
    public void showError(Throwable e) {
        // The throwable is not inspected; every error shows the same toast.
        showToast("请求超时，请稍后再试");
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    // A value of -1 hides the content; any other value shows it again.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Without data yet, tabs are rebuilt unselected and then the tab of the
                        // current page is selected, which fires onTabSelected and restores the
                        // right icons.
                        if (!haveData) {
                            adapter.notifyDataSetChanged();
                            tabLayout.removeAllTabs();
                            for (int i = 0; i < titls.length; i++) {
                                tabLayout.addTab(tabLayout.newTab().setText(titls[i]).setIcon(getResources().getDrawable(icon[i])), false);
                            }
                            tabLayout.getTabAt(viewPager.getCurrentItem()).select();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void commodityUpdate(final SearchListModel data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored first because setRightAdapter reads the field, not the argument.
                model = data;
                commodityFragment.updateData(data);
                setRightAdapter();
            }
        });
    }

    public void setRightAdapter() {

        // Does nothing until a result with a brand list arrives. After clear, brandList.size() is
        // 0, so addAll inserts at the start.
        if (model != null && model.getData().getBrandList() != null) {
            brandList.clear();
            brandList.addAll(brandList.size(), model.getData().getBrandList());
            // The adapter is built once with an empty Integer list; later calls only notify it of
            // the refilled brandList.
            if (rightAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rightAdapter = new SearchListRightRecyclerViewAdapter(this, new ArrayList<Integer>(), brandList);
                if (right_recyclerView != null) {
                    right_recyclerView.setLayoutManager(manager);
                }
                right_recyclerView.setAdapter(rightAdapter);
            } else {
                rightAdapter.notifyDataSetChanged();
            }
        }
    }

    public void slideDrawer() {
        // Counts the non-empty entries in rightSelected: {"", "12", null} gives 1, so the
        // indicator turns on, and none selected turns it off. With no adapter or no array, nothing
        // changes.
        if (rightAdapter != null && rightAdapter.rightSelected != null) {
            String[] str = rightAdapter.rightSelected;
            int index = 0;
            for (String i : str) {
                if (!TextUtils.isEmpty(i)) {
                    index++;
                }
            }
            if (index != 0) {
                commodityFragment.setIsCheck(true);
            } else {
                commodityFragment.setIsCheck(false);
            }
        }
    }
}
