/*
 * Shows paged product search results in a two-column grid, with sort buttons, a right-hand drawer
 * of brand filters, a keyword box and pull-to-refresh and load-more. Intent extras seed the store,
 * category, brand and keyword. Every filter, sort or keyword change clears `list`, sets `index`
 * back to 1 and calls `getData`, which hands all criteria to the presenter. The presenter answers
 * through `showMessage` or `showError`; these append the page to `list`, record it in `tempList`
 * for end-of-paging checks and rebuild the brand drawer. `initView` creates the presenter and
 * adapter that `getData` uses, so it has to run before `initData` and the listeners set in
 * `initEvent`.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.SearchListRecyclerViewAdapter;
import com.alsavo.adapter.SearchListRightRecyclerViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.SearchListModel;
import com.alsavo.presenter.SearchListPresenter;
import com.alsavo.ui.activity.view.SearchListView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索列表界面
 * </pre>
 */

public class SearchListActivity extends BaseActivity implements SearchListView{


    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.price)
    RadioButton price;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.screen)
    TextView screen;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.right_recyclerView)
    RecyclerView right_recyclerView;
    @Bind(R.id.reset)
    Button reset;
    @Bind(R.id.right_ok)
    Button right_ok;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.edit_search)
    EditText edit_search;
    @Bind(R.id.clear_edit)
    ImageView clear_edit;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.no_data)
    LinearLayout no_data;
    @Bind(R.id.msg)
    ImageView msg;

    /**
     * Last page the presenter returned. It is set to null whenever the search restarts, so the
     * next load-more request is not stopped by a short page from the old search.
     */
    private List<Commodity> tempList;
    /**
     * Brand entries shown in the drawer. The right adapter holds this same list object, so
     * refilling it and notifying is enough to update the drawer.
     */
    private List<SearchListModel.DataBean.BrandListBean> brandList;
    /**
     * Backing list of the grid adapter; it grows page by page and is cleared on every restart.
     */
    private List<Commodity> list;

    private GridLayoutManager manager;
    private SearchListRecyclerViewAdapter adapter;
    private SearchListRightRecyclerViewAdapter rightAdapter;
    private SearchListPresenter presenter;
    private SearchListModel model;

    private String storeId;//商店id
    private String classifyIds;//分类Id
    private String brandId;//品牌id
    private String seoKyes;//搜索关键字
    private String sort;//排序字段
    private String token;
    /**
     * One-based page number sent to the presenter, raised by load-more and stepped back by
     * `showError`.
     */
    private int index=1;
    /**
     * Set to 1 when the price button becomes checked and raised on each price click; its parity
     * picks the price sort direction.
     */
    private int isCheckPrice;//判断价格点击次数
    /**
     * Page size sent with each request, and also the threshold below which a page counts as the
     * last one.
     */
    private int num=20;
    /**
     * Stays false until the first reply or error, so `onNetChange` cannot start a reload before
     * the initial request has finished.
     */
    boolean dataLoaded = false;//是否已收到过请求结果

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The result area is shown only when the network check passes; `onNetChange` toggles it
        // again later.
        if(body_layout != null){
            if (inspectNet()){
                body_layout.setVisibility(View.VISIBLE);
            }else{
                body_layout.setVisibility(View.GONE);
            }
        }
        presenter = new SearchListPresenter(this,this);
        // Locking the drawer closed stops it from being opened by a swipe; only the `openDrawer`
        // call behind the screen button opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        storeId = getIntent().getStringExtra("storeId");
        classifyIds = getIntent().getStringExtra("classifyIds");
        brandId = getIntent().getStringExtra("brandId");
        seoKyes = getIntent().getStringExtra("seoKyes");

        brandList = new ArrayList<>();
        list = new ArrayList<>();
        // Two-column grid; the decoration below is given the same span count of 2 and a 3dp gap,
        // so both need to change together.
        manager = new GridLayoutManager(this,2);
        adapter = new SearchListRecyclerViewAdapter(this,list);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(this,3.0f),false));
        recyclerView.setAdapter(adapter);
        // For each recycled holder, this marks the holder recyclable, clears Fresco's memory and
        // disk caches and Glide's memory cache, and then requests garbage collection.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                holder.setIsRecyclable(true);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                MyGlide.clearImageMemoryCache(SearchListActivity.this);
                System.gc();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if(!TextUtils.isEmpty(seoKyes)){
            edit_search.setText(seoKyes);
            clear_edit.setVisibility(View.VISIBLE);
        }
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // An empty token means no token was stored.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        getData();
    }

    /**
     * 获取搜索数据
     */
    public void getData(){
        // On the first page the adapter is notified right away, so a just-cleared list shows empty
        // at once, and load-more is re-enabled after an earlier end of data.
        if(index == 1){
            adapter.notifyDataSetChanged();
            smart_refresh_layout.setLoadmoreFinished(false);
        }
        // Page and size go as strings; for example, the third page with the default size sends "3"
        // and "20". A null sort, store, category or brand is passed on unchanged.
        presenter.searchCommodity(sort,storeId,classifyIds,brandId,seoKyes,index+"",num+"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the flag missing, it defaults to true and shows the unread icon; the check runs on
        // every resume, so returning from the message center updates the icon.
        if(((MyApplication)getApplication()).sharedPreferences.getBoolean("isUnreadMsg",true)){
            msg.setImageResource(R.mipmap.msg_hint_blank_yes);
        }else{
            msg.setImageResource(R.mipmap.msg_hint_blank_no);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(SearchListActivity.this,MessageCenterActivity.class));
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Action 1 is the key release, so only the Enter release runs the search and is
                // consumed; an Enter press returns false.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 1){
                    // Blank or whitespace-only input shows a toast and leaves the current results
                    // and keyword as they are.
                    if(!TextUtils.isEmpty(edit_search.getText().toString().trim())){
                        list.clear();
                        tempList=null;
                        seoKyes = edit_search.getText().toString().trim();
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                    }else{
                        showToast("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
        clear_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Clearing the text also makes `afterTextChanged` hide the clear icon. The search
                // is not rerun, and `seoKyes` keeps the old keyword until Enter is pressed.
                edit_search.setText("");
                clear_edit.setVisibility(View.GONE);
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the raw text, so text made only of spaces still shows it.
                if (!TextUtils.isEmpty(s.toString())){
                    clear_edit.setVisibility(View.VISIBLE);
                }else{
                    clear_edit.setVisibility(View.GONE);
                }
                LogUtils.d("数据",s.toString());
            }
        });
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh discards all loaded pages and reloads page 1 with the current
                // filters and sort.
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                getData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A page shorter than `num` marks the end of data. For example, with `num` 20 and
                // a last page of 13 items, both indicators stop and further load-more is disabled.
                // When `tempList` is null or the page was full, the next page is requested.
                if(tempList!=null && tempList.size() < num){
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    smart_refresh_layout.setLoadmoreFinished(true);
                }else{
                    index++;
                    getData();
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
        reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Drops the brand filter and the drawer adapter, so the next reply builds a fresh
                // drawer adapter with no earlier selection.
                brandId = null;
                rightAdapter = null;
                list.clear();
                tempList=null;
                index = 1;
                getData();
                recyclerView.scrollToPosition(0);
            }
        });
        right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Uses the first selected id from the drawer adapter. With no adapter built yet,
                // the current brand filter stays.
                brandId = rightAdapter != null ? rightAdapter.selectedId[0] : brandId;
                list.clear();
                tempList=null;
                index = 1;
                getData();
                recyclerView.scrollToPosition(0);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Checking price only arms the counter; the click listener below performs the
                // price search. Choosing any other button puts the neutral price icon back.
                if(i==R.id.price){
                    isCheckPrice=1;
                }else{
                    price.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getResources().getDrawable(R.mipmap.search_price_no),null);
                }
                // Sort codes: composite sends null, sales "1" and good reviews "4". Each choice
                // restarts from page 1 at the top of the grid.
                switch(i){
                    case R.id.composite://综合
                        sort=null;
                        list.clear();
                        tempList=null;
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                        break;
                    case R.id.sales://销量
                        sort="1";
                        list.clear();
                        tempList=null;
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                        break;
                    case R.id.good://好评
                        sort="4";
                        list.clear();
                        tempList=null;
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                        break;
                }
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check happens before the click, so the first price click sees 1 and sends
                // "2" with the top icon. The counter then reaches 2, so the second click sends "3"
                // with the bottom icon, and the third sends "2" again. A checked radio button does
                // not re-check on a repeat click, so the counter is not reset between clicks.
                if(isCheckPrice > 1 && isCheckPrice%2==0){
                    price.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getResources().getDrawable(R.mipmap.search_price_bottom),null);
                    sort = "3";
                    list.clear();
                    tempList=null;
                    index = 1;
                    getData();
                    recyclerView.scrollToPosition(0);
                }else{
                    price.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getResources().getDrawable(R.mipmap.search_price_top),null);
                    sort = "2";
                    list.clear();
                    tempList=null;
                    index = 1;
                    getData();
                    recyclerView.scrollToPosition(0);
                }
                isCheckPrice++;
            }
        });
        screen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Counts the non-empty entries in the drawer's selection. Any entry colours the
                // screen label and gives it the selected icon; none restores the plain style.
                // Without an adapter or a selection array, the label is left as it is.
                int i =0;
                if(rightAdapter !=null && rightAdapter.rightSelected!=null){
                    for (String data : rightAdapter.rightSelected) {
                        if(!TextUtils.isEmpty(data)){
                            i++;
                        }
                    }
                    if (i!=0){
                        screen.setTextColor(getResources().getColor(R.color.search_rdb_textcolor));
                        screen.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                getResources().getDrawable(R.mipmap.search_screen),null);
                    }else{
                        screen.setTextColor(getResources().getColor(R.color.blank));
                        screen.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                getResources().getDrawable(R.mipmap.search_screen_no),null);
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 设置屏幕右侧筛选界面
     */
    public void setRightAdapter(){
        // Runs after each successful reply; a reply without a brand list leaves the drawer
        // unchanged.
        if(model!=null && model.getData().getBrandList()!=null){
            brandList.clear();
            // The list has just been cleared, so inserting at its size appends the brands in the
            // model's order.
            brandList.addAll(brandList.size(),model.getData().getBrandList());
            if(rightAdapter==null){
                LinearLayoutManager manager = new LinearLayoutManager(this);
                // Built only once, with the shared `brandList`; later replies only refill that
                // list and notify.
                rightAdapter = new SearchListRightRecyclerViewAdapter(this,new ArrayList<>(),brandList);
                right_recyclerView.setLayoutManager(manager);
                right_recyclerView.setAdapter(rightAdapter);
            }else{
                rightAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A search model is a successful reply; any other object is treated as an error
                // message and shown as a toast.
                if(msg instanceof SearchListModel){
                    if(smart_refresh_layout!=null){
                        smart_refresh_layout.finishRefresh(true);
                        smart_refresh_layout.finishLoadmore(true);
                    }
                    model = (SearchListModel) msg;
                    // A null commodity list leaves `list` and `dataLoaded` untouched, but the
                    // brand drawer is still refreshed.
                    tempList = model.getData().getCommodityList();
                    if(tempList!=null){
                        dataLoaded = true;
                        // `no_data` is made visible whenever a page arrives and hidden again below
                        // while the list stays empty.
                        no_data.setVisibility(View.VISIBLE);
                        list.addAll(list.size(),tempList);
                        if(index == 1){
                            adapter.notifyDataSetChanged();
                        }else{
                            // Inserting only the new range keeps scroll position. For example, a
                            // second page of 20 after 20 items gives start 20 and count 20.
                            adapter.notifyItemRangeInserted(list.size()-tempList.size(),tempList.size());
                        }
                    }
                    setRightAdapter();
                    if(no_data != null && list.size()==0){
                        no_data.setVisibility(View.GONE);
                    }
                }else{
                    if(no_data != null && list.size()==0){
                        no_data.setVisibility(View.GONE);
                    }
                    // Stopping both indicators with false reports the failure to the refresh
                    // layout.
                    showToast(msg.toString());
                    smart_refresh_layout.finishLoadmore(false);
                    smart_refresh_layout.finishRefresh(false);
                }
            }
        });
    }
    @Override
    public void showError(Throwable e) {
        // The toast is shown before switching threads, while the state changes below run on the UI
        // thread.
        showToast("请求超时");
        dataLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps the page back after a failed load-more, so the next attempt asks for the
                // same page. For example, a failed page 3 makes `index` 2, and load-more raises it
                // to 3 again. Page 1 is never lowered.
                if (index > 1) index--;
                if(smart_refresh_layout!=null){
                    smart_refresh_layout.finishRefresh(false);
                    smart_refresh_layout.finishLoadmore(false);
                    if (no_data!=null && list!=null && list.size()==0){
                        no_data.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    @Override
    public void onNetChange(final int netMobile){
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout!=null){
                    // -1 hides the body. Any other value shows it and, while nothing is listed,
                    // restarts the search at page 1 with the brand filter cleared.
                    if (netMobile == -1){
                        body_layout.setVisibility(View.GONE);
                    }else{
                        body_layout.setVisibility(View.VISIBLE);
                        // Reloads only when a reply or error has already come in and nothing is
                        // listed, so an active or successful search is not restarted when the
                        // network returns.
                        if (dataLoaded && (list!=null && list.size()==0)){
                            brandId = null;
                            rightAdapter = null;
                            tempList=null;
                            list.clear();
                            index = 1;
                            getData();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }
}
