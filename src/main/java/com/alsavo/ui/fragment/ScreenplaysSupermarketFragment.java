/*
 * Shows one category's items in a two-column grid for the hosting ScreenplaysSupermarketActivity.
 * Items are requested through its presenter ten at a time, with the activity's token, a title and
 * this fragment's code. initData and pull-to-refresh start over with activity.title, serchData
 * starts over with a given title, and load-more asks for the next page. setData appends each reply
 * to mList on the UI thread and keeps it in tempList, whose size tells load-more whether another
 * page may exist. clearData empties everything without sending a request.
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
import com.alsavo.adapter.ScreenplaysSupermarketFragmentRecyAdapter;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.ui.activity.ScreenplaysSupermarketActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类超市分类对应的Fragment
 */
public class ScreenplaysSupermarketFragment extends Fragment {
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    private int index = 1;
    private int num = 10;
    /**
     * Every item loaded so far, shared with the adapter, which shows this list directly.
     */
    private List<ScreenplaysSupermarketListModel.DataBean> mList;
    private List<ScreenplaysSupermarketListModel.DataBean> tempList;
    private GridLayoutManager manager;
    private ScreenplaysSupermarketFragmentRecyAdapter adapter;
    private String code;
    private ScreenplaysSupermarketActivity activity;
    /**
     * Title of the last search; it starts as "", so a first search for an empty title sends
     * nothing.
     */
    private String lastSerch = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.screenplays_supermarket_frag, null);
        activity = ((ScreenplaysSupermarketActivity) getActivity());
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mList = new ArrayList<>();
        tempList = new ArrayList<>();
        // The adapter holds mList itself, so the list is cleared and appended in place and never
        // replaced.
        adapter = new ScreenplaysSupermarketFragmentRecyAdapter(activity, mList);
        manager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(activity, 7), false));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        index = 1;
        tempList.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        // code must be set before the view is created, since this first request runs from
        // onCreateView.
        activity.presenter.getScreenplaysBaseInfoList(activity.token, activity.title, code, "" + index, "" + num);
    }

    public void serchData(String title) {
        // A title equal to the last search is ignored, so repeated calls send no duplicate
        // request.
        if (title.equals(lastSerch)) {
            return;
        }
        lastSerch = title;
        index = 1;
        // Turns load-more back on for the new search in case the previous one ran out.
        smart_refresh_layout.setLoadmoreFinished(false);
        tempList.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        // Only this first page uses the given title; later pages are requested with
        // activity.title.
        activity.presenter.getScreenplaysBaseInfoList(activity.token, title, code, "" + index, "" + num);
    }

    public void clearData() {
        index = 1;
        // Setting lastSerch to null means the next serchData call runs for any title, including
        // "".
        lastSerch = null;
        if (tempList != null) {
            tempList.clear();
        }
        if (mList != null) {
            mList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With num 10, a last page of 7 items stops paging and both spinners; a full page
                // lets index move on to request the next one.
                if (tempList != null && tempList.size() < num) {
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.finishRefresh();
                    smart_refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                index++;
                activity.presenter.getScreenplaysBaseInfoList(activity.token, activity.title, code, "" + index, "" + num);

            }
        });
    }

    public void setData(final ScreenplaysSupermarketListModel model) {
        // Posted to the UI thread, so setData may be called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();
                if (model == null || model.getData() == null || model.getData().size() == 0) {
                    // An empty reply resets tempList so the next load-more stops; the grid is
                    // hidden only when nothing was loaded before.
                    tempList = new ArrayList<>();
                    if (mList.size() == 0) {
                        smart_refresh_layout.setVisibility(View.GONE);
                    }
                } else {
                    smart_refresh_layout.setVisibility(View.VISIBLE);
                    tempList = model.getData();
                    mList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
