/*
 * Builds the home screen as two pages in a ViewPager. The top page is a list of home sections
 * driven by integer section keys, and the bottom page is a two-column grid of products that grows
 * through load-more. initData resets both pages, recreates their adapters and asks the hosting
 * HomeActivity's presenter for each section's data. The public update methods then write each
 * result into HomeRecyclerViewAdapter, removing that section's key from the list when its data
 * comes back empty. getActivities fetches an activity config that can open an image popup, and
 * showPop triggers the Hz SDK entry, whose web-view callbacks lead to login, sharing or
 * HzActivity.
 */
package com.alsavo.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.b.H5;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.control.HzSDKFloatView;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.HomePagerAdapter;
import com.alsavo.adapter.HomeRecyclerViewAdapter;
import com.alsavo.adapter.HomeSearchListRecyclerViewAdapter;
import com.alsavo.model.ActivityHomelState;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityHome;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.model.JYTitle;
import com.alsavo.model.LimitModel;
import com.alsavo.model.MovieDerive;
import com.alsavo.model.ShareModel;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.HzActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.SearchActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.ShareUtils;
import com.alsavo.widget.HomeSmartRefreshLayout;
import com.alsavo.widget.MoveImageView;
import com.alsavo.widget.ViewPagerFix;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 首页，基于mvp
 */
public class HomeFragment extends Fragment {

    /**
     * Pull-to-refresh wrapper of the top page; initView enables only pull-down refresh on it.
     */
    public HomeSmartRefreshLayout refresh_layout;
    /**
     * Wrapper of the bottom product grid; initView enables only load-more on it, with auto-load
     * when the grid reaches its end.
     */
    public HomeSmartRefreshLayout refresh_layout2;
    /**
     * Holds exactly two pages, view1 at index 0 and view2 at index 1, re-registered on every
     * initData call.
     */
    public ViewPagerFix viewPager;

    //高度滚动
    private int mDistanceY = 0;
    private int headHeight = 200;
    /**
     * Set in initView to 80 when the status bar placeholders are shown (API 21 and up) and to 57
     * otherwise.
     */
    private int mheight = 80;
    private RelativeLayout ll_top;
    /**
     * The hosting activity, cast in onCreateView, so the fragment must be attached to a
     * HomeActivity or the cast throws ClassCastException.
     */
    private HomeActivity mContext;
    /**
     * Adapter of the bottom grid, recreated over juyiList on every initData call.
     */
    public HomeSearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    /**
     * 首页底部商品recyclerViewNews
     */
    private RecyclerView recyclerViewNews;
    /**
     * Two-column grid manager; its span lookup in initEvent also toggles the back-to-top button.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * 聚易优选数据
     */
    public List<CommodityHome> juyiList;
    /**
     * Replaced by a new instance on each initData; the lifecycle overrides and update methods act
     * on the current instance and do nothing while it is null.
     */
    private HomeRecyclerViewAdapter adapter;
    /**
     * Section keys handed to HomeRecyclerViewAdapter; initData refills it with nine keys, and the
     * update methods remove a key when its section is empty.
     */
    private List<Integer> list;
    private RecyclerView recyclerView;
    private View view1;
    private View view2;
    private List<View> viewList;
    private HomePagerAdapter pagerAdapter;
    /**
     * 1-based page number of the bottom grid, reset to 1 in initData and raised by one per
     * load-more request.
     */
    private int index = 1;
    /**
     * Page size sent with every bottom-grid request.
     */
    private int num = 10;
    private ImageView to_top;
    /**
     * The most recent page of bottom products; onLoadmore treats a page shorter than 10 items as
     * the last one.
     */
    private List<CommodityHome> tempJuYiList;
    private boolean isClear = false;
    /**
     * Icon switches between two images according to the stored unread flag.
     */
    private ImageView msg;
    private ImageView rich_scan;
    private TextView search_txt;
    private MoveImageView img;
    private ImageView img_home;
    private LinearLayout status_bar;
    private LinearLayout status_bar2;
    private View view;
    /**
     * Last activity config parsed in getActivities, read again when the popup image is tapped.
     */
    private ActivityHomelState configList;
    private View popView;
    /**
     * True only when the last config carried both an image and a URL; the popup image opens
     * nothing while it is false.
     */
    private boolean isData = false;
    private RelativeLayout rl_root;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container passed in plays no part in the layout.
        View mView = View.inflate(getActivity(), R.layout.fragment_home2, null);

