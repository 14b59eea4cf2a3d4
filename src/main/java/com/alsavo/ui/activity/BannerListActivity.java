/*
 * Shows one activity's banner images followed by a two-column grid of commodities, paged through
 * BannerListPresenter. initView reads activityId and fromType from the intent and builds the grid,
 * the adapter and the two shared lists. initData asks for page 1, and refresh, load-more and a
 * returning network ask again. showMessage appends the commodities to list, replaces imgs with the
 * split image URLs and sets the title. Because imgs and list feed one adapter, the span lookup and
 * the item decoration both follow imgs.size().
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.BannerListRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.BannerListModel;
import com.alsavo.model.Commodity;
import com.alsavo.presenter.BannerListPresenter;
import com.alsavo.ui.activity.view.BannerListView;
import com.alsavo.utils.BannerSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerListActivity extends BaseActivity implements BannerListView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;

    @Bind(R.id.body_layout)
    LinearLayout body_layout;

    @Bind(R.id.back_rel)
    RelativeLayout back_rel;
    @Bind(R.id.activityName)
    TextView activityName_txt;

    private BannerListPresenter presenter;
    private BannerListRecyAdapter adapter;

    private String activityId;
    /**
     * Holds the image URLs of the latest answer. They are replaced on every page rather than
     * appended.
     */
    private List<String> imgs;
    private List<Commodity> list;
    /**
     * Holds the commodities of the last page received; load-more checks its size to decide whether
     * another page exists.
     */
    private List<Commodity> tempList;
    private String fromType;

    private GridLayoutManager manager;
    private BannerSpaceItemDecoration itemDecoration;

    private int index = 1;
    private int num = 10;

    /**
     * Set once any answer or error arrives. onNetChange reloads only after that, so a network
     * return before the first answer sends no second request.
     */
    boolean hasLoaded = false;

    @Override
    public void showMessage(Object msg, int code) {

    }

    @Override
    protected void initData() {
        super.initData();
        // activityId and fromType are null when the intent lacks them, and they are passed on as
        // they are.
        presenter.getData(activityId, fromType, index, num);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing both lists before asking for page 1 lets the answer replace the screen.
                // Resetting the load-more flag afterwards lets paging resume after an earlier end.
                list.clear();
                index = 1;
                imgs.clear();
                adapter.notifyDataSetChanged();
                presenter.getData(activityId, fromType, index, num);
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });

        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: a last page of 7 commodities, against the limit of 10, marks loading
                // finished so the footer stops asking. A full page of 10 moves index to 2 and
                // requests it. Before any answer, tempList is null and the animations just stop.
                if (tempList != null) {
                    if (tempList.size() < 10) {
                        smart_refresh_layout.finishRefresh(true);
                        smart_refresh_layout.finishLoadmore(true);
                        smart_refresh_layout.setLoadmoreFinished(true);
                    } else {
                        index++;
                        presenter.getData(activityId, fromType, index, num);
                    }
                } else {
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                }

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        imgs = new ArrayList<>();
        if (body_layout != null) {
            boolean hasNet = inspectNet();
            if (hasNet) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        activityId = getIntent().getStringExtra("activityId");
        fromType = getIntent().getStringExtra("fromType");
        presenter = new BannerListPresenter(BannerListActivity.this, this);
        manager = new GridLayoutManager(this, 2);
        // banner images span the full width, commodities take one column each
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Example with 3 images: positions 0 to 2 take both columns, and position 3 onward
                // takes one each, so commodities sit two to a row.
                if (imgs != null && i < imgs.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        adapter = new BannerListRecyAdapter(imgs, list, this);
        // 3 dp, converted to pixels for the screen's density, sets the gap between grid items.
        itemDecoration = new BannerSpaceItemDecoration(DensityUtil.dip2px(this, 3));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_activity;
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        // Reloads only when something has already come back and the list is still
                        // empty, for example after a timeout while offline. A filled list is left
                        // alone.
                        if (hasLoaded && (list != null && list.size() == 0)) {
                            list.clear();
                            index = 1;
                            imgs.clear();
                            presenter.getData(activityId, fromType, index, num);
                            smart_refresh_layout.setLoadmoreFinished(false);
                        }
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
                if (msg instanceof BannerListModel) {
                    BannerListModel model = (BannerListModel) msg;
                    // Both animations are ended as succeeded as soon as a model arrives, before
                    // its data is checked.
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    if (model != null && model.getData() != null) {
                        hasLoaded = true;
                        tempList = model.getData().getMapCommodityList();
                        if (tempList != null) {
                            list.addAll(list.size(), tempList);
                        }
                        // The image field is split on commas, so "a,b" becomes two entries, each
                        // shown above the commodities.
                        List tem = Arrays.asList(model.getData().getImgUrl().split(","));
                        imgs.clear();
                        imgs.addAll(imgs.size(), tem);
                        // Keeps the decoration's image count in step with imgs, which is replaced
                        // on every answer.
                        itemDecoration.setSize(imgs.size());
                        activityName_txt.setText(model.getData().getActivityName());
                        adapter.notifyDataSetChanged();
                    }
                    if (model != null && model.getData() != null) {
                        hasLoaded = true;
                        smart_refresh_layout.setVisibility(View.VISIBLE);
                    } else {
                        smart_refresh_layout.setVisibility(View.GONE);
                    }


                } else {
                    // A non-model answer is a failure. Stepping index back makes the next
                    // load-more ask for the same page, and the list is hidden only when nothing at
                    // all is shown.
                    if (index > 1) {
                        index--;
                    }
                    smart_refresh_layout.finishRefresh(false);
                    smart_refresh_layout.finishLoadmore(false);
                    if (imgs.size() == 0 && list.size() == 0) {
                        smart_refresh_layout.setVisibility(View.GONE);
                    }
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        // An error counts as loaded, so restoring the network reloads a list that is still empty.
        hasLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This uses the same rollback as a failed answer in showMessage, so a later
                // load-more repeats the page that timed out.
                if (index > 1) {
                    index--;
                }
                smart_refresh_layout.finishRefresh(false);
                smart_refresh_layout.finishLoadmore(false);
                if (imgs.size() == 0 && list.size() == 0) {
                    smart_refresh_layout.setVisibility(View.GONE);
                }
            }
        });
    }


}
