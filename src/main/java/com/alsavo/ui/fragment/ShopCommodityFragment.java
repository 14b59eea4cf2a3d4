/*
 * Shows one shop's commodities in a two-column grid that is filled page by page and re-queried
 * whenever the sort changes. getData sends the current sort, the activity's shopId, classifyId,
 * brandId, seoKyes, page index and page size to the host ShopActivity's presenter. updateData
 * appends each returned page to mList, which the adapter renders. The sort tabs, the price toggle
 * and the load-more gesture all change the shared sort and index fields before calling getData.
 * The host must be a ShopActivity, because it is cast on creation.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.adapter.SearchListRecyclerViewAdapter;
import com.alsavo.model.Commodity;
import com.alsavo.model.SearchListModel;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCommodityFragment extends Fragment {

    /**
     * Backing list shared with the adapter; it is cleared on every sort change and only appended
     * to by updateData.
     */
    public List<Commodity> mList;
    private GridLayoutManager manager;
    public RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh_layout;
    private ShopActivity shopActivity;
    private SearchListRecyclerViewAdapter adapter;
    /**
     * Sort code sent to the presenter as a string; it starts as "1", the same value the sales tab
     * sets, and the composite tab sets it to null.
     */
    private String sort = "1";
    private String classifyId;
    public String brandId;
    private String storeId;
    private int isCheckPrice;//点击价格，判断当前点击的是升序还是降序
    //价格右侧箭头
    private RadioButton price;
    private TextView screen;//筛选
    private RadioGroup radioGroup;

    /**
     * Page number starting at 1; reset to 1 whenever the sort changes and incremented only by
     * load-more.
     */
    public int index = 1;
    /**
     * Page size; a returned page shorter than this is taken as the last page.
     */
    private int num = 20;
    /**
     * Most recent page passed to updateData, kept so load-more can decide whether to request
     * another page.
     */
    private List<Commodity> tempList;
    private LinearLayout body_layout;
    private String seoKyes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_shop_commodity, null);
        // Cached before initData runs, because getData reads the presenter and shopId from it.
        shopActivity = ((ShopActivity) getActivity());
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        body_layout = view.findViewById(R.id.body_layout);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh and automatic load-more are off, so new pages are fetched only on an
        // explicit pull-up at the bottom.
        smart_refresh_layout.setEnableRefresh(false);
        smart_refresh_layout.setEnableAutoLoadmore(false);
        radioGroup = view.findViewById(R.id.radioGroup);
        price = view.findViewById(R.id.price);
        screen = view.findViewById(R.id.screen);

        manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(getActivity(), 3), false));
        mList = new ArrayList<>();
        adapter = new SearchListRecyclerViewAdapter(getActivity(), mList);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        getData();
    }

    public void getData() {
        // Only sends the request; nothing is appended to mList until updateData receives the
        // response.
        shopActivity.presenter.searchCommodity(sort, shopActivity.shopId, classifyId, brandId, seoKyes, index + "", num + "");
    }

    private void initEvent() {
        //上拉加载
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With num at 20, a last page of 13 items ends paging, while a full page of 20
                // advances index and fetches the next page. The loading state is closed here when
                // paging stops, and by updateData otherwise.
                if (tempList != null && tempList.size() < num) {
                    shopActivity.showToast("没有更多");
                    smart_refresh_layout.finishLoadmore(true);
                } else if (tempList == null) {
                    shopActivity.showToast("没有更多");
                    smart_refresh_layout.finishLoadmore(true);
                } else {
                    index++;
                    getData();
                }
            }
        });
        //切换排序方式
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Selecting the price tab primes the tap counter to 1; any other tab resets the
                // price arrow to its neutral drawable.
                if (i == R.id.price) {
                    isCheckPrice = 1;
                } else {
                    price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.search_price_no),
                            null);
                }
                // Each tab sets its sort code, empties the list and restarts from page 1, so items
                // fetched in the old order are not mixed with the new ones.
                switch (i) {
                    case R.id.composite:
                        sort = null;
                        mList.clear();
                        index = 1;
                        getData();
                        break;
                    case R.id.sales:
                        sort = "1";
                        mList.clear();
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                        break;
                    case R.id.good:
                        sort = "4";
                        mList.clear();
                        index = 1;
                        getData();
                        recyclerView.scrollToPosition(0);
                        break;
                }
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the check listener has set the counter to 1, taps alternate: 1 gives sort
                // "2" with the top arrow and becomes 2; 2 gives "3" with the bottom arrow and
                // becomes 3; 3 gives "2" again.
                if (isCheckPrice > 1 && isCheckPrice % 2 == 0) {
                    price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.search_price_bottom), null);
                    sort = "3";
                    mList.clear();
                    index = 1;
                    getData();
                    recyclerView.scrollToPosition(0);
                } else {
                    price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.search_price_top), null);
                    sort = "2";
                    mList.clear();
                    index = 1;
                    getData();
                    recyclerView.scrollToPosition(0);
                }
                isCheckPrice++;
            }
        });

        // Opens the host activity's drawer after calling the base listener method.
        screen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                ((ShopActivity) getActivity()).showDrawer();
            }
        });
    }

    /**
     * Appends one page of results; the load-more animation is finished first, so it ends even when
     * the response is empty.
     */
    public void updateData(SearchListModel body) {
        smart_refresh_layout.finishLoadmore(true);
        // When the body or its data is null, the grid container is hidden and tempList keeps its
        // previous value.
        if (body != null && body.getData() != null) {
            tempList = body.getData().getCommodityList();
            body_layout.setVisibility(View.VISIBLE);
            if (tempList != null) {
                mList.addAll(mList.size(), tempList);
            }
            adapter.notifyDataSetChanged();
            // The container is also hidden after a valid response that leaves the list empty, such
            // as a first page with no commodities.
            if (mList != null && mList.size() == 0) {
                body_layout.setVisibility(View.GONE);
            }
        } else {
            body_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the filter label between search_rdb_textcolor with the search_screen icon when
     * isScreen is true, and the blank colour with search_screen_no otherwise.
     */
    public void setIsCheck(boolean isScreen) {
        if (isScreen) {
            screen.setTextColor(getResources().getColor(R.color.search_rdb_textcolor));
            screen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.search_screen), null);
        } else {
            screen.setTextColor(getResources().getColor(R.color.blank));
            screen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.search_screen_no), null);
        }
    }

}
