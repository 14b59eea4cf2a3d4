/*
 * Shows a paged two-column grid whose items are fetched through the host IPSupermarketActivity's
 * presenter and handed back through setData. initData, serchData and load-more each send the
 * activity token, a title, the code set by setCode, and the page index and size as strings. mList
 * holds every item shown and backs the adapter, while tempList holds only the latest page and
 * decides whether load-more goes on. The host must be an IPSupermarketActivity, since onCreateView
 * casts it.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.R;
import com.alsavo.adapter.IPSupermarketFragmentRecyAdapter;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class IPSupermarketFragment extends Fragment {
    private IPSupermarketActivity activity;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    private int index = 1;
    /**
     * Page size; a page shorter than this ends paging.
     */
    private int num = 10;
    private List<IPSupermarketListModel.DataBean> mList;
    private IPSupermarketFragmentRecyAdapter adapter;
    private GridLayoutManager manager;
    private String code ;
    /**
     * serchData skips a title equal to this one; clearData sets it to null, so the next search is
     * sent whatever its title.
     */
    private String lastSerch="";//表示上次搜索内容
    private List<IPSupermarketListModel.DataBean> tempList;
    /**
     * The host cast and initView must run before initData, which reads activity.presenter and the
     * adapter; the first page is requested as soon as the view is built.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ip_supermarket_frag, null);
        activity = (IPSupermarketActivity) getActivity();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mList = new ArrayList();
        tempList=new ArrayList<>();
        // The adapter wraps mList itself, so each clear or addAll on mList only needs a notify.
        adapter = new IPSupermarketFragmentRecyAdapter(activity, mList,1);
        manager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2,DensityUtil.dip2px(activity, (float) 7),false));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restarts from page 1 with activity.title; index, both lists and the adapter are reset before
     * the request, so the reply lands in an empty grid.
     */
    public void initData() {
        index=1;
        tempList.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        activity.presenter.getIpBaseInfoList(activity.token, activity.title, code,""+index,""+num);
    }
    /**
     * Searches for title unless it equals the last one; it resets paging and reopens load-more
     * that a short page may have closed. title must not be null, since equals is called on it.
     */
    public void serchData(String title) {
        if (title.equals(lastSerch)){
            return;
        }
        lastSerch=title;
        index=1;
        smart_refresh_layout.setLoadmoreFinished(false);
        tempList.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        activity.presenter.getIpBaseInfoList(activity.token, title, code,""+index,""+num);
 }

    /**
     * Resets paging and empties the grid without sending a request; the null checks let it run
     * before onCreateView has built the lists.
     */
    public void clearData(){
        index=1;
        lastSerch=null;
        if (tempList!=null){
            tempList.clear();
        }
        if (mList!=null){
            mList.clear();
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
 
    }

    private void initEvent() {
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A latest page shorter than num marks the end: for example, 7 items close
                // load-more, while 10 move on to the next index.
                if (tempList != null && tempList.size() < num) {
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.finishRefresh();
                    smart_refresh_layout.setLoadmoreFinished(true);
                } else {
                    index++;
                    activity.presenter.getIpBaseInfoList(activity.token, activity.title, code,""+index,""+num);
                }
            }
        });
    }

    /**
     *@function:  设置数据
     */
    public void setData(final IPSupermarketListModel model) {
        // Views are changed inside activity.runOnUiThread, so setData can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();
                if (model != null && model.getData() != null && model.getData().size() != 0) {
                    smart_refresh_layout.setVisibility(View.VISIBLE);
                    // A non-empty page becomes tempList and is appended to mList, so pages add up
                    // until a reset clears mList.
                    tempList = model.getData();
                    mList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty reply hides the grid only when nothing is shown yet. It empties
                    // tempList, so the next load-more ends paging.
                    tempList = new ArrayList<>();
                    if (mList.size() == 0) {
                        smart_refresh_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Sets the code sent with every request; it must be set before the view is created, as
     * onCreateView requests data at once.
     */
    public void setCode(String code){
        this.code=code;
    }

    public String getCode() {
        return code;
    }
}
