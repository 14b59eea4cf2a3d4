/*
 * Shows one time slot's commodities of a limited-time activity as a single-column list, loaded ten
 * at a time through the presenter of the hosting LimitSeetingPlaceActivity. The host sets code,
 * activityId, timeId, the dates and the type through the setters before the view is created.
 * onCreateView then builds the adapter with those values and requests page one. Replies come back
 * through setData(LimitTimeModel), which appends each page to mList. tempList keeps only the last
 * page, so the load-more listener can tell whether another page may exist. Lifecycle callbacks
 * switch the adapter's running flag off and on.
 */
package com.alsavo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.LimitSeckillListViewAdapter;
import com.alsavo.model.Commodity;
import com.alsavo.model.LimitModel;
import com.alsavo.model.LimitTimeModel;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LimitSeetingFragment extends Fragment {

    private String token;
    private String code;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    /**
     * Page number starting at 1: initData resets it and each load-more adds one; num is the page
     * size.
     */
    private int index = 1;
    private int num = 10;
    private List<Commodity> mList;
    /**
     * Holds only the most recent page, and its size decides whether load-more asks for another
     * page.
     */
    private List<Commodity> tempList;
    private GridLayoutManager manager;
    private LimitSeckillListViewAdapter adapter;
    private LimitSeetingPlaceActivity activity;
    private String activityId;
    private String timeId;
    private long starDate, endDate;//自定义时间获取的活动开始时间
    private int activityType;//分类活动需要的类型

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ip_supermarket_frag, null);
        ((MyApplication) getActivity().getApplication()).sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to an empty token when the "user" preferences hold none.
        token = ((MyApplication) getActivity().getApplication()).sharedPreferences.getString("token", "");
        activity = (LimitSeetingPlaceActivity) getActivity();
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
        // The adapter gets activityType, starDate and endDate as they are now, so setActivityType,
        // setStarDate and setEndDate only take effect if called before the view is created.
        adapter = new LimitSeckillListViewAdapter(mList, activity,activityType,starDate,endDate);
        manager = new GridLayoutManager(activity, 1);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(1, DensityUtil.dip2px(activity, 10), false));
        recyclerView.setLayoutManager(manager);
        // The same holds for timeId, activityId, token and code: the adapter keeps what it is
        // handed here, and later setter calls on this fragment don't reach it.
        adapter.setpId(timeId);
        adapter.setActivityId(activityId);
        adapter.setToken(token);
        adapter.setCode(code);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the refresh listener below only runs if refresh is
        // enabled again; reloads otherwise go through the public initData.
        smart_refresh_layout.setEnableRefresh(false);
    }

    /**
     * Starts over from page 1: both lists are emptied and the adapter is told before page one is
     * requested, so the reply appends to an empty list.
     */
    public void initData() {
        index = 1;
        tempList.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        activity.presenter.getData(activityId, index, num, timeId, code);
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
                // A short last page means the end. With num 10, a page of 7 items stops paging
                // here without a request, while a full page of 10 moves index to 2 and asks for
                // page 2.
                if (tempList != null && tempList.size() < num) {
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                index++;
                // Later pages take activityId from the host activity rather than from this
                // fragment's field.
                activity.presenter.getData(activity.activityId, index, num, timeId, code);
            }
        });
    }

    public void setData(LimitModel model) {

    }

    public void setData(LimitTimeModel model) {
        smart_refresh_layout.finishLoadmore();
        smart_refresh_layout.finishRefresh();
        // Any non-zero status drops the reply after the spinners are stopped, leaving the lists as
        // they were.
        if (model.getStatus() != 0) {
            return;
        }
        if (model == null || model.getData() == null || model.getData().size() == 0) {
            // An empty page resets tempList so the next load-more stops; the list area is hidden
            // only when nothing has been loaded at all.
            tempList = new ArrayList<>();
            if (mList.size() == 0) {
                smart_refresh_layout.setVisibility(View.GONE);
            }
        } else {
            smart_refresh_layout.setVisibility(View.VISIBLE);
            tempList = model.getData();
            // Appends the new page after the ones already shown.
            mList.addAll(mList.size(), tempList);
            adapter.notifyDataSetChanged();
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setStarDate(long starDate) {
        this.starDate = starDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
    public void setActivityType(int activityType){
        this.activityType = activityType;
    }
    /**
     * Forwards straight to the adapter, which exists only after onCreateView, so this must be
     * called after the view is created.
     */
    public void setCountryNumber(String number){
        this.adapter.setCountryNumber(number);
    }
    @Override
    public void onDestroy() {
        // Clearing running stops the adapter's per-item work. onPause does the same, and onStart
        // and onResume turn it back on through reStart.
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
    public void onResume() {
        // onStart has usually restarted the adapter already, so this only calls reStart while
        // running is still false.
        if (adapter != null && !adapter.running) {
            adapter.reStart();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.reStart();
        }
        super.onStart();
    }
}
