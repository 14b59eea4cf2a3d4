/*
 * Shows the shipment track of one order. initView reads the extras "com", "num" and "orderInfoId".
 * initData passes them with the saved login token to LogisticsDetailsPresenter, replacing any
 * missing value with an empty string. showMessage replaces the adapter's list with the returned
 * entries and switches between the list and the no-track hint.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.LogisticsRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.LogisticsDetails;
import com.alsavo.presenter.LogisticsDetailsPresenter;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情: the extras "com" (express company code), "num" (tracking number) and "orderInfoId" pick
 * the track that LogisticsDetailsPresenter loads; LogisticsRecyAdapter draws it as a timeline.
 */
public class LogisticsDetailsActivity extends BaseActivity implements IBaseView {

    private RecyclerView recyclerView;
    private TextView no_logistics;
    /**
     * Backing list shared with the adapter; it is refilled in place, never reassigned.
     */
    private List<LogisticsDetails.DataBean.ResultDataBean> mList;
    private LogisticsRecyAdapter adapter;
    private LogisticsDetailsPresenter presenter;
    private String com;
    private String num;
    private String orderInfoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_details;
    }

    @Override
    protected void initView() {
        super.initView();
        com = getIntent().getStringExtra("com");
        num = getIntent().getStringExtra("num");
        orderInfoId = getIntent().getStringExtra("orderInfoId");
        ((TextView) findViewById(R.id.express_num)).setText("运单编号：" + (num == null ? "" : num));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        no_logistics = (TextView) findViewById(R.id.no_logistics);
        mList = new ArrayList<>();
        adapter = new LogisticsRecyAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter = new LogisticsDetailsPresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // An empty token is sent when none is stored.
        String token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Any null extra is sent as an empty string.
        presenter.getLogistics(token, com == null ? "" : com, num == null ? "" : num, orderInfoId == null ? "" : orderInfoId);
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
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof LogisticsDetails) {
                    LogisticsDetails model = (LogisticsDetails) msg;
                    // The list is cleared first, so a repeated reply replaces the track instead of
                    // adding to it.
                    mList.clear();
                    if (model.getData() != null && model.getData().getResultData() != null) {
                        mList.addAll(model.getData().getResultData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other reply is shown as a toast, and the hint below still appears if
                    // nothing has loaded.
                    showToast(msg.toString());
                }
                // The empty hint stands in for the list while there is no track.
                no_logistics.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every failure gets the same timeout toast, whatever the cause.
        showToast("请求超时");
    }
}
