/*
 * Shows in a vertical list the coupons of the GiftBagListModel passed as the serializable extra
 * "model". A missing model or coupon list leaves the list empty instead of failing. The close
 * control and the receive button both only finish the screen; nothing is requested from here.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.R;
import com.alsavo.adapter.GiftBagRecyclerViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.CouponModel;
import com.alsavo.model.GiftBagListModel;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人礼包: shows the coupons of the GiftBagListModel that queryForNew put under the extra "model".
 */
public class GiftBagActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_bag;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter gets a new list that is filled once here and never updated afterwards.
        List<CouponModel> list = new ArrayList<>();
        GiftBagListModel model = (GiftBagListModel) getIntent().getSerializableExtra("model");
        if (model != null && model.getData() != null) {
            list.addAll(model.getData());
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GiftBagRecyclerViewAdapter(this, list));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        NoDoubleClickListener close = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        };
        findViewById(R.id.close).setOnClickListener(close);
        // receive_btn shares the close listener, so tapping it only closes the screen.
        findViewById(R.id.receive_btn).setOnClickListener(close);
    }
}
