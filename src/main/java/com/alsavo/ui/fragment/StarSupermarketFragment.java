/*
 * Shows a two-column grid of items fetched page by page through the host StarSupermarketActivity's
 * presenter, which is expected to hand each result back through setData. Pages are numbered from
 * index with num items each. Every new query (initData, serchData, pull-to-refresh) resets to page
 * 1 and empties both lists, while load-more increases index and appends. tempList holds only the
 * last page received, and its size decides whether more pages exist. code should be set with
 * setCode before the view is created, because onCreateView already sends the first request with
 * it.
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
import com.alsavo.adapter.StarSupermarketFragmentRecyAdapter;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StarSupermarketFragment extends Fragment {

    /**
     * 1-based page number, sent as a string with each request; reset to 1 by every new query and
     * advanced only by load-more.
     */
    private int index = 1;
    /**
     * Page size; a returned page shorter than this is treated as the last one.
     */
    private int num=10;
    private RecyclerView recyclerView;
    private List<StarSupermarketListModel.DataBean> mList;
    /**
     * Last page delivered to setData, never the accumulated list; an empty result is stored as an
     * empty list so the next load-more stops.
     */
    private List<StarSupermarketListModel.DataBean> tempList;

    private StarSupermarketFragmentRecyAdapter adapter;
    private GridLayoutManager manager;
    private StarSupermarketActivity activity;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * Last search text; starting at "" makes serchData("") do nothing until clearData sets this to
     * null, after which any text passes the equality check.
     */
    private String lastSerch="";

    private String code;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.star_supermarket_frag, null);
        activity = (StarSupermarketActivity) getActivity();
        // initView must run first because initData clears the lists and notifies the adapter that
        // initView creates.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {

        smart_refresh_layout=(SmartRefreshLayout)view.findViewById(R.id.smart_refresh_layout);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mList = new ArrayList<>();
        tempList = new ArrayList<>();
        // The adapter is given mList itself, so later clear and addAll calls on mList are what it
        // shows after notifyDataSetChanged.
        adapter = new StarSupermarketFragmentRecyAdapter(activity, mList, 1);
        manager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2,DensityUtil.dip2px(activity,7),false));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    public void initData() {
        index = 1;
        tempList .clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        // Requests page 1 with the activity's title as the query; the result arrives later through
        // setData.
        activity.presenter.getStarBaseInfoList(activity.token,activity.title,code,index+"",num+"");
    }

    public void serchData(String serch) {

        // Repeating the same text returns early, so an unchanged search neither wipes nor
        // refetches the list.
        if(serch.equals(lastSerch)){
            return;
        }

        lastSerch=serch;
        index = 1;
        // Re-enables load-more, which an earlier short page may have switched off.
        smart_refresh_layout.setLoadmoreFinished(false);
        tempList .clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        // Fetches page 1 for the search text rather than the activity title.
        activity.presenter.getStarBaseInfoList(activity.token,serch,code,index+"",num+"");
    }

    /**
     * The null checks let this run before onCreateView has built the lists and adapter; nulling
     * lastSerch lets the next serchData call go through even with the previous text.
     */
    public void clearData() {
        index = 1;
        lastSerch = null;
        if(tempList!=null){
            tempList .clear();
        }
        if(mList!=null){
            mList.clear();
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {

        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // initData restarts at page 1; setData stops the refresh spinner once the result
                // arrives.
                initData();
                smart_refresh_layout.setLoadmoreFinished(false);

            }
        });

        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // a short last page means there is nothing more to load
                if (tempList != null && tempList.size()<num){
                    // No request is made here, so both spinners are stopped directly and load-more
                    // stays off until a refresh or new search. With num 10, a page of 7 stops
                    // paging at once; a full page of 10 allows one more request, whose empty
                    // result leaves tempList empty and stops the following pull.
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.finishRefresh();
                    smart_refresh_layout.setLoadmoreFinished(true);
                    return;
                }

                index++;
                activity.presenter.getStarBaseInfoList(activity.token,activity.title,code,index+"",num+"");

            }
        });
    }

    public void setData(StarSupermarketListModel model) {


        // Results may arrive off the main thread, so all view and adapter changes are posted to
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Both spinners are stopped whichever kind of request this result answers.
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();

                if(model!=null&&model.getData()!=null&&model.getData().size()!=0){

                    smart_refresh_layout.setVisibility(View.VISIBLE);


                    // Only the newest page is kept in tempList, while mList accumulates every
                    // page.
                    tempList = model.getData();
                    mList.addAll(tempList);
                    adapter.notifyDataSetChanged();

                }else{

                    // A missing or empty page leaves tempList at size 0, below num, so the next
                    // load-more ends paging.
                    tempList = new ArrayList<>();
                    // The list area is hidden only when nothing has been loaded at all; an empty
                    // later page keeps earlier items visible.
                    if(mList.size()==0){
                        smart_refresh_layout.setVisibility(View.GONE);
                    }
                }

            }
        });


    }

    public void setCode(String code){
        this.code=code;
    }
    public String getCode(){
        return code;
    }
}
