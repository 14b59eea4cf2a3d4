/*
 * Builds a VIP screen as one vertical list whose rows come from mList, first 0, 1 and 2, with the
 * header, activity block and commodity list filled separately. initData sends three presenter
 * requests through the host VIPActivity: user info, activity list and commodity page 1. The
 * presenter is expected to answer through setHeadData, setBodyData and updateCommodityList.
 * Commodities are paged: pull-to-refresh rebuilds the rows and restarts at page 1, load-more
 * increases index, and tempList holds the last page to decide when paging ends.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alsavo.R;
import com.alsavo.adapter.StarVipRecyAdapter;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityState;
import com.alsavo.model.PersonCount;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StarVipFragment extends Fragment {

    private RecyclerView recyclerView;
    private ImageButton back;
    /**
     * Row entries for the adapter; the value 1 is dropped when the activity list comes back empty,
     * and a refresh restores all three.
     */
    private List<Integer> mList;
    private LinearLayoutManager manager;


    public StarVipRecyAdapter adapter;
    public SmartRefreshLayout smart_refresh_layout;

    private VIPActivity activity;
    /**
     * 1-based commodity page number, sent as a string with each commodity request.
     */
    public int index=1;
    /**
     * Last commodity page received; it stays null until the first result, and while it is null
     * load-more does nothing.
     */
    public  List<Commodity>tempList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_star_vip, null);
        activity = (VIPActivity) getActivity();
        initView(view);
        initData();
        initEnent();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        back = (ImageButton) view.findViewById(R.id.back);
    }

    private void initData() {
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        mList = new ArrayList<>();
        mList.add(0);
        mList.add(1);
        mList.add(2);

        adapter = new StarVipRecyAdapter(getActivity(), mList);
        recyclerView.setAdapter(adapter);

        // The commodity list lives on the adapter and must exist before updateCommodityList
        // appends to it.
        adapter.commodityList = new ArrayList<>();

        activity.presenter.getUserInfo(activity.token);
        activity.presenter.getActivityList(activity.token);
        activity.presenter.getCommodityList(activity.token, index + "");
    }

    private void initEnent() {

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                getActivity().finish();
            }
        });

        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {


                // The rows are rebuilt because setBodyData may have removed one.
                mList.clear();
                mList.add(0);
                mList.add(1);
                mList.add(2);

                activity.presenter.getUserInfo(activity.token);
                activity.presenter.getActivityList(activity.token);
                index = 1;
                // Clears the accumulated commodities before page 1 is fetched again, so the fresh
                // page is not appended after old items.
                adapter.commodityList.clear();
                activity.presenter.getCommodityList(activity.token, index + "");
                // Undoes the end-of-list state that an earlier short page may have set.
                smart_refresh_layout.setLoadmoreFinished(false);


            }
        });

        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (tempList != null) {

                    // A page with fewer than 10 items is the last one: a toast says there is no
                    // more, the spinner stops and load-more is switched off until the next
                    // refresh. With pages of 10, 10 and 4, the pull after the third page sends no
                    // request.
                    if(tempList.size()<10){
                        activity.showToast("没有更多");
                        smart_refresh_layout.finishLoadmore(true);
                        smart_refresh_layout.setLoadmoreFinished(true);
                        return;
                    }
                    index++;
                    activity.presenter.getCommodityList(activity.token, index + "");
                }
            }
        });
    }

    /**
     * 更新等级
     */
    public void setHeadData(PersonCount data) {
        adapter.setHeadData(data);
    }

    /**
     * 更新活动列表
     */
    public void setBodyData(ActivityModelState data) {
        if(data.getData()==null||data.getData().size()==0){
            // remove(int) removes by position, so with the rows [0, 1, 2] this drops the value 1
            // and leaves [0, 2].
            mList.remove(1);
        }
        adapter.setBodyData(data);
    }

    /**
     * 更新商品列表
     */
    public void updateCommodityList(CommodityState model) {
        smart_refresh_layout.finishLoadmore(true);
        if(model!=null&&model.getData()!=null){
            tempList = model.getData();
            // Appends the new page after the existing items, while tempList keeps only this page
            // for the next load-more check.
            adapter.commodityList.addAll(adapter.commodityList.size(), tempList);
            // Load-more is disabled only while no commodity has been loaded at all.
            if (adapter.commodityList.size() == 0) {
                smart_refresh_layout.setEnableLoadmore(false);
            } else {
                smart_refresh_layout.setEnableLoadmore(true);
            }

            // footAdapter is checked for null before it is notified of the appended items.
            if (adapter.footAdapter != null) {
                adapter.footAdapter.notifyDataSetChanged();
            }
        }

    }
}
