/*
 * Shows the details of one refund, found by the "orderRefundId" string extra that the confirmation
 * screen passes. initView reads the token from the "user" preferences and sets up the list, and
 * initData asks the presenter for the details. showMessage puts a RefundDetailsModel into the
 * adapter and makes the list visible, or toasts any other reply. showError toasts and hides the
 * list.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.RefundDetailsAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.RefundDetailsModel;
import com.alsavo.presenter.RefundDetailsPresenter;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailsActivity extends BaseActivity implements IBaseView {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageButton back;
    private RefundDetailsAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Fixed two-entry list handed to the adapter; nothing in this class changes it afterwards.
     */
    private List<Integer> mList;
    private RefundDetailsPresenter presenter;
    private String orderRefundId, token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_details;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new RefundDetailsPresenter(this, this);
        orderRefundId = getIntent().getStringExtra("orderRefundId");
        ((MyApplication) getApplication()).sharedPreferences = this.getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter always gets exactly two entries, 0 and 1, whatever the model holds.
        mList = new ArrayList<>();
        mList.add(0);
        mList.add(1);
        adapter = new RefundDetailsAdapter(this, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getRefundDetailsInfo(token, orderRefundId);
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
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is shown on any reply, even one that is only toasted.
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (msg instanceof RefundDetailsModel) {
                    // The adapter reads the model directly, so notifyDataSetChanged must follow
                    // the assignment for the new data to appear.
                    adapter.model = (RefundDetailsModel) (msg);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable err) {
        // Every failure shows the same message, and the list is hidden so a failed load leaves no
        // list on screen.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
