/*
 * Runs the business home screen: a RecyclerView whose rows are picked by integer codes in list and
 * filled in as the presenter reports results. initView reads the login token from the "user"
 * preferences and creates the presenter and adapter, and initData then asks the presenter for
 * banners, the menu and group bookings. Results come back through showMessage, which switches to
 * the UI thread and routes each result by its runtime type into fields on the adapter. The more
 * button opens a popup with message-center, home, history and share entries; the login-gated
 * entries read the token field, which is re-read from preferences on resume, on a new intent and
 * on an activity result.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.BusinessHomeRecyclerViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ActivityModelState;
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
import com.alsavo.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ Description：企业版APP主页面
 *
 */
public class BusinessHomeActivity extends BaseActivity implements BusinessHomeView {
    @Bind(R.id.root_layout) RelativeLayout root_layout;
    @Bind(R.id.more) ImageView more;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.refresh_layout) SmartRefreshLayout refresh_layout;
    @Bind(R.id.status_bar) LinearLayout status_bar;
    public static boolean isBind = false;
    public BusinessHomePresenter presenter;
    private BusinessHomeRecyclerViewAdapter adapter;
    /**
     * Row codes handed to the adapter in initView; getGroupList may later drop the 4 entry.
     */
    private List<Integer> list;
    /**
     * Login token, empty when logged out; the click handlers in showMore test it, so it is re-read
     * whenever the screen comes back.
     */
    public String token;
    /**
     * Passed to ShareUtils.showShare; its callbacks only log the share outcome.
     */
    private BaseUiListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_home;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Picks up a token change when an existing instance receives a new intent.
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        String phone = ((MyApplication)getApplication()).sharedPreferences.getString("phone", "");
    }

    @Override
    protected void initView() {
        super.initView();
        // Asks for the camera up front with request code 99, the same code
        // onRequestPermissionsResult uses when it asks again.
        requestPermissions(99, Manifest.permission.CAMERA);

        listener = new BaseUiListener();
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        // A missing network only shows a toast; setup still continues.
        if (!inspectNet()) {
            showToast("请检查网络");
        }

        if (Build.VERSION.SDK_INT >= 21) {
            status_bar.setVisibility(View.VISIBLE);
        } else {
            status_bar.setVisibility(View.GONE);
        }
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // initData and the click handlers call presenter, so it must be created here before them.
        presenter = new BusinessHomePresenter(this, this);

        // Unread-message state is queried only with a token; when logged out the stored
        // "isUnreadMsg" flag is forced to false, and commit writes it synchronously.
        if (!TextUtils.isEmpty(token)) {
            presenter.isUnreadMsg(token);
        } else {    // 未登录
            ((MyApplication)getApplication()).sharedPreferences.edit().putBoolean("isUnreadMsg", false).commit();
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Content stays untouchable while a refresh runs.
        refresh_layout.setDisableContentWhenRefresh(true);

        // list is reused if initView runs again and is cleared first, so the codes are never
        // appended twice.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        // The codes and their order decide the rows: banner and menu data both refresh position 0,
        // and 4 is the group-booking row that getGroupList can remove.
        list.add(0);  // 首页信息
        list.add(5);
        list.add(4);  // 群预约
        adapter = new BusinessHomeRecyclerViewAdapter(this, list);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();

        // Registers this screen with CacheActivity; the popup's home entry later calls
        // CacheActivity.removeAll.
        CacheActivity.addHomeActivity(this);
        if (TextUtils.isEmpty(token)) {

        }

        // Each request is answered through showMessage; an empty token is passed as it is.
        presenter.getBannerList(token);
        presenter.getHomeMenuList();
        presenter.getGroupList();  // 加载群预约
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                showMore(view);
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // Results can arrive off the UI thread, so the dispatch runs inside runOnUiThread. Only
        // ActivityModelState, HomeMenu and GroupBooking are acted on; every other listed type, and
        // any unlisted one, is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof ActivityModelState) {
                    getBannerList((ActivityModelState)msg);         // 轮播图片

                } else if (msg instanceof HomeMenu) {
                    getHomeMenuList((HomeMenu) msg);                // 首页菜单

                } else if (msg instanceof JYTitle) {
                } else if (msg instanceof LimitModel) {
                } else if (msg instanceof GroupBooking) {
                    getGroupList((GroupBooking)msg);                // 群预约

                } else if (msg instanceof CrowdFuntListModel) {
                } else if (msg instanceof MovieDerive) {
                } else if (msg instanceof StarSupermarketListModel) {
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
                // refresh_layout is null once the binder's unbind has run, so an error arriving
                // after teardown does nothing. Both finish calls are made, so whichever indicator
                // is showing, refresh or load-more, stops.
                if (refresh_layout != null) {
                    refresh_layout.finishLoadmore(true);
                    refresh_layout.finishRefresh(true);
                }
            }
        });
    }

    @Override
    public void isUnreadMsg(boolean token) {

    }

    /**
     * 轮播图片
     */
    public void getBannerList(ActivityModelState bannData) {
        // Stores the banner data and redraws only position 0; before initView has created the
        // adapter the data is dropped.
        if (adapter != null) {
            adapter.bannData = bannData;
            adapter.notifyItemChanged(0);
        }
    }

    public void getHomeMenuList(HomeMenu menuData) {
        // Menu data shares position 0 with the banner, so both setters refresh the same row.
        if (adapter != null) {
            adapter.menuData = menuData;
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * 群预约
     */
    public void getGroupList(GroupBooking getBookingData) {
        // If the booking is null, has no data, has an empty activityId or an empty commodity list,
        // the 4 row is removed the first time; in every case the data is then stored and the whole
        // list redrawn, because the row count may have changed.
        if (adapter != null) {

            // 群预约没有时，就不加载群预约模块
            if ((getBookingData == null || getBookingData.getData() == null ||
                    TextUtils.isEmpty(getBookingData.getData().getActivityId()) ||
                    getBookingData.getData().getCommodityInfoList().size() == 0) && list.contains(4)) {
                // An iterator removes the value 4, since list.remove(4) would remove by index
                // instead. Example: [0, 5, 4] becomes [0, 5]. After that, contains(4) is false, so
                // later calls neither remove nor re-add the row.
                for (Iterator<Integer> it = list.iterator(); it.hasNext();) {
                    int i = it.next();
                    if (i == 4) {
                        it.remove();
                        adapter.getBookingData = getBookingData;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            adapter.getBookingData = getBookingData;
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
                // -1 is the only netMobile value that triggers the check-network toast.
                if (netMobile == -1) {
                    showToast("请检查网络");
                }
            }
        });
    }

    /**
     * 扫码结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // token is refreshed after any returning activity, before the result is handled.
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        // Only request code 10 with RESULT_OK is handled. matches() requires the whole scanned
        // text to be a web URL, which then opens AgreementActivity with it as "url"; any other
        // text, such as plain digits or a link with extra words around it, is shown in a toast.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                String codedContent = data.getStringExtra("codedContent");
                Pattern WEB_URL = Patterns.WEB_URL;
                Matcher m = WEB_URL.matcher(codedContent);
                if (m.matches()) {
                    Intent intent = new Intent(this, AgreementActivity.class);
                    intent.putExtra("url", codedContent);
                    startActivity(intent);
                } else  {
                    // 如果非链接，弹框显示扫描结果
                    showToast("扫描结果：" + codedContent);
                }
                Log.e("扫描结果为：", codedContent);

            }
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissions(int requestCode, String permission){
        // Returns at once for a null or empty permission. On API 23 and above the request is made
        // only while the permission is not granted, and below 23 nothing happens; any exception is
        // printed and swallowed.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先判断有没有权限
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //查看是否拒绝了动态权限
                    boolean isDeny = shouldShowRequestPermissionRationale(permission);
                    // Calls the platform's requestPermissions(String[], int), chosen by the
                    // argument types, not this (int, String) overload, so there is no recursion.
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // requestCode is not checked, and any one grant counts as success. If nothing was granted
        // and the system may still ask the user, the camera permission is requested again.
        boolean hasPermission = false;
        for(int i = 0; i <permissions.length; i++){
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                hasPermission = true;
            }
        }
        if(hasPermission){

        } else if (permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }


    /**
     * 显示更多
     */
    private void showMore(View view) {
        // Inflates R.layout.pop_more with no parent, wires its four entries, then shows it as a
        // drop-down anchored to the clicked view.
        @SuppressLint("InflateParams")
        View holder = View.inflate(this, R.layout.pop_more, null);
        TextView msg = (TextView) holder.findViewById(R.id.msg);
        msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // Logged-out users get a toast and the login screen instead of the message center;
                // the history entry uses the same check.
                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(BusinessHomeActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(BusinessHomeActivity.this, MessageCenterActivity.class));

            }
        });
        TextView home = (TextView) holder.findViewById(R.id.home);
        home.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent = new Intent(BusinessHomeActivity.this, HomeActivity.class);
                intent.putExtra("details", 1); // 1 表示通过更多按钮进入
                startActivity(intent);
                // After HomeActivity is started, the popup is hidden and CacheActivity.removeAll
                // is called; this screen joined CacheActivity in initData.
                PopWindowUtils.hidePopWindow();
                CacheActivity.removeAll();
            }
        });
        TextView history = (TextView) holder.findViewById(R.id.history);
        history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                if (TextUtils.isEmpty(token)) {
                    showToast("请先登录");
                    startActivity(new Intent(BusinessHomeActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(BusinessHomeActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
        TextView share = (TextView) holder.findViewById(R.id.share);
        share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // The share uses an empty title and a fixed copy title, and listener receives the
                // outcome.
                ShareModel shareModel = new ShareModel();
                shareModel.setTitle("");
                shareModel.setCopyTitle("示例商店-给你想要的");
                String phone = ((MyApplication)getApplication()).sharedPreferences.getString("phone", "");
                String phoneBase64 = RSAEncrypt.getBase64Encrypt(phone);
                try {
                    String encode = URLEncoder.encode(phoneBase64, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ShareUtils.showShare(BusinessHomeActivity.this, root_layout, listener, shareModel);
            }
        });
        // The popup width is 120dp in pixels. The x offset moves it left by that width minus the
        // anchor's measured width, plus 5dp; at density 2 with a 48 px anchor this is -(240 - 48 +
        // 10) = -202 px.
        int width = DensityUtil.dip2px(this, 120);
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAsDropDown, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_top_bottom, holder, null, 0,
                view, -(width - view.getMeasuredWidth() + DensityUtil.dip2px(this, 5)), 0, null);
    }

    /***
     * 分享回调 成功 取消 失败
     */
    class BaseUiListener implements IUiListener {
        /**
         * Every callback only logs, and nothing on screen reacts to the share result.
         */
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

    @Override
    public void updateJuyiOptimization(CommodityHomeState commodityHomeState) {

    }
}
