/*
 * Shows a details screen as a vertical list of typed sections and fills the list adapter from
 * results that come back through the BusinessHomeView callbacks. initView loads the token from the
 * "user" preferences and creates the presenter, the adapter with section types 0, 5, 4 and 6, and
 * the search animation. initData and onWindowFocusChanged use those objects without null checks.
 * initData asks the presenter for banners, menu, group-buying and home-list data, and showMessage
 * routes each result by type onto the adapter; an empty group-buying result drops section 4. The
 * more icon opens a popup with message, home, history and share entries.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.BusinessClassDetailsRecyAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityHome;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.CommodityState;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.model.JYTitle;
import com.alsavo.model.LimitModel;
import com.alsavo.model.MovieDerive;
import com.alsavo.model.PersonCount;
import com.alsavo.model.ShareModel;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.ShoppingCart;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.presenter.BusinessHomePresenter;
import com.alsavo.ui.activity.view.BusinessHomeView;
import com.alsavo.utils.CacheActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.ShareUtils;
import com.alsavo.widget.animation.HomeSearchAnim;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class BusinessClassDetailsActivity extends BaseActivityNoStatu implements BusinessHomeView {

    /**
     * These bound fields are package-private so the generated $$ViewBinder in the same package can
     * assign and clear them. They are null before binding and after unbind.
     */
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.root_layout)
    RelativeLayout root_layout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    //顶部状态栏
    @Bind(R.id.status_bar)
    LinearLayout status_bar;

    private BaseUiListener listener;
    public BusinessHomePresenter presenter;
    public static boolean isBind = false;
    public String token;

    private BusinessClassDetailsRecyAdapter adapter;
    /**
     * Holds the section types given to the adapter, one entry per block in display order;
     * getGroupList may remove type 4.
     */
    private List<Integer> list;
    private HomeSearchAnim homeSearchAnim;
    @Bind(R.id.v_right)
    View v_right;
    @Bind(R.id.v_center)
    ImageView v_center;
    @Bind(R.id.search_txt)
    TextView search_txt;
    @Bind(R.id.tabLayout)
    TextView tabLayout;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The token is re-read on each new intent and on resume, so a login or logout made in
        // another screen is seen by the popup's token checks.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        TextUtils.isEmpty(token);

    }

    @Override
    protected void onResume() {
        super.onResume();
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        String phone1 = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");

    }

    @Override
    protected void initView() {

        super.initView();
        // This calls the class's own (int, String) overload below, not the platform method. It
        // does nothing below Android M or when the permission is already held.
        requestPermissions(99, Manifest.permission.CAMERA);

        listener = new BaseUiListener();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        if (!inspectNet()) {
            showToast("请检查网络");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            status_bar.setVisibility(View.VISIBLE);
        } else {
            status_bar.setVisibility(View.GONE);
        }
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The presenter must exist before initData, which calls it without a null check.
        presenter = new BusinessHomePresenter(this, this);
        // Without a token, the stored isUnreadMsg flag is reset to false with commit() instead of
        // asking the presenter.
        if (!TextUtils.isEmpty(token)) {
            presenter.isUnreadMsg(token);
        } else {
            ((MyApplication) getApplication()).sharedPreferences.edit().putBoolean("isUnreadMsg", false).commit();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        refresh_layout.setDisableContentWhenRefresh(true);
        // The list is reused and cleared, so a second run of initView rebuilds exactly four
        // sections instead of appending duplicates.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        // 列表各区块的类型
        list.add(0);
        list.add(5);
        list.add(4);
        list.add(6);
        adapter = new BusinessClassDetailsRecyAdapter(this, list);
        recyclerView.setAdapter(adapter);




        // 搜索界面潜入式搜索动画
        homeSearchAnim = new HomeSearchAnim(this,
                recyclerView,
                search_txt,
                v_center,
                v_right,
                tabLayout,
                ScreenUtils.getScreenWidth(this)*1.0f/2 - DensityUtil.dip2px(this, 80));
        // The animation built above gets half the screen width minus 80dp as its last argument; on
        // a 1080px screen at density 3 that is 540 - 240 = 300f. The margin set here is 20dp,
        // which is 60px at that density.
        homeSearchAnim.setMarginX(DensityUtil.dip2px(this, 20));
        //搜索框高度
        homeSearchAnim.setSearchHeightDP(45);
        // 顶部留白
        homeSearchAnim.setTitleHeightDP(60);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This passes 1.f whether focus is gained or lost. It relies on homeSearchAnim having been
        // created in initView.
        homeSearchAnim.onWindowFocusChanged(1.f);
    }

    @Override
    protected void initData() {

        super.initData();
        // Registers this screen with CacheActivity; the popup's home entry later calls
        // CacheActivity.removeAll().
        CacheActivity.addHomeActivity(this);

        TextUtils.isEmpty(token);
        //获取首页轮播图列表
        presenter.getBannerList(token);
        //获取首页功能菜单列表
        presenter.getHomeMenuList();

        //获取首页团购列表
        presenter.getGroupList();

        // index and num are declared near the end of the class but already hold 1 and 10 here,
        // because field initializers run at construction. The request therefore sends the strings
        // "1" and "10", and nothing in this class changes them.
        presenter.getHomeNew(token, "" + index, "" + num);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        more.setOnClickListener(
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        showMore(v);
                    }
                }
         );

    }

    @Override
    public void isUnreadMsg(boolean isUnreadMsg) {
    }



    @Override
    public void showMessage(final Object msg) {
        // The adapter is updated on the UI thread whichever thread calls showMessage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only ActivityModelState, HomeMenu and GroupBooking results change the screen;
                // every other listed type, and any unlisted type, is ignored.
                if (msg instanceof ActivityModelState) {
                    getBannerList((ActivityModelState) msg);
                } else if (msg instanceof HomeMenu) {
                    getHomeMenuList((HomeMenu) msg);
                } else if (msg instanceof JYTitle) {

                } else if (msg instanceof LimitModel) {


                } else if (msg instanceof GroupBooking) {
                    getGroupList((GroupBooking) msg);
                } else if (msg instanceof CrowdFuntListModel) {


                } else if (msg instanceof MovieDerive) {


                }else if (msg instanceof StarSupermarketListModel) {


                } else if (msg instanceof IPSupermarketListModel) {


                } else if (msg instanceof PersonCount) {

                } else if (msg instanceof CommodityState) {

                } else if (msg instanceof ShoppingCart) {

                } else if (msg instanceof ShopCouponModel) {

                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the load-more and refresh indicators are stopped, so a failed request does
                // not leave the list stuck in either state.
                if (refresh_layout != null) {
                    refresh_layout.finishLoadmore(true);
                    refresh_layout.finishRefresh(true);
                }
            }
        });
    }




    //获取首页轮播图列表
    public void getBannerList(ActivityModelState msg) {
        if(adapter != null) {
            adapter.bannData = msg;
            // Banner and menu data both refresh adapter position 0, which in the initial list is
            // the type 0 entry.
            adapter.notifyItemChanged(0);
        }
    }
    //获取首页功能菜单列表
    public void getHomeMenuList(HomeMenu msg) {
        if(adapter != null) {
            adapter.menuData= msg;
            adapter.notifyItemChanged(0);
        }
    }

    //获取首页团购列表
    public void getGroupList(GroupBooking msg) {
        if(adapter != null) {
            // Data counts as empty when msg, its data or its activity id is missing, or when its
            // commodity list has no items. The checks short-circuit in that order, so a null msg
            // never reaches getData().
            if(msg == null || msg.getData() == null || TextUtils.isEmpty(msg.getData().getActivityId()) || msg.getData().getCommodityInfoList().size() == 0 ) {
                if(list.contains(4)) {

                    // Removal goes through the iterator so the list can change while it is being
                    // walked; for example [0, 5, 4, 6] becomes [0, 5, 6]. Once removed, type 4
                    // comes back only when initView rebuilds the list.
                    Iterator<Integer>  iterator =  list.iterator();
                    while(iterator.hasNext()) {
                        // next() returns an Integer that is unboxed for ==, so this compares
                        // values, not object identity.
                        if(iterator.next() == 4) {
                            iterator.remove();
                            // The data is still stored, and the whole list is redrawn because
                            // removing a section shifts every position after it.
                            adapter.getBookingData = msg;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            adapter.getBookingData = msg;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the value -1 shows the same network toast as initView; other values get
                // only the superclass handling.
                if (netMobile == -1) {
                    showToast("请检查网络");
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The token is re-read first, since the screen being returned from may have changed the
        // stored login.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        //处理扫描结果（在界面上显示）
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                Pattern pattern = Patterns.WEB_URL;
                if (pattern.matcher(result).matches()) {
                    Intent intent = new Intent(this, AgreementActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    showToast("扫描结果：" + result);
                }
                Log.e("扫描结果为：", result);
            }
        }
    }

    /**
     * Returns early on a null or empty name and skips everything below Android M, where the check
     * and request methods used here are not available. Any exception is printed and swallowed so
     * initView carries on.
     */
    public void requestPermissions(int requestCode, String premission) {
        try {
            if (premission == null || premission.length() <= 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //进行权限请求
                if (this.checkSelfPermission(premission)
                        != PackageManager.PERMISSION_GRANTED) {
                    this.shouldShowRequestPermissionRationale(premission);
                    this.requestPermissions(
                            new String[]{premission},
                            requestCode);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] granted_result) {
        // Counts as granted if any returned permission was granted. Empty arrays, which the
        // platform delivers when the request is interrupted, count as denied. The camera request is
        // repeated only while the system may still ask the user.
        boolean granted = false;
        // The loop pairs granted_result with permissions index by index. For example, permissions
        // [CAMERA] with results [DENIED] leaves granted false.
        for (int i = 0; i < permissions.length; i++) {
            if (granted_result[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        // The repeat request always uses code 99 and the camera permission, whatever request_code
        // was answered.
        if (!granted && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // 未获得授权时再次请求相机权限
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void updateJuyiOptimization(CommodityHomeState msg) {
        // Both indicators stop before the data is checked, so they end even when nothing is
        // appended; with no juyiList on the adapter the batch is dropped.
        refresh_layout.finishLoadmore(true);
        refresh_layout.finishRefresh(true);
        if (adapter.juyiList != null) {
            if (tempJuYiList != null) {
                // Clearing the previous batch does not touch juyiList, because addAll copied its
                // element references into juyiList.
                tempJuYiList.clear();
            }
            tempJuYiList = msg.getData();
            if(tempJuYiList != null) {
                adapter.juyiList.addAll(adapter.juyiList.size(), tempJuYiList);
                // Notifies the nested list at its new last index with the batch size as payload.
                // For example, 10 existing items plus a batch of 10 gives position 19 and payload
                // 10.
                adapter.searchListRecyclerViewAdapter.notifyItemChanged(adapter.juyiList.size() - 1, tempJuYiList.size());
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_class_details;
    }


    /**
     * Logs the outcome of a Tencent share; one instance is created in initView and passed to
     * ShareUtils.showShare in share().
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
    private int index = 1;
    private int num = 10;
    /**
     * Holds the latest batch from updateJuyiOptimization so that the next call can clear it.
     */
    private List<CommodityHome> tempJuYiList;

    private void showMore(View v) {
        View contentView = View.inflate(this, R.layout.pop_more, null);

        // The message and history entries open their screens only when a token is present;
        // otherwise they show a login prompt and open LoginActivity.
        TextView msg = (TextView) contentView.findViewById(R.id.msg);
        msg.setOnClickListener(
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        if (TextUtils.isEmpty(token)) {
                            showToast("请先登录");
                            startActivity(new Intent(BusinessClassDetailsActivity.this, LoginActivity.class));
                            return;
                        }
                        startActivity(new Intent(BusinessClassDetailsActivity.this, MessageCenterActivity.class));
                    }
                }
        );
        TextView home = (TextView) contentView.findViewById(R.id.home);
        home.setOnClickListener(
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        // Opens HomeActivity with details=1, hides the popup, then calls removeAll
                        // on the activities registered with CacheActivity, which include this one
                        // from initData.
                        Intent intent = new Intent(BusinessClassDetailsActivity.this, HomeActivity.class);
                        intent.putExtra("details", 1);
                        startActivity(intent);
                        PopWindowUtils.hidePopWindow();
                        CacheActivity.removeAll();
                    }
                }
        );
        TextView history = (TextView) contentView.findViewById(R.id.history);
        history.setOnClickListener(
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        if (TextUtils.isEmpty(token)) {
                            showToast("请先登录");
                            startActivity(new Intent(BusinessClassDetailsActivity.this, LoginActivity.class));
                            return;
                        }
                        startActivity(new Intent(BusinessClassDetailsActivity.this, HistoryActivity.class));
                    }
                }
        );
        TextView share = (TextView) contentView.findViewById(R.id.share);
        share.setOnClickListener(
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        share();
                    }
                }
        );

        // The popup is 120dp wide with wrapped height and a fully transparent background. The x
        // offset is -(120dp - anchor width + 5dp): at density 3 with a 72px anchor that is -(360 -
        // 72 + 15) = -303px, so a wider anchor gives a smaller leftward shift.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAsDropDown, DensityUtil.dip2px(this, 120),
                WindowManager.LayoutParams.WRAP_CONTENT, new ColorDrawable(0x00000000),
                R.style.popwin_anim_style_top_bottom,
                contentView,
                null,
                0,
                v,
                -(DensityUtil.dip2px(this, 120) -v.getMeasuredWidth() + DensityUtil.dip2px(this, 5)),
                0,
                null);
    }


    /**
     * Builds a ShareModel with an empty title and a fixed copy title, then opens the share UI over
     * root_layout and reports the outcome to listener.
     */
    private void share() {

        ShareModel shareModel = new ShareModel();
        shareModel.setTitle("");
        shareModel.setCopyTitle("示例商店-给你想要的");
        String param = RSAEncrypt.getBase64Encrypt(((MyApplication) getApplication()).sharedPreferences.getString("phone", ""));
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ShareUtils.showShare(this, root_layout, listener, shareModel);
    }
}
