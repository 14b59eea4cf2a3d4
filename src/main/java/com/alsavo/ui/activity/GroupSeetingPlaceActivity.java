/*
 * Loads the commodities of one group-buy activity a page at a time and shows them in a list that
 * supports refresh and load-more. index and num form each page request. showMessage appends each
 * answer to list and keeps the last page in tempList, which the load-more listener reads to decide
 * whether another page can exist. Pull-to-refresh clears the list and starts again from page 1,
 * and showError steps index back so a failed page is asked for again. The empty view shows
 * whenever the list ends up with no items.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.alsavo.R;
import com.alsavo.adapter.GroupSeetingPlaceAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.LimitModel;
import com.alsavo.presenter.GroupSeetingPlacePresenter;
import com.alsavo.ui.activity.view.GroupSeetingPlaceView;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团会场: the commodities of the group-buy activity named by the extra "activityId", loaded page by
 * page (index from 1, num per page).
 */
public class GroupSeetingPlaceActivity extends BaseActivity implements GroupSeetingPlaceView {

    private SmartRefreshLayout smart_refresh_layout;
    private View no_data;
    private GroupSeetingPlacePresenter presenter;
    private GroupSeetingPlaceAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Commodity> list;
    /**
     * The last page received; a page shorter than num ends load-more.
     */
    private List<Commodity> tempList;
    private String activityId;
    /**
     * 1-based number of the last page requested.
     */
    private int index = 1;
    /**
     * Page size, and also the size that counts as a full page when deciding on load-more.
     */
    private int num = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_seeting_place;
    }

    @Override
    protected void initView() {
        super.initView();
        activityId = getIntent().getStringExtra("activityId");
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        no_data = findViewById(R.id.no_data);
        list = new ArrayList<>();
        adapter = new GroupSeetingPlaceAdapter(list, this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        presenter = new GroupSeetingPlacePresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is loaded once when the screen starts.
        presenter.getData(activityId, index, num);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request, because showMessage appends each page.
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                presenter.getData(activityId, index, num);
                // Turns load-more back on in case a short page switched it off.
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With num 10, a last page of 7 items means there is nothing more, so load-more
                // closes instead of asking for the next page; a null tempList (no answer yet, or a
                // reply without data) also counts as the end.
                if (tempList == null || tempList.size() < num) {
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                // index moves forward before the request, and showError undoes the step if the
                // request fails.
                index++;
                presenter.getData(activityId, index, num);
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both indicators stop on any reply, since either gesture may have started the
                // request.
                smart_refresh_layout.finishRefresh();
                smart_refresh_layout.finishLoadmore();
                if (msg instanceof LimitModel) {
                    LimitModel model = (LimitModel) msg;
                    tempList = model.getData() == null ? null : model.getData().getCommodityInfoList();
                    if (tempList != null) {
                        // Each page is added at the end, so pages keep their order.
                        list.addAll(list.size(), tempList);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(msg.toString());
                }
                // This runs after both branches, so an error reply with no items loaded also shows
                // the empty view.
                no_data.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishRefresh(false);
                smart_refresh_layout.finishLoadmore(false);
                // A failed load-more steps back, so the next attempt asks for the same page: if
                // page 3 fails, index becomes 2 and the next load-more asks for 3 again. At 1 it
                // stays.
                if (index > 1) {
                    index--;
                }
            }
        });
    }
}
