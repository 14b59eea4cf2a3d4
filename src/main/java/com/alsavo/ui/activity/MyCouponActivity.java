/*
 * Shows the user's coupons as two tabbed pages of vertical lists, both built over one list of five
 * default CouponModel objects. initData inflates the same page layout twice and gives each copy
 * its own recycler view and adapter over that list. It then passes both pages to a
 * CouponManagerViewPagerAdapter and links the pager to the tab layout with fixed titles. initView
 * and onNetChange show the pager only while a network is available.
 */
package com.alsavo.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.CouponManagerRecyclerViewAdapter;
import com.alsavo.adapter.CouponManagerViewPagerAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.CouponModel;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.back)
    ImageView back;
    private CouponManagerViewPagerAdapter viewPagerAdapter;
    /**
     * One title per page that initData adds; the counts inside the titles are fixed text.
     */
    private String[] tabs = {"可用优惠券（1）", "不可用优惠券（2）"};
    private List<View> views;
    private CouponManagerRecyclerViewAdapter adapter;
    private List<CouponModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        if (viewPager != null) {
            if (inspectNet()) {
                viewPager.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void initData() {
        super.initData();
        // Five default-constructed CouponModel entries fill the list, and both pages display this
        // same list.
        list = new ArrayList<>();
        list.add(new CouponModel());
        list.add(new CouponModel());
        list.add(new CouponModel());
        list.add(new CouponModel());
        list.add(new CouponModel());
        views = new ArrayList<>();
        // Each page is a separate inflation of the same layout, so each findViewById returns a
        // distinct RecyclerView.
        View view1 = View.inflate(this, R.layout.coupon_manager_viewpager_item, null);
        RecyclerView recyclerView1 = (RecyclerView) view1.findViewById(R.id.recyclerView);
        adapter = new CouponManagerRecyclerViewAdapter(this, list);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // 10dp of spacing between items, converted to pixels for the device density.
        recyclerView1.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(this, 10)));
        recyclerView1.setAdapter(adapter);

        View view2 = View.inflate(this, R.layout.coupon_manager_viewpager_item, null);
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recyclerView);
        adapter = new CouponManagerRecyclerViewAdapter(this, list);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(this, 10)));
        recyclerView2.setAdapter(adapter);
        // The order of views sets the page order; the titles in tabs are added in that same order.
        views.add(view1);
        views.add(view2);
        viewPagerAdapter = new CouponManagerViewPagerAdapter(views, this);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // replace the tabs generated from the pager with the fixed titles
        tabLayout.removeAllTabs();
        // One tab per entry of tabs, in array order.
        for (String s : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // This is a plain click listener, so every tap on back finishes the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    // The runnable is posted to the UI thread. A netMobile of -1 hides the pager;
                    // any other value shows it.
                    if (netMobile == -1) {
                        viewPager.setVisibility(View.GONE);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