        // Cached for the SDK callbacks in showPop, which start activities through it.
        mContext = (HomeActivity) getActivity();

        // initView must come first because initData and initEvent use the views and the grid
        // manager it creates.
        initView(mView);
        showPop();
        initData();
        initEvent();

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when not already running, so a restart already issued in onStart is not
        // repeated.
        if (adapter != null && !adapter.running) {
            adapter.reStart();
        }

        // The default is true, so when no flag has been stored the unread hint icon is shown.
        boolean isUnreadMsg = ((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true);
        if (isUnreadMsg) {
            msg.setImageResource(R.mipmap.msg_hint_yes);
        } else {
            msg.setImageResource(R.mipmap.msg_hint_no);
        }

    }

    private void initView(View view) {
        viewPager = (ViewPagerFix) view.findViewById(R.id.viewPager);
        ll_top = (RelativeLayout) view.findViewById(R.id.ll_top);
        rich_scan = (ImageView) view.findViewById(R.id.rich_scan);
        img = (MoveImageView) view.findViewById(R.id.img);
        search_txt = (TextView) view.findViewById(R.id.search_txt);
        msg = (ImageView) view.findViewById(R.id.msg);
        this.view = view.findViewById(R.id.view_home_title);
        status_bar = (LinearLayout) view.findViewById(R.id.status_bar);
        status_bar2 = (LinearLayout) view.findViewById(R.id.status_bar2);
        rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        to_top = (ImageView) view.findViewById(R.id.to_top);

        // Both pages are inflated once here; initData only rebuilds the adapters around them.
        viewList = new ArrayList<>();
        view1 = View.inflate(getContext(), R.layout.home_page_top, null);
        view2 = View.inflate(getContext(), R.layout.home_page_bottom, null);
        recyclerView = (RecyclerView) view1.findViewById(R.id.recyclerView);
        recyclerViewNews = (RecyclerView) view2.findViewById(R.id.recyclerView2);
        refresh_layout = (HomeSmartRefreshLayout) view1.findViewById(R.id.refresh_layout);
        refresh_layout2 = (HomeSmartRefreshLayout) view2.findViewById(R.id.refresh_layout2);


        // Status bar placeholders are shown on API 21 and up and hidden below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            status_bar.setVisibility(View.VISIBLE);
            status_bar2.setVisibility(View.VISIBLE);
            mheight = 80;
        } else {
            status_bar.setVisibility(View.GONE);
            status_bar2.setVisibility(View.GONE);
            mheight = 57;
        }


        // Top page: pull-down refresh only, and the content stays touchable while refreshing.
        refresh_layout.setHomeMode(0);
        refresh_layout.setDisableContentWhenRefresh(false);
        refresh_layout.setEnableLoadmore(false); //是否启用上拉加载功能
        refresh_layout.setEnableRefresh(true); //是否启用下拉刷新功能
        refresh_layout.setEnableAutoLoadmore(false);//是否在列表滚动到底部时自动加载更多
        refresh_layout.setEnableFooterTranslationContent(false); //是否上拉Footer的时候向上平移内容
        refresh_layout.setEnableFooterFollowWhenLoadFinished(false);


        // Bottom page: load-more only, with auto-load at the end of the grid; content is disabled
        // during refresh and over-scroll drag is off.
        refresh_layout2.setHomeMode(1);
        refresh_layout2.setDisableContentWhenRefresh(true);
        refresh_layout2.setEnableLoadmore(true);//启用上拉加载功能
        refresh_layout2.setEnableRefresh(false);//是否启用下拉刷新功能
        refresh_layout2.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        refresh_layout2.setEnableAutoLoadmore(true);
        refresh_layout2.setEnableFooterTranslationContent(true); //是否上拉Footer的时候向上平移内容

        refresh_layout2.setEnableFooterFollowWhenLoadFinished(false);


