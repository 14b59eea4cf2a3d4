/*
 * Shows a shop's new commodities in a two-column grid that grows by pages of 10 as the user pulls
 * up. The first page is requested from the host ShopActivity's presenter with its token, shopId,
 * index and num. Each later page is requested by the load-more listener after it advances index.
 * updateData appends each returned page to mList, which the adapter renders, and ends the
 * load-more animation.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.R;
import com.alsavo.adapter.SearchListRecyclerViewAdapter;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityState;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShopNewFragment extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager manager;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * The last page received; it is null before any response and after any response without a
     * list, and load-more checks it to detect the end.
     */
    private List<Commodity> tempList;
    private int index = 1;
    /**
     * Page size; a page shorter than 10 items means there are no more.
     */
    private int num = 10;
    private List<Commodity> mList;
    private SearchListRecyclerViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_shop_new, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);

        manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(getActivity(), 3), false));
        mList = new ArrayList<>();
        adapter = new SearchListRecyclerViewAdapter(getActivity(), mList);
        recyclerView.setAdapter(adapter);
        // Refresh and automatic load-more are off, so pages load only on an explicit pull-up.
        smart_refresh_layout.setEnableRefresh(false);
        smart_refresh_layout.setEnableAutoLoadmore(false);
    }
    private void initData() {
        ((ShopActivity) getActivity()).presenter.getShopNewCommodityList(((ShopActivity) getActivity()).token,((ShopActivity) getActivity()).shopId,index+"",num+"");
    }
    private void initEvent() {
        //上拉加载
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, a full page of 10 moves index from 1 to 2 and requests again, while
                // a page of 7, or a null list, shows the no-more toast and closes the loading
                // state.
                if (tempList == null || tempList.size() < num) {
                    ((ShopActivity) getActivity()).showToast("没有更多");
                    smart_refresh_layout.finishLoadmore();
                } else {
                    index++;
                    ((ShopActivity) getActivity()).presenter.getShopNewCommodityList(((ShopActivity) getActivity()).token,((ShopActivity) getActivity()).shopId,index+"",num+"");
                }
            }
        });
    }
    public void updateData(CommodityState commodityState) {
        // commodityState must be non-null. A null page leaves mList unchanged but sets tempList to
        // null, which stops further paging.
        tempList=commodityState.getData();
        if (tempList!=null){
            mList.addAll(mList.size(), tempList);
            adapter.notifyDataSetChanged();
        }
        // The whole refresh layout, grid included, is hidden while nothing has been loaded, and
        // shown again once any item arrives.
        if (mList.size() == 0) {
            smart_refresh_layout.setVisibility(View.GONE);
        } else {
            smart_refresh_layout.setVisibility(View.VISIBLE);
        }
        // Called on every response, so the pull-up indicator ends whether or not the page had
        // items.
        smart_refresh_layout.finishLoadmore();
    }
}
