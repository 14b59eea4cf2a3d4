/*
 * Shows a paged, pull-to-refresh list of star items for the class whose id and name come from the
 * launching intent. initView wires the adapter to mList and creates the presenter. initData asks
 * the presenter for page index of perNum rows, and the presenter answers through showMessage or
 * showError. Refresh and a network recovery with an empty list both restart at page 1, while
 * load-more moves index forward. A failed request moves index back one page.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.ThreeClassStarIIAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ThreeAllModel;
import com.alsavo.presenter.TwoThirdClassPresenter;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TwoThreeStarActivity extends BaseActivity implements IBaseView {
    /**
     * Page size sent with every request; a returned page shorter than this turns load-more off.
     */
    private static int perNum = 10;//每次请求多少条数据
    @Bind(R.id.recyclerView_star)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.name)
    TextView name;
    private ThreeClassStarIIAdapter adapter;
    private List<ThreeAllModel.Three> mList;
    private LinearLayoutManager manager;
    private String showType;
    private TwoThirdClassPresenter presenter;
    private String classId;
    /**
     * One-based page number of the next request, sent as a string by initData.
     */
    private int index = 1;

    /**
     * Set by the first success or error; onNetChange reloads only after this, so a reconnect
     * before any answer sends no extra request.
     */
    boolean hasLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_two_three_star;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and the adapter notified before the request, so old rows
                // vanish at once instead of being duplicated when page 1 is appended.
                mList.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                initData();

                // Re-enables load-more, which a short earlier page may have switched off.
                refresh_layout.setLoadmoreFinished(false);
            }
        });

        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With fewer than 10 rows the first page was already short, so nothing is
                // requested and both spinners close. For example, 7 rows stops here, while 20 rows
                // at index 2 moves on to ask for page 3.
                if (mList != null && mList.size() < 10) {
                    refresh_layout.finishLoadmore(true);
                    refresh_layout.finishRefresh(true);
                    refresh_layout.setLoadmoreFinished(true);
                } else {
                    index++;
                    initData();
                }
            }
        });
    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // View changes are posted to the UI thread. A value of -1 hides the body; any other value
        // shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    }else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Reloads from page 1 only if an answer already came back and left the
                        // list empty.
                        if (hasLoaded && (mList!=null && mList.size()==0)) {
                            mList.clear();
                            index = 1;
                            initData();
                            refresh_layout.setLoadmoreFinished(false);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        if (body_layout != null) {
            // Initial body visibility follows inspectNet, so the body starts hidden when that
            // returns false.
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        // Content ignores input while a refresh runs, so the list is not touched while it is
        // cleared and refilled.
        refresh_layout.setDisableContentWhenRefresh(true);
        presenter = new TwoThirdClassPresenter(this, this);
        classId = getIntent().getStringExtra("classId");
        name.setText(getIntent().getStringExtra("name"));
        mList = new ArrayList<>();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter is given mList; every later change to mList is followed by
        // notifyDataSetChanged.
        adapter = new ThreeClassStarIIAdapter(this, mList);
        recyclerView.addItemDecoration(new BottomSpaceItemDecoration(0, DensityUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both paging values travel as strings; for example, the second page of ten is sent as "2"
        // and "10".
        presenter.getStarData(classId, index + "", perNum + "");
    }

    @Override
    public void showMessage(final Object msg) {
        // Results from the presenter are applied on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a ThreeAllModel counts as data; any other object is shown as a toast text,
                // and both spinners close as failed.
                if (msg instanceof ThreeAllModel) {
                    if (refresh_layout != null) {
                        refresh_layout.finishRefresh(true);
                        refresh_layout.finishLoadmore(true);
                    }

                    ThreeAllModel twoThirdClassModel = (ThreeAllModel) msg;
                    if (twoThirdClassModel.getData() != null) {
                        hasLoaded = true;
                        // Rows are appended at the end. A page of 4 when perNum is 10 then
                        // disables load-more.
                        mList.addAll(mList.size(), twoThirdClassModel.getData());
                        adapter.notifyDataSetChanged();
                        if (refresh_layout != null && twoThirdClassModel.getData().size() < perNum) {
                            refresh_layout.setLoadmoreFinished(true);
                        }
                    }

                    // The list stays hidden while it has no rows.
                    if (mList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (mList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    showToast(msg.toString());
                    refresh_layout.finishLoadmore(false);
                    refresh_layout.finishRefresh(false);
                }
            }
        });

    }

    @Override
    public void showError(Throwable msg) {
        showToast("请求超时");

        // Counts as loaded even on failure, so a later reconnect with an empty list retries page
        // 1.
        hasLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Moves back the page that failed, so that after a failed page 3 the next
                // load-more asks for page 3 again.
                if (index > 1) index--;
                if (refresh_layout != null) {
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadmore(false);
                    if (mList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