        // The anonymous manager always reports vertical scrolling as allowed.
        LinearLayoutManager templayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

        };
        recyclerView.setLayoutManager(templayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fresco's pipeline is paused for every non-idle state, dragging or settling, and
                // resumed only when scrolling stops, so image loads wait while the list moves.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    default:
                        Fresco.getImagePipeline().pause();
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
                // Each recycled row clears Fresco's memory and disk caches and requests garbage
                // collection, so images are fetched again when rows return to view.
                viewHolder.setIsRecyclable(true);

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches(); //清除内存缓存
                imagePipeline.clearDiskCaches();   //清除磁盘缓存
                imagePipeline.clearCaches();      //清除内存和磁盘的缓存
                System.gc();
            }
        });
        // Two columns; every item spans one of them, as set in initEvent.
        gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Prefetches 10 items, the same number as the page size num.
        gridLayoutManager.setInitialPrefetchItemCount(10);
        recyclerViewNews.setLayoutManager(gridLayoutManager);
        // Spacing of 10dp is converted to pixels for the current screen density.
        recyclerViewNews.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(getContext(), 10), false));
        recyclerViewNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        recyclerViewNews.setRecyclerListener(new RecyclerView.RecyclerListener() {

            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {

                // The cast requires every holder from the grid adapter to be a
                // HomeSearchListRecyclerViewAdapter.MyViewHolder; any other type throws
                // ClassCastException.
                HomeSearchListRecyclerViewAdapter.MyViewHolder viewHolder1 = (HomeSearchListRecyclerViewAdapter.MyViewHolder) viewHolder;
                viewHolder.setIsRecyclable(true);

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches(); //清除内存缓存
                imagePipeline.clearDiskCaches();   //清除磁盘缓存
                imagePipeline.clearCaches();      //清除内存和磁盘的缓存
                System.gc();
            }
        });

        // Glide loads the bundled drawable into the draggable image.
        Glide.with(this).load(R.drawable.home_star).into(img);
        /**
         * 启动程序调用活动配置请求
         */
        getActivities();

    }

    //刷新限时秒杀
    public void refreshLimit() {
        // Rebuilds the whole page, not only the limited-time section.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A refresh always restarts the bottom grid at page 1.
        index = 1;

        if (list == null) {
            list = new ArrayList<>();
        }

        // Nine keys in this order; 2, 9, 4, 5, 1 and 3 are removed later by getLimitData,
        // getCrowdFuntDate, getGroupList, getMovieCommodityList, getIPData and getStarData when
        // their data is empty, while 0, 8 and 6 are never removed in this class.
        list.clear();
        list.add(0);
        list.add(3);
        list.add(1);
        list.add(5);
        list.add(2);
        list.add(8);
        list.add(4);
        list.add(9);
        list.add(6);
        // A new adapter replaces the old one on every call and receives this fragment through
        // setActivity.
        adapter = new HomeRecyclerViewAdapter(getActivity(), list);

        recyclerView.setAdapter(adapter);

        adapter.setActivity(this);
        // Clearing rather than replacing keeps the same list object, and the new grid adapter is
        // built on it.
        if (juyiList == null) {
            juyiList = new ArrayList<>();
        } else {
            juyiList.clear();
        }
        searchListRecyclerViewAdapter = new HomeSearchListRecyclerViewAdapter(getContext(), juyiList);
        recyclerViewNews.setAdapter(searchListRecyclerViewAdapter);

        // Cleared first so that repeated calls still leave exactly two pages.
        viewList.clear();
        viewList.add(view1);
        viewList.add(view2);
        pagerAdapter = new HomePagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        // Every request below goes through the hosting activity's presenter, passing its token
        // where needed; star and IP lists ask for page 1 of 10 items, and the bottom grid asks for
        // page index with num items.
        HomeActivity activity = (HomeActivity) getActivity();

        //请求轮播图
        activity.presenter.getBannerList(activity.token);

        //请求聚易功能列表
        activity.presenter.getHomeMenuList();

        //请求聚易标题
        activity.presenter.getJyTitle();

        //请求明星列表
        activity.presenter.getStarBaseInfoList(activity.token, null, null, "1", "10");

        //请求IP列表
        activity.presenter.getIpBaseInfoList(activity.token, null, null, "1", "10");

        //请求电影衍生品
        activity.presenter.getMovieCommodityList();

        //请求限时抢
        activity.presenter.getLimitData();

        //请求拼购
        activity.presenter.getGroupList();

        //请求众筹
        activity.presenter.getCrowdFuntList();

        //请求首页底部商品列表
        activity.presenter.getHomeNew(activity.token, "" + index, "" + num);

        // The unread-message check is sent only when a token is present.
        if (!TextUtils.isEmpty(activity.token)) {
            //请求是否有未读消息
            activity.presenter.isUnreadMsg(activity.token);
        }

    }

    private void initEvent() {
        // Opens the activity description page at Constant.H5URL plus a fixed path.
        img.setNoDoubleClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "活动说明");
                intent.putExtra("url", Constant.H5URL + "activity920");
                getActivity().startActivity(intent);
            }
        });
        msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        search_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // Only onRefresh does work on the top layout; the other callbacks are empty.
        refresh_layout.setOnMultiPurposeListener(new OnMultiPurposeListener() {

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {


            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }


            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // initData reloads all data first; stopShow then ends the current SDK trigger
                // before showPop starts a new one.
                initData();

                HzSDK.getInstance().stopShow();

                showPop();
                // This resets the load-more flags of both the top and the bottom layout.
                refresh_layout.setLoadmoreFinished(false);
                refresh_layout2.setLoadmoreFinished(false);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
        refresh_layout2.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                HomeActivity activity = (HomeActivity) getActivity();
                // Stops when the previous page held fewer than 10 items. For example, if page 3
                // returned 7 items, the next pull shows a toast and marks load-more finished.
                // Before any response tempJuYiList is null, so the request goes ahead.
                if (tempJuYiList != null && tempJuYiList.size() < 10) {
                    activity.showToast("没有更多");
                    refresh_layout2.finishLoadmore(true);
                    refresh_layout2.setLoadmoreFinished(true);
                    return;
                }
                // Incremented before the request, so the first load-more after initData asks for
                // page 2.
                index++;
                activity.presenter.getHomeNew(activity.token, "" + index, "" + num);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh is disabled on this layout in initView; if it fires anyway, this ends
                // the top layout's load-more and this layout's refresh.
                refresh_layout.finishLoadmore(true);
                refresh_layout2.finishRefresh(true);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

        rich_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Started through the activity with request code 10, so the scan result reaches
                // the activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 10);
            }
        });

        to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the top page and jumps the grid to its first item, then
                // smooth-scrolls the top list.
                viewPager.setCurrentItem(0, true);
                recyclerViewNews.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
            }
        });
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The lookup also toggles to_top: hidden when the queried position is 8 or less,
                // shown otherwise. Its state therefore follows the last position the layout asked
                // about; position 12 shows it.
                if (i <= 8) {
                    to_top.setVisibility(View.GONE);
                } else {
                    to_top.setVisibility(View.VISIBLE);
                }
                return 1;
            }
        });

    }

    /**
     * 聚优优化
     *
     * @param state
     */
    public void updateJuyiOptimization(CommodityHomeState state) {
        // Both loading indicators finish before the data is checked, so they stop even when the
        // response carries no products.
        refresh_layout2.finishLoadmore(true);
        refresh_layout.finishRefresh(true);

        if (juyiList != null) {
            // Clearing the previous page does not shrink juyiList, because addAll copied its items
            // in.
            if (tempJuYiList != null) {
                tempJuYiList.clear();
            }
            tempJuYiList = state.getData();
            if (tempJuYiList != null) {
                // Appends at the end and notifies only the new range. With 10 items shown and 10
                // new ones, juyiList grows to 20 and the range starts at 20 - 10 = 10 with count
                // 10. A null page leaves the grid unchanged.
                juyiList.addAll(juyiList.size(), tempJuYiList);
                searchListRecyclerViewAdapter.notifyItemRangeInserted(juyiList.size() - tempJuYiList.size(), tempJuYiList.size());

            }
        }
    }

    public void clearData() {
        isClear = true;
        // adapter must already exist; onCreateView ensures this by calling initData.
        adapter.clearData();
        MyGlide.clearImageMemoryCache(getContext());
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    public void setRecyclerViewMoveTop() {

        if (recyclerView != null) {
            // Does nothing before the top list has laid out any rows, or while the top layout is
            // refreshing or in any other non-idle state.
            if (recyclerView.getChildCount() == 0) {
                return;
            }
            if (refresh_layout.getState() != RefreshState.None) {
                return;
            }
            // Scrolls both lists to the start, reloads everything and re-enables load-more on the
            // grid.
            recyclerViewNews.scrollToPosition(0);
            viewPager.setCurrentItem(0, true);
            recyclerView.smoothScrollToPosition(0);
            initData();
            refresh_layout2.setLoadmoreFinished(false);
        }
    }

    public void setMsgState() {
        // Either null means the fragment is not attached, so the preference read is skipped.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getApplication() == null) {
            return;
        }
        boolean isUnreadMsg = ((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true);
        if (isUnreadMsg) {
            msg.setImageResource(R.mipmap.msg_hint_yes);
        } else {
            msg.setImageResource(R.mipmap.msg_hint_no);
        }
    }

    public void getBannerList(ActivityModelState bannData) {
        if (adapter != null) {
            adapter.bannData = bannData;
            // Only item 0 is rebound, not the whole list.
            adapter.notifyItemChanged(0);
        }
    }

    public void getHomeMenuList(HomeMenu menuData) {

        if (adapter != null) {
            adapter.menuData = menuData;
            adapter.notifyItemChanged(0);
        }
    }

    public void getJyTitle(JYTitle jyTitleData) {
        if (adapter != null) {
            adapter.jyTitleData = jyTitleData;
            adapter.notifyItemChanged(0);
        }
    }

    public void getLimitData(LimitModel limitData) {
        if (adapter != null) {

            // The section counts as empty when the model or its data is null, the activity id is
            // empty, or the commodity list has no items.
            if (limitData == null || (limitData.getData() == null || TextUtils.isEmpty(limitData.getData().getActivityId()))
                    || limitData.getData().getCommodityInfoList().size() == 0) {
                // Removes key 2 from the list, stores the data and redraws everything; the return
                // skips the update below. The key is removed only while present, so repeated empty
                // responses change nothing until initData adds it back.
                if (list.contains(2)) {
                    for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                        int n = iterator.next();
                        if (n == 2) {
                            iterator.remove();
                            adapter.limitData = limitData;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }

            // Reached when the data is present, or when key 2 was already removed.
            adapter.limitData = limitData;
            adapter.notifyDataSetChanged();
        }
    }

    public void getCrowdFuntDate(CrowdFuntListModel crowdData) {
        if (adapter != null) {

            // Key 9 is removed only when the crowd data is null or its list is empty and the key
            // is still in the list.
            if ((crowdData == null || crowdData.getData() == null || crowdData.getData().size() == 0) && list.contains(9)) {

                for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                    int m = iterator.next();
                    if (m == 9) {
                        iterator.remove();
                        adapter.crowdData = crowdData;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            adapter.crowdData = crowdData;
            adapter.notifyDataSetChanged();
        }
    }

    public void getGroupList(GroupBooking getBookingData) {
        if (adapter != null) {
            // Same emptiness rule as getLimitData, applied to key 4.
            if (getBookingData == null || (getBookingData.getData() == null || TextUtils.isEmpty(getBookingData.getData().getActivityId()))
                    || getBookingData.getData().getCommodityInfoList().size() == 0) {
                if (list.contains(4)) {
                    for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                        int n = iterator.next();
                        if (n == 4) {
                            iterator.remove();
                            adapter.getBookingData = getBookingData;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            adapter.getBookingData = getBookingData;
            adapter.notifyDataSetChanged();

        }
    }

    public void getMovieCommodityList(MovieDerive movieDeriveData) {
        if (adapter != null) {
            // Java evaluates && before ||, so the section counts as empty when the model or its
            // data is null, or when the image URL and the commodity list are both empty. For
            // example, an empty image URL with 3 commodities keeps key 5.
            if (movieDeriveData == null || (movieDeriveData.getData() == null) || (movieDeriveData.getData() != null && TextUtils.isEmpty(movieDeriveData.getData().getImgUrl()))
                    && movieDeriveData.getData().getCommodityInfoList().size() == 0) {
                if (list.contains(5)) {
                    for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                        int n = iterator.next();
                        if (n == 5) {
                            iterator.remove();
                            adapter.movieDeriveData = movieDeriveData;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            adapter.movieDeriveData = movieDeriveData;
            adapter.notifyDataSetChanged();

        }
    }

    public void getIPData(IPSupermarketListModel ipData) {
        if (adapter != null) {
            // Empty means a null model, null data or a data list of size 0; key 1 is then removed.
            if (ipData == null || (ipData.getData() == null || (ipData != null && ipData.getData() != null && ipData.getData().size() == 0))) {
                if (list.contains(1)) {
                    for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                        int n = iterator.next();
                        if (n == 1) {
                            iterator.remove();
                            adapter.ipData = ipData;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            adapter.ipData = ipData;
            adapter.notifyDataSetChanged();
        }
    }

    public void getStarData(StarSupermarketListModel starData) {
        if (adapter != null) {

            // Same emptiness rule as getIPData, applied to key 3.
            if (starData == null || ((starData.getData() == null) || ((starData != null && starData.getData() != null && starData.getData().size() == 0)))) {
                if (list.contains(3)) {
                    for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
                        int n = iterator.next();
                        if (n == 3) {
                            iterator.remove();
                            adapter.starData = starData;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }

            adapter.starData = starData;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化人脸识别配置
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(Constant.livenessList);
        config.setLivenessRandom(Constant.isLivenessRandom);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * The grant result returns to the activity's onRequestPermissionsResult with this request
     * code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together, although only write access is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 获取SD卡权限
     *
     * @param activity 申请权限的页面
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            // 检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When write access is missing, the system permission dialog is shown; any exception
            // is only printed.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getActivities() {
        // Posts an empty form to the activity config endpoint; on a network failure nothing
        // happens and no popup appears.
        NetRequestUtil.postConn(Constant.getActivities, null, new FormBody.Builder().build(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read once and trimmed; an empty result skips parsing.
                        String strResult = response.body().string().trim();
                        LogUtils.json("getActivities", strResult);
                        if (!TextUtils.isEmpty(strResult)) {
                            configList = GsonManager.getGson(strResult, ActivityHomelState.class);
                            // Only status 0 counts as success.
                            if (configList != null && configList.getStatus() == 0) {
                                Activity activity = getActivity();
                                // 页面已离开时不再展示弹窗
                                if (activity == null) {
                                    return;
                                }
                                // View work is posted to the UI thread with runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The popup is shown only when both the image and the URL
                                        // are non-empty; otherwise isData is cleared so a tap on
                                        // an earlier popup image opens nothing.
                                        if (!TextUtils.isEmpty(configList.getData().getImg()) && !TextUtils.isEmpty(configList.getData().getUrl())) {
                                            isData = true;
                                            // initPop must run before the image load because it
                                            // creates img_home and popView.
                                            initPop();
                                            MyGlide.intoImg(Constant.BASE_URL + configList.getData().getImg(), img_home, getContext());

                                            // Width is two thirds of the screen in integer math: a
                                            // 1080-pixel screen gives 1080 / 3 * 2 = 720, and 1081
                                            // also gives 720 because the division truncates first.
                                            PopWindowUtils.showFreeViewWindow(getContext(), popView, rl_root, Gravity.CENTER,
                                                    true, ScreenUtils.getScreenWidth(getContext()) / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        } else {
                                            isData = false;
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }


    private void initPop() {
        // A new popup view is inflated on every call, replacing popView and img_home.
        popView = View.inflate(getContext(), R.layout.pop_img, null);
        img_home = (ImageView) popView.findViewById(R.id.img_list);
        popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowUtils.hidePopWindow();
            }
        });

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowUtils.hidePopWindow();
                // The popup is hidden first, so a tap always closes it even when there is no
                // target to open.
                if (!isData) {
                    return;
                }
                // Extras are read from configList as it stands at tap time, including the share
                // fields of its nested list object.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", configList.getData().getName());
                intent.putExtra("url", configList.getData().getUrl());
                intent.putExtra("describe", configList.getData().getList().getDescribe());
                intent.putExtra("GoodsTitileImgUrls", configList.getData().getList().getGoodsTitileImgUrls());
                intent.putExtra("sheraTitle", configList.getData().getList().getTitle());
                intent.putExtra("sheraUrl", configList.getData().getList().getUrl());
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * adapter.running is cleared on pause and destroy and restarted through reStart in onStart and
     * onResume, so
     * work in the adapter keyed on it stops while the page is not visible.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.running = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.running = false;
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        // onCreateView runs before onStart, so the adapter exists by now; unlike onResume, the
        // restart here is unconditional.
        if (adapter != null) {
            adapter.reStart();
        }
        super.onStart();
    }

    /**
     * 配置参数，SDK内部根据参数控制界面UI和逻辑
     */
    private void showPop() {
        //传入配置参数
        HzSDKBean bean = new HzSDKBean();
        //默认MAIN,可不传递 默认使用REGISTER,可不传递
        bean.setEvent(HzSDKEventType.REGISTER.getType());
        //设置用户名字，可以不传递，有默认值
        String phone = ((MyApplication) getActivity().getApplication()).sharedPreferences.getString("phone", "");
        // The same stored phone fills both the user name and the mobile.
        bean.setUserName(phone);
        //如果需要填收货地址，必须传递参数，否则报错
        bean.setMobile(phone);

        // An empty stored phone replaces both with fixed literal values.
        if (TextUtils.isEmpty(phone)) {
            bean.setUserName("小明");
            //如果需要填收货地址，必须传递参数，否则报错
            bean.setMobile("13800138000");
        }
        System.out.println("中奖用户" + bean.getMobile() + "_" + "名字" + bean.getUserName());

        //收货地址页面返回图标，不传递默认使用sdk内的白色图标R.drawable.id_leftback
        bean.setHzBackIcon(R.drawable.ic_back);
        //收货地址页面背景颜色，不传递默认使用AppTheme的colorPrimary的值
        bean.setHzBarBackground(getResources().getColor(R.color.colorAccent));
        //启用自动悬浮状态显示功能，默认false关闭
        bean.setIconAutoHidden(false);
        //接口回调处理
        bean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void returnFloatView(HzSDKFloatView view) {


            }

            @Override
            public boolean onWebViewOpen(Context context, String url) {
                // Without a stored token, a toast is shown, LoginActivity is started from the
                // activity with request code 123, and false is returned.
                if (TextUtils.isEmpty(((MyApplication) mContext.getApplicationContext()).sharedPreferences.getString("token", ""))) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent, 123);
                    return false;
                }

                // After a share click has set isSecond, each opened URL goes to HzActivity with
                // the saved share fields and false is returned; before that, true is returned and
                // HzActivity is not started.
                if (isSecond) {
                    Intent intent = new Intent(mContext, HzActivity.class);
                    intent.putExtra("url", url);
                    if (param != null) {
                        intent.putExtra("title", param.getTitle());
                        intent.putExtra("describe", param.getCopyTitle());
                        intent.putExtra("GoodsTitileImgUrls", param.getImg());
                        intent.putExtra("sheraTitle", param.getTitle());
                        intent.putExtra("sheraUrl", param.getUrl());
                    }
                    mContext.startActivity(intent);

                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public void onWebViewShareClick(Context context, String url, String title, String copyTitle, String img, String extra) {

                // Each share click replaces param, whose fields the next web-view open copies into
                // the HzActivity extras.
                param = new ShareModel();
                param.setTitle(title);
                param.setCopyTitle(copyTitle);
                param.setImg(img);

                String phone = ((MyApplication) getActivity().getApplication()).sharedPreferences.getString("phone", "");
                // The stored phone is encrypted by RSAEncrypt, URL-encoded as UTF-8 and placed
                // between # and @ after the page URL. With url "page" and an encoded value "abc",
                // the share URL becomes "page#abc@". If encoding fails, code stays empty and the
                // URL ends in "#@".
                String rsaEncrypt = RSAEncrypt.getBase64Encrypt(phone);
                String code = "";
                try {
                    code = URLEncoder.encode(rsaEncrypt, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                param.setUrl(url + "#" + code + "@");


                // A new empty LinearLayout is passed to ShareUtils as its layout argument.
                LinearLayout layout = new LinearLayout(context);

                // Set before sharing starts; nothing in this class sets it back to false.
                isSecond = true;

                // The cast throws ClassCastException unless the callback's context is an H5.
                ShareUtils.showShare((H5) context, layout, null, param);


            }

            @Override
            public boolean dismissWithTrigger(boolean isDismiss, HzSDKTriggerView view) {
                // Returns false for every dismiss event.
                return false;
            }

            @Override
            public void onWebViewFinish() {
            }

            @Override
            public void requestError(String error) {
            }

            @Override
            public void requestSuccess(String result) {
            }
        });
        //显示悬浮图标对应的view
        HzSDK.getInstance().trigger(getActivity(), bean);
    }

    /**
     * Share data captured in onWebViewShareClick; while it is null, onWebViewOpen passes only the
     * URL to HzActivity.
     */
    private ShareModel param;
    /**
     * Once true, onWebViewOpen starts HzActivity itself instead of returning true.
     */
    private boolean isSecond;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 30, from any request, stops the current trigger and lets showPop build a new
        // one with the currently stored phone.
        if (resultCode == 30) {
            HzSDK.getInstance().stopShow();
            showPop();
        }
    }
}
