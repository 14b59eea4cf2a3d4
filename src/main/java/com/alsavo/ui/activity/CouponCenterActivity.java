/*
 * Shows the user's coupons on two tabbed pages, usable and expired, and lets them redeem a code
 * from a bottom popup. The presenter fetches a list for a status number (1 for the first page, 2
 * for the second) and reports back through showData, showMessage or showError. initView must run
 * before initData and initEvent, because it creates the presenter, the page lists and the popup
 * that they use. Each backing list is shared with its adapter, so a reload replaces the list's
 * contents and then notifies the adapter. A successful redemption clears the code box and reloads
 * the usable page. Network changes and errors show or hide the whole pager.
 */
package com.alsavo.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.CouponManagerRecyclerViewAdapter;
import com.alsavo.adapter.CouponManagerViewPagerAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.CouponModel;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.State;
import com.alsavo.presenter.CouponCenterPresenter;
import com.alsavo.ui.activity.view.CouponView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.PopWindowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class CouponCenterActivity extends BaseActivity implements CouponView {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootlayout;
    @Bind(R.id.change)
    TextView change;

    /**
     * The two page views, each holding its own RecyclerView, adapter and backing list. Index 0
     * pairs with list1, adapter1 and status 1, and index 1 pairs with list2, adapter2 and status
     * 2.
     */
    private View presonView, presonView2;
    private CouponManagerViewPagerAdapter viewPagerAdapter;
    private RecyclerView recyclerView, recyclerView2;
    private CouponManagerRecyclerViewAdapter adapter1, adapter2;
    private List<View> views;
    private List<CouponModel> list1, list2;
    private View popView;
    private Button ok;
    private EditText edit_code;
    private String token;
    /**
     * The order of these labels matches the page order, so the first tab shows usable coupons
     * (status 1) and the second shows expired ones (status 2).
     */
    private String[] tabs = {"可使用", "已失效"};
    private CouponCenterPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with the pager hidden when inspectNet reports no connection; onNetChange shows it
        // again later.
        if (viewPager!=null){
            if (inspectNet()) {
                viewPager.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.GONE);
            }
        }

        presenter = new CouponCenterPresenter(this, this);
        views = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        presonView = View.inflate(this, R.layout.coupon_manager_viewpager_item, null);
        recyclerView = (RecyclerView) presonView.findViewById(R.id.recyclerView);
        adapter1 = new CouponManagerRecyclerViewAdapter(this, list1);
        adapter1.setStatus(2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Rows are spaced by 10dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(this, 10)));
        recyclerView.setAdapter(adapter1);//连接适配器

        presonView2 = View.inflate(this, R.layout.coupon_manager_viewpager_item, null);
        recyclerView2 = (RecyclerView) presonView2.findViewById(R.id.recyclerView);
        adapter2 = new CouponManagerRecyclerViewAdapter(this, list2);
        adapter2.setStatus(2);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(manager2);
        recyclerView2.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(this, 10)));
        recyclerView2.setAdapter(adapter2);//连接适配器

        views.add(presonView);
        views.add(presonView2);
        viewPagerAdapter = new CouponManagerViewPagerAdapter(views, this);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //添加标签
        tabLayout.removeAllTabs();
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        // Builds the redeem popup once, so showtPop can show it later without inflating it again.
        initPopView();
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // The token comes from the "user" preferences and is an empty string when none is saved.
        // It is reused for every list load and redemption below.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Only the usable page is loaded at startup; the expired page loads the first time it is
        // selected.
        presenter.getCouponList(token, 1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page switch fetches its list again: page 0 asks for status 1 and any other
                // page asks for status 2.
                if (position == 0) {
                    presenter.getCouponList(token, 1);
                } else {
                    presenter.getCouponList(token, 2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtPop();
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
                    if (netMobile == -1) {
                        viewPager.setVisibility(View.GONE);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(Object msg) {
        showToast(msg.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showData(final ShopCouponModel model, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.VISIBLE);
                if (model.getData() == null || model.getData().size() == 0) {
                    if (status == 1) {
                        recyclerView.setVisibility(View.GONE);
                    } else if (status == 2) {
                        recyclerView2.setVisibility(View.GONE);
                    }
                } else {
                    if (status == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        list1.clear();
                        // Right after clear the size is 0, so this inserts the new coupons at the
                        // start, which gives the same result as a plain addAll.
                        list1.addAll(list1.size(), model.getData());
                        adapter1.notifyDataSetChanged();
                    } else if (status == 2) {
                        recyclerView2.setVisibility(View.VISIBLE);
                        list2.clear();
                        list2.addAll(list2.size(), model.getData());
                        adapter2.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    /**
     * The OK button only acts on a code that is not blank after trimming. A blank entry shows a
     * toast and keeps the popup open; a valid code starts the redemption and closes the popup
     * without waiting for the server's answer.
     */
    private void initPopView() {
        popView = View.inflate(this, R.layout.coupon_change, null);
        ok = (Button) popView.findViewById(R.id.ok);
        edit_code = (EditText) popView.findViewById(R.id.edit_code);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok:
                        if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                            showToast("请输入正确的兑换码");
                        } else {
                            String code = edit_code.getText().toString().trim();
                            getUpdateConpon(token, code);
                            PopWindowUtils.hidePopWindow();
                        }
                        break;
                }
            }
        };
        ok.setOnClickListener(listener);
    }

    /**
     * Shows the popup built in initPopView full width and as tall as its content, anchored to the
     * bottom of rootlayout with a bottom-to-top animation.
     */
    public void showtPop() {
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
                ViewGroup.LayoutParams.WRAP_CONTENT, // 高度
                new ColorDrawable(0000000000), // 背景
                R.style.popwin_anim_style_bottom_top,//动画
                popView, // 内容View
                rootlayout,
                Gravity.BOTTOM, // 显示的位置
                null, // 其他设置
                0, // 其他设置传递的参数
                0, // 其他设置传递的参数
                null);
    }

    // 兑换优惠券
    public void getUpdateConpon(final String token, String code) {
        // Sends the code as the form field secretKey, with the token passed separately in the map.
        // The loading indicator is dismissed on both failure and response before anything else
        // happens.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody formBody = new FormBody.Builder()

                .add("secretKey", code)

                .build();
        NetRequestUtil.postConn(Constant.getUpdateConpon, map, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // A network failure goes through showError, which shows the timeout toast and
                // hides the pager.
                showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // The body can only be read once, so it is read here a single time, trimmed,
                // logged and then parsed.
                String json = response.body().string().trim();
                LogUtils.json("getCouponList", json);
                // Nothing further happens here unless CheckRequestCode accepts the HTTP status
                // code.
                if (CheckRequestCode.checkCode(response.code(), CouponCenterActivity.this, CouponCenterActivity.this)) {
                    if (!TextUtils.isEmpty(json)) {
                        final State state = (State) GsonManager.getGson(json, State.class);
                        // Status 0 means redeemed: the box is cleared and the usable list
                        // reloaded on the UI thread. -1 and -2 only show the server message; other
                        // statuses do nothing.
                        if (state != null && state.getStatus() == 0) {
                            showToast(state.getMsg());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    edit_code.setText("");
                                    // Reloading status 1 shows the newly redeemed coupon on the
                                    // usable page.
                                    presenter.getCouponList(token, 1);
                                }
                            });
                        } else if (state != null && state.getStatus() == -1) {
                            showToast(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            showToast(state.getMsg());
                        } else if (state == null) {
                            // A body that cannot be parsed shows an error message and closes the
                            // whole screen.
                            showMessage("数据解析错误");
                            finish();
                        }
                    } else {
                        // An empty body keeps the screen open and shows a busy message.
                        showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
