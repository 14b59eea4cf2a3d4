/*
 * Shows the user's history of viewed commodities as a paged grid, with pull-to-refresh and
 * load-more. HistoryPresenter fetches each page and reports back through showMessage or showError.
 * These callbacks append the results to the shared list behind the adapter, and they roll the page
 * counter back when a request fails. The manager and delete buttons switch the adapter in and out
 * of checkbox mode, with a confirmation popup in between. Network changes show or hide the body
 * layout.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.CommodityGridviewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.HistoryModel;
import com.alsavo.presenter.HistoryPresenter;
import com.alsavo.ui.activity.view.HistoryView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryView{

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.manager)
    ImageView manager;
    @Bind(R.id.delete)
    TextView delete;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;

    /**
     * list backs the adapter and grows page by page. tempList holds only the most recent page and
     * decides whether load-more may continue.
     */
    private List<Commodity> list,tempList;
    private HistoryPresenter presenter;
    private String token;
    /**
     * The 1-based page number for the next or current request. It goes up on load-more, resets to
     * 1 on refresh and steps back on a failed request.
     */
    private int index = 1;
    private CommodityGridviewAdapter adapter;
    /**
     * Ids of the commodities selected in checkbox mode. The delete confirmation reads it to warn
     * when nothing is chosen.
     */
    public List<String> commodityIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        super.initView();
        // Hides the body at start-up when inspectNet reports no connection. onNetChange applies
        // the same rule later on.
        if (body_layout != null) {
            if (inspectNet())
                body_layout.setVisibility(View.VISIBLE);
            else
                body_layout.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
        commodityIds = new ArrayList<>();
        tempList = new ArrayList<>();
        adapter = new CommodityGridviewAdapter(list,this);
        gridView.setAdapter(adapter);
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        presenter = new HistoryPresenter(this,this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to an empty string when no token has been saved, and that value is still sent
        // to the presenter.
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token","");
        presenter.getHistoryCommodityList(token,index);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the old rows before the reload so the first page is not appended after
                // stale data. Resetting the load-more flag lets paging start again after an
                // earlier end of data.
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                presenter.getHistoryCommodityList(token,index);
                refresh_layout.setLoadmoreFinished(false);
            }
        });

        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                index ++;
                // A page with fewer than 10 items means there is nothing more to load
                if(tempList !=null && tempList.size() <10 || tempList == null){
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    refresh_layout.setLoadmoreFinished(true);
                }else
                    presenter.getHistoryCommodityList(token,index);
            }
        });

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });

        manager.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Enters edit mode: the delete button takes the place of manager, and the adapter
                // redraws its items with checkboxes.
                manager.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                adapter.setisCheckBox(true);
                adapter.notifyDataSetChanged();
            }
        });

        delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Opens a centred confirmation popup over rootLinearLayout with cancel and confirm
                // buttons. Each button has its own listener.
                PopWindowUtils.showPopWindow(HistoryActivity.this, "确定删除这些浏览记录吗？", "取消",
                        "确定", rootLinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                // The cancel button leaves edit mode and restores the manager
                                // button without touching the selection list.
                                delete.setVisibility(View.GONE);
                                manager.setVisibility(View.VISIBLE);
                                adapter.setisCheckBox(false);
                                adapter.notifyDataSetChanged();
                                PopWindowUtils.hidePopWindow();
                            }
                        }, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                delete.setVisibility(View.GONE);
                                manager.setVisibility(View.VISIBLE);
                                adapter.setisCheckBox(false);
                                adapter.notifyDataSetChanged();
                                // On confirm, edit mode ends the same way, and a toast appears if
                                // no commodity ids were selected.
                                if (commodityIds.size() == 0) showToast("请选择取消收藏的商品");
                                PopWindowUtils.hidePopWindow();
                            }
                        },true);
            }
        });

    }

    @Override
    public void showMessage(final Object msg) {
        // The presenter may call back off the main thread, so the view updates are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof HistoryModel){
                    HistoryModel model = (HistoryModel) msg;
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    // Keeps the raw page even when it is null, so the load-more check can see that
                    // no more data came back.
                    tempList = model.getData();
                    if(tempList !=null)
                        list.addAll(list.size(),tempList);
                    // The refresh layout is shown once at least one item exists, and it is hidden
                    // again below when the list is empty.
                    if (list.size() > 0) refresh_layout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(msg.toString());
                    // Any non-model message counts as a failed page. For example, load-more moved
                    // index from 2 to 3, and here it returns to 2 so the next attempt asks for
                    // page 3 again.
                    if (index > 1) index--;
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadmore(false);
                }
                // Runs after both branches, so an empty list hides the refresh layout even after
                // an error.
                if (list.size() == 0)
                    refresh_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Shows a fixed timeout toast whatever the throwable is, then rolls back the page and ends
        // both indicators as failed.
        showToast("请求超时，请稍后再试");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index > 1) index--;
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadmore(false);
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    // A value of -1 means there is no network, so the body is hidden. Any other
                    // value shows it.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
