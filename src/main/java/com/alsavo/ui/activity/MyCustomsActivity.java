/*
 * Shows the user's collected items in a paged grid with pull-to-refresh and load-more, plus an
 * edit mode for removing selected items. initData reads the saved token and asks
 * MyCustomsPresenter for page index of preNum items. The presenter answers through showMessage,
 * which appends the page to list and keeps that page alone in tempList for the load-more check. It
 * also records a classify id that reveals the custom button. A State reply resets to page 1 and
 * reloads. index, list, tempList and classifyId are shared by the listeners and these callbacks.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.MyCustomsGridviewAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.MyCustomsModel;
import com.alsavo.model.State;
import com.alsavo.presenter.MyCustomsPresenter;
import com.alsavo.ui.activity.view.CommodityCollectView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCustomsActivity extends BaseActivityNoStatu implements CommodityCollectView {

    @Bind(R.id.back)
    ImageView back;


    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * 1-based page number sent to the presenter; refresh resets it to 1 and load-more increments
     * it.
     */
    private int index = 1;
    /**
     * Page size; a received page shorter than this marks the end of the data.
     */
    private int preNum = 10;
    private String token;
    private MyCustomsGridviewAdapter adapter;
    private MyCustomsPresenter presenter;
    private List<MyCustomsModel.MyCustoms> list;
    /**
     * Holds only the most recently received page; onLoadmore compares its size with preNum.
     */
    private List<MyCustomsModel.MyCustoms> tempList;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.custom)
    TextView custom;

    @Bind(R.id.cancel_favorite)
    TextView cancel_favorite;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;
    /**
     * Empty until a MyCustomsModel reply arrives; the custom button acts only when it is
     * non-empty.
     */
    private String classifyId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycustoms;
    }

    @Override
    protected void initView() {
        super.initView();
        if (null != body_layout) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        presenter = new MyCustomsPresenter(this, this);
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        adapter = new MyCustomsGridviewAdapter(list, this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing token falls back to an empty string, and that string is still sent to the
        // presenter.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        presenter.getCustomList(token, index, preNum);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh drops every loaded item, restarts from page 1 and re-enables load-more
                // that an earlier short page may have switched off.
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                presenter.getCustomList(token, index, preNum);
                refresh_layout.setLoadmoreFinished(false);


            }
        });
        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with preNum 10 and a last page of 7 items, 7 < 10, so both animations
                // stop and load-more is disabled without a request. With a last page of 10, page
                // index is requested. index advances in both cases, and a refresh resets it.
                index++;
                // a short last page means there is nothing more to load
                if (tempList.size() < preNum) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    refresh_layout.setLoadmoreFinished(true);


                } else {

                    presenter.getCustomList(token, index, preNum);
                }
            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                finish();
            }
        });
        // Hidden until a reply provides a non-empty classifyId.
        custom.setVisibility(View.GONE);
        custom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onClick(view);
                if (!TextUtils.isEmpty(classifyId)) {
                    // Opens CustomizeListActivity with the classify id under the extra key
                    // classId.
                    Intent intent = new Intent(MyCustomsActivity.this, CustomizeListActivity.class);
                    intent.putExtra("classId", classifyId);
                    startActivity(intent);
                }

            }
        });
        edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Enters edit mode: cancel_favorite replaces the edit button and the adapter is
                // told to draw selection boxes.
                edit.setVisibility(View.GONE);
                cancel_favorite.setVisibility(View.VISIBLE);
                adapter.setisCheckBox(true);
                adapter.notifyDataSetChanged();

            }
        });

        cancel_favorite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // Collects the commodity ids of checked items as strings; the confirm callback
                // below captures this final list.
                final List<String> ids = new ArrayList<>();
                for (MyCustomsModel.MyCustoms customs : list) {
                    if (customs.isCheck()) {
                        ids.add(customs.getCommodityId() + "");
                    }

                }

                // With nothing checked, the user gets a toast and edit mode stays on.
                if (ids.size() == 0) {
                    showToast("请选择删除的商品");
                    return;
                }

                // The first listener only leaves edit mode. The second also asks the presenter to
                // remove the collected ids. Both restore the edit button, turn the adapter's boxes
                // off and hide the popup.
                PopWindowUtils.showPopWindow(MyCustomsActivity.this, "确定要将这些作品删除吗？", "取消", "确定", rootLinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        cancel_favorite.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        adapter.setisCheckBox(false);
                        adapter.notifyDataSetChanged();
                        PopWindowUtils.hidePopWindow();

                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        cancel_favorite.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        presenter.cancelCommodityCollect(token, ids);
                        adapter.setisCheckBox(false);
                        adapter.notifyDataSetChanged();
                        PopWindowUtils.hidePopWindow();
                    }
                }, true);
            }
        });
    }


    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Hides the refresh layout while nothing is loaded; it is shown again below once
                // the list has items.
                if (list.size() == 0) {
                    refresh_layout.setVisibility(View.GONE);
                }
                if (msg instanceof MyCustomsModel) {

                    // Ends both the refresh and the load-more animation, whichever one started
                    // this request.
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    tempList.clear();
                    // tempList becomes the reply's page, or an empty list when the page is null.
                    // An empty page has size 0 < preNum, so the next onLoadmore treats it as the
                    // end.
                    tempList = ((MyCustomsModel) msg).getData().getCustomList();
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }
                    // classifyId is the string form of the reply's id, and custom is shown once
                    // that string is non-empty.
                    classifyId = ((MyCustomsModel) msg).getData().getCc().getClassifyId() + "";
                    if (!TextUtils.isEmpty(classifyId)) {
                        custom.setVisibility(View.VISIBLE);
                    }


                    if (tempList != null) {
                        // Appends the new page after the items already loaded.
                        list.addAll(list.size(), tempList);

                    }

                    if (list.size() > 0) {
                        refresh_layout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();

                } else if (msg instanceof State) {
                    // collection changed: reload from the first page
                    index = 1;
                    // The reload's reply repopulates list and notifies the adapter.
                    list.clear();
                    presenter.getCustomList(token, index, preNum);
                } else {
                    // Any other reply is shown as a toast, and both animations end as failed.
                    String err = msg.toString().trim();
                    showToast(err);
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadmore(false);
                }
            }


        });
    }


    @Override
    public void showError(Throwable e) {

        // The toast is shown from the calling thread. Only the layout calls are posted, and
        // finishing with false marks both the refresh and the load-more as failed.
        showToast("请求超时,请稍后再试");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
                if (null != body_layout) {
                    // A netMobile of -1 hides the body; any other value shows it.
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
