/*
 * Shows a one-column list for the class whose id arrives in the "classId" extra. initView builds
 * the shared lists, the adapter and the presenter, and initData asks the presenter for that class.
 * The presenter answers through showMessage or showError, and a data reply replaces the list
 * contents. Pull-to-refresh empties the lists and asks again, while load-more issues no request
 * and only ends the indicator. Back navigation opens HomeActivity when this screen is the task
 * root, and network changes show or hide body_layout.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.CustomizeListRecyAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.presenter.TwoThirdClassPresenter;
import com.alsavo.ui.activity.view.BannerListView;
import com.alsavo.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerListView is the interface through which the presenter calls showMessage and showError.
 * WbShareCallback lets a Weibo share result be reported as a toast.
 */
public class CustomizeListActivity extends BaseActivityNoStatu implements BannerListView, WbShareCallback {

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
    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.share)
    ImageView share;
    private CustomizeListRecyAdapter adapter;
    private TwoThirdClassPresenter presenter;
    /**
     * imgs and list are handed to the adapter when it is built, so they are changed in place and
     * never reassigned. A new list object would not reach the adapter.
     */
    private List<String> imgs;
    private List<TwoThreeModel.Two> list;
    /**
     * tempList is null until a reply carrying data arrives, and load-more uses it as the sign that
     * data has been loaded.
     */
    private List<TwoThreeModel.Two> tempList;
    private String classId;
    private String showType;
    private GridLayoutManager manager;
    private int index = 1;
    private int num = 10;
    private int headHeight;
    private int mDistanceY = 0;
    private BaseUiListener listener;

    /**
     * This depends on the presenter created in initView. The refresh listener calls it again,
     * which re-reads classId from the intent. classId is null if the extra is absent.
     */
    @Override
    protected void initData() {
        super.initData();
        classId = getIntent().getStringExtra("classId");
        presenter.getDataforCustomize(classId);
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        // The lists are emptied and the adapter is notified before the new request, so stale rows
        // disappear at once. Load-more is enabled again because an earlier load-more may have
        // switched it off.
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                index = 1;
                imgs.clear();
                adapter.notifyDataSetChanged();

                initData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }

        });

        // No further page is requested here. Once any data reply has set tempList, load-more is
        // switched off until the next refresh turns it back on.
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (tempList != null) {
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    smart_refresh_layout.setLoadmoreFinished(true);//将不会再次触发加载更多事件
                } else {
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                }
            }
        });

        // When this activity is the root of its task, HomeActivity is started first, so finishing
        // does not leave the app without a screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isTaskRoot()) {
                    Intent intent = new Intent(CustomizeListActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }


            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    protected void initView() {
        super.initView();

        listener = new BaseUiListener();
        list = new ArrayList<>();
        imgs = new ArrayList<>();

        // The body is shown only when inspectNet reports a connection, and onNetChange keeps it in
        // step afterwards.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        // The "name" extra becomes the title. When it is null or empty, the fixed default text is
        // shown instead.
        activityName_txt.setText(
                TextUtils.isEmpty(getIntent().getStringExtra("name")) ?
                        "定制中心" : getIntent().getStringExtra("name")
        );


        // The presenter is created here because initData uses it.
        presenter = new TwoThirdClassPresenter(this, this);
        // A span count of 1 lays the grid out as a single column.
        manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        adapter = new CustomizeListRecyAdapter(imgs, list, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Every result is handed to the Tencent SDK with the local listener, so QQ share outcomes
     * reach BaseUiListener. For request code 10100 with one of the three listed result codes, the
     * intent is also passed to handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Tencent.onActivityResultData(requestCode, resultCode, intent, listener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(intent, listener);
        }
    }

    /**
     * The back key takes the same route as the back icon. super.onKeyDown is still called after
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isTaskRoot()) {
                Intent intent = new Intent(CustomizeListActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The body layout is changed on the UI thread because this callback may arrive on another
     * thread. A value of -1 hides the body, and any other value shows it.
     */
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
                    }
                }
            }
        });
    }


    @Override
    public void showMessage(Object msg, int url) {

    }

    /**
     * The toast appears at once, and both refresh indicators are then ended as failed on the UI
     * thread.
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishRefresh(false);
                smart_refresh_layout.finishLoadmore(false);
                if (imgs == null)
                    list.size();

            }
        });
    }

    /**
     * Replies are handled on the UI thread because the presenter may call back from elsewhere.
     */
    @Override
    public void showMessage(final Object msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof TwoThreeModel) {

                    TwoThreeModel model = (TwoThreeModel) msg;

                    // Both indicators stop as successful even when the reply carries no data.
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    // list is cleared before the reply's items are added, so each reply replaces
                    // the rows and does not append to them. After clear, list.size() is 0, so the
                    // items go in from index 0.
                    if (model != null && model.getData() != null) {
                        tempList = model.getData();
                        list.clear();
                        if (tempList != null) {
                            list.addAll(list.size(), tempList);
                        }
                        adapter.notifyDataSetChanged();

                    }
                    if (model != null && model.getData() != null) {
                        smart_refresh_layout.setVisibility(View.VISIBLE);

                    }
                } else {

                    // Any reply that is not a TwoThreeModel ends both indicators as failed and is
                    // shown as a toast of its toString text.
                    smart_refresh_layout.finishRefresh(false);
                    smart_refresh_layout.finishLoadmore(false);
                    if (imgs.size() == 0)
                        list.size();

                    showToast(msg.toString());
                }


            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_list;
    }


    /**
     * Weibo share outcomes are reported only as toasts.
     */
    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");

    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");

    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");

    }


    /**
     * Tencent SDK callback passed to the SDK from onActivityResult. Each outcome is only written
     * to the log.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }
}
