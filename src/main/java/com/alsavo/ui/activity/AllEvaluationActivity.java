/*
 * Shows a paged list of evaluations for one commodity, loaded through AllEvaluatePresenter with a
 * token taken from shared preferences. initView builds the presenter, the adapter and its backing
 * list, and initData asks for page 1. The refresh and load-more listeners ask again for page
 * index, with num items per page. The answers come back through showMessage or showError. These
 * append to list, end the pull animations and show or hide the layouts, and they share index, list
 * and tempList with the listeners.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.AllEvaluationListViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.AllEvaluateModel;
import com.alsavo.model.Evaluate;
import com.alsavo.presenter.AllEvaluatePresenter;
import com.alsavo.ui.activity.view.AllEvaluateView;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationActivity extends BaseActivity implements AllEvaluateView {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;


    private AllEvaluationListViewAdapter adapter;
    private AllEvaluatePresenter presenter;
    /**
     * A 1-based page number, sent to the presenter as a string. Refresh resets it to 1, load-more
     * increments it, and showError steps it back.
     */
    private int index = 1;
    /**
     * The page size; an answer shorter than this is taken as the last page.
     */
    private int num = 10;
    private String token;
    private int commodityId;
    /**
     * This is the adapter's data. It is cleared and appended in place, so the adapter keeps seeing
     * the same list object.
     */
    private List<Evaluate> list;
    /**
     * Holds the last page received. It is null until the first answer, so the first load-more
     * always requests page 2.
     */
    private List<Evaluate> tempList;

    @Override
    protected void initView() {
        super.initView();
        presenter = new AllEvaluatePresenter(this, this);
        // This is -1 when the intent carries no commodityId, and it is still sent as "-1".
        commodityId = getIntent().getIntExtra("commodityId", -1);
        // Hides the content when there is no network at start-up; onNetChange shows it again when
        // a connection appears.
        if (body_layout != null) {
            boolean hasNet = inspectNet();
            if (hasNet) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }

        list = new ArrayList<>();
        adapter = new AllEvaluationListViewAdapter(list, AllEvaluationActivity.this);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Falls back to an empty token when none is saved; the request is sent either way.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");

        // All values go out as strings: commodityId 42, page 1 and size 10 become "42", "1" and
        // "10".
        presenter.getData(token, commodityId + "", index + "", num + "");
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

        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request makes the new page 1 replace the rows instead of
                // adding to them. Notifying at once keeps stale rows from showing while the
                // request runs.
                index = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                presenter.getData(token, commodityId + "", index + "", num + "");
            }
        });

        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: if the last page held 7 of 10 items, no request is made and only the
                // footer animation stops. A full page of 10 moves index to 2 and asks for that
                // page. Before any answer, tempList is null and the request is sent.
                if (tempList != null && tempList.size() < num) {
                    showToast("没有更多");
                    smart_refresh_layout.finishLoadmore();
                } else {
                    index++;
                    presenter.getData(token, commodityId + "", index + "", num + "");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        // Posted with runOnUiThread because it changes view visibility. A netMobile of -1 hides
        // the body, and any other value shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                body_layout.setVisibility(View.VISIBLE);
                // Anything other than a model is treated as a failure: its text is toasted and
                // both animations end as failed.
                if (msg instanceof AllEvaluateModel) {
                    AllEvaluateModel evaluateModel = (AllEvaluateModel) msg;
                    if (evaluateModel != null) {
                        tempList = evaluateModel.getData();
                        if (tempList != null) {
                            // Pages are appended at the end, so after page 2 the list holds the
                            // items of page 1 followed by those of page 2.
                            list.addAll(list.size(), tempList);
                        }
                        adapter.notifyDataSetChanged();
                        smart_refresh_layout.finishLoadmore();
                        smart_refresh_layout.finishRefresh();
                    } else {
                        smart_refresh_layout.finishLoadmore(false);
                        smart_refresh_layout.finishRefresh(false);
                    }
                    // The refresh layout is hidden while nothing has loaded, and it comes back
                    // once any row exists.
                    if (list.size() == 0) {
                        smart_refresh_layout.setVisibility(View.GONE);
                    } else {
                        smart_refresh_layout.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast(msg.toString());
                    smart_refresh_layout.finishLoadmore(false);
                    smart_refresh_layout.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a load-more runs with index above 1; step back so the failed page is asked again.
                if (index > 1) {
                    index--;
                }
                // Both animations are ended, because a failed request may have come from either a
                // refresh or a load-more.
                smart_refresh_layout.finishLoadmore(false);
                smart_refresh_layout.finishRefresh(false);
                body_layout.setVisibility(View.GONE);
            }
        });
    }


}
