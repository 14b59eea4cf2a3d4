/*
 * Shows timed sale sessions as tabs over a ViewPager, with one LimitSeetingFragment per session.
 * initView reads the saved token, checks the network, creates the presenter and wires
 * pull-to-refresh. initData then asks the presenter for the session list, which comes back through
 * showMessage. showMessage rebuilds the fragments together with two index-aligned label lists,
 * installs the pager adapter and calls updateTabLayout to draw custom tabs from those lists. Later
 * results reach one fragment, matched by its code, through updateList and onActivityResult;
 * pull-to-refresh and refrech both rerun initView and initData.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.LimitSeetingFragAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.LimitModel;
import com.alsavo.model.LimitTimeListModel;
import com.alsavo.model.LimitTimeModel;
import com.alsavo.presenter.LimitSeetingPlacePresenter;
import com.alsavo.ui.activity.view.LimitSeetingPlaceView;
import com.alsavo.ui.fragment.LimitSeetingFragment;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.TimeUtil;
import com.alsavo.widget.MyTabLayout;
import com.alsavo.widget.WHImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LimitSeetingPlaceActivity extends BaseActivity implements LimitSeetingPlaceView {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.msg_img)
    ImageView msg_img;
    @Bind(R.id.parent_body_layout)
    LinearLayout parent_body_layout;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.root_layout)
    public LinearLayout root_layout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tablayout)
    MyTabLayout tablayout;
    /**
     * Rebuilt in showMessage with one entry per kept session; its order is the tab order, and
     * updateList and onActivityResult search it by code.
     */
    private List<LimitSeetingFragment> fragments;

    private WHImageView headImg;
    private SmartRefreshLayout smart_refresh_layout;
    public LimitSeetingPlacePresenter presenter;
    public String activityId;
    public String token;
    private List<Commodity> list;
    private List<Commodity> tempList;

    /**
     * Combined activity and paragraph id of the session named in the last refrech call; while
     * null, the special cases in showMessage never match.
     */
    private String dCode;
    /**
     * Status passed along with dCode: 2 drops that session from the next rebuild, and 1 forces it
     * to show as status 1. showMessage resets it to -1 once used, so it affects one rebuild only.
     */
    private int dStatus=-1;

    /**
     * Start-time strings of the kept sessions, index-aligned with fragments; passed to the adapter
     * and read by getTabView.
     */
    private List<String> strings;
    /**
     * Status codes kept as strings, index-aligned with strings; getTabView parses each one with
     * Integer.parseInt, so every entry must be numeric.
     */
    private List<String> strings2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_limit_seeting_place;
    }

    @Override
    protected void initView() {
        super.initView();


        MyApplication appliaction = (MyApplication) getApplication();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", 0);
        token = appliaction.sharedPreferences.getString("token", "");
        // With no network the body is hidden; onNetChange toggles the same view later.
        if (parent_body_layout != null) {
            if (inspectNet()) {
                parent_body_layout.setVisibility(View.VISIBLE);
            } else {
                parent_body_layout.setVisibility(View.GONE);
            }
        }
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        presenter = new LimitSeetingPlacePresenter(this, this);
        // Id taken from the launching Intent's "activityId" extra.
        activityId = getIntent().getStringExtra("activityId");

        // These lists are re-created on each initView call, so a refresh starts from empty lists.
        fragments = new ArrayList<>();
        strings = new ArrayList<>();
        strings2 = new ArrayList<>();
        list = new ArrayList<>();
        headImg = (WHImageView) findViewById(R.id.headImg);
        headImg.setRatio(750, 180);

        // Only pull-to-refresh is used here; load-more stays off.
        smart_refresh_layout.setEnableLoadmore(false);
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Clears the pager's child views, then reruns initView and initData so the session
                // list is fetched again and rebuilt; showMessage stops the spinner when the list
                // arrives.
                if (viewPager != null)
                    viewPager.removeAllViewsInLayout();
                initView();
                initData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The result arrives later through showMessage or showError.
        presenter.getSelectTime();
    }


    /**
     * Records which session changed and how, then rebuilds the screen the same way pull-to-refresh
     * does; the pair is applied during the next showMessage pass. Example: refrech(code, 2)
     * removes that session's tab, while refrech(code, 1) shows it as status 1.
     */
    public void refrech(String dCode, int dStatus) {
        this.dCode = dCode;
        this.dStatus = dStatus;
        if (viewPager != null)
            viewPager.removeAllViewsInLayout();
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true, so the unread icon is shown when the flag was never saved.
        boolean isUnreadMsg = ((MyApplication) getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true);
        if (isUnreadMsg) {
            msg_img.setImageResource(R.mipmap.msg_hint_blank_yes);
        } else {
            msg_img.setImageResource(R.mipmap.msg_hint_blank_no);
        }
    }

    @Override
    protected void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The back button closes this screen.
                finish();
            }
        });

        msg_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(LimitSeetingPlaceActivity.this, MessageCenterActivity.class));
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // Work is posted to the UI thread because it touches views, so the presenter may call this
        // method from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A session list rebuilds the tabs; any other object is shown as a toast message.
                if (msg instanceof LimitTimeListModel) {
                    fragments.clear();
                    strings.clear();
                    strings2.clear();
                    // Stops any spinner started by pull-to-refresh.
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.finishRefresh();
                    for (LimitTimeListModel.DataBean bean : ((LimitTimeListModel) msg).getData()) {
                        // A finished session that was just refreshed is dropped from the tabs
                        if (dCode != null && dCode.equals((bean.getActivityId() + bean.getParagraphId())) && dStatus == 2) {
                            // Resetting here means only one rebuild skips the session. No fragment
                            // or labels are added for it, so the three lists stay aligned.
                            LimitSeetingPlaceActivity.this.dStatus = -1;
                        } else {
                            LimitSeetingFragment fragment = new LimitSeetingFragment();
                            fragment.setCode(bean.getActivityId() + bean.getParagraphId());
                            fragment.setActivityId(bean.getActivityId());
                            fragment.setTimeId("" + bean.getParagraphId());

                            // A session just marked running by refrech shows as type 1 with label
                            // "1", whatever status the server sent. Otherwise the server status is
                            // used, and it must parse as an integer.
                            if (dCode != null && dCode.equals((bean.getActivityId() + bean.getParagraphId())) && dStatus == 1) {
                                fragment.setActivityType(1);
                                strings2.add("" + LimitSeetingPlaceActivity.this.dStatus);
                                dStatus = -1;
                            } else {
                                fragment.setActivityType(Integer.parseInt(bean.getStatus()));
                                strings2.add(bean.getStatus());
                            }
                            // Start and end dates are set only when both strings are present.
                            if (bean.getStartTimeStr() != null && bean.getEndTimeStr() != null) {
                                fragment.setStarDate(TimeUtil.converToDate(bean.getStartTimeStr()).getTime());
                                fragment.setEndDate(TimeUtil.converToDate(bean.getEndTimeStr()).getTime());
                            }
                            fragments.add(fragment);
                            // strings gains an entry only for kept sessions, so it stays in step
                            // with fragments and strings2.
                            strings.add(bean.getStartTime());
                        }
                    }
                    // Without the tab bar the list cannot be shown, so the activity finishes.
                    if (tablayout == null) {
                        finish();
                        return;
                    }
                    body_layout.setVisibility(View.VISIBLE);
                    // The tabs are linked to the pager before the adapter is set; updateTabLayout
                    // then gives each tab its custom view.
                    tablayout.setupWithViewPager(viewPager);
                    viewPager.setAdapter(new LimitSeetingFragAdapter(getSupportFragmentManager(), LimitSeetingPlaceActivity.this, fragments, strings));
                    updateTabLayout();
                } else {
                    // The body is hidden only when no tabs exist yet, so tabs built earlier stay
                    // visible.
                    if (fragments.size() == 0)
                        body_layout.setVisibility(View.GONE);
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Shows a fixed toast text for any request failure.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.size();
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (parent_body_layout != null) {
                    // -1 means no network, matching the check in initView.
                    if (netMobile == -1) {
                        parent_body_layout.setVisibility(View.GONE);
                    } else {
                        parent_body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Gives each tab a custom view from getTabView and tags the view's parent with the tab index.
     * The listener then styles the selected tab at 24sp and full opacity, and unselected tabs at
     * 20sp and 0.6 opacity.
     */
    private void updateTabLayout() {
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (tab.getCustomView() != null) {
                    ((View) tab.getCustomView().getParent()).setTag(i);
                }
                // The listener is added only after this loop, so the first tab's selected style is
                // set by hand here.
                if (i == 0) {

                    TextView txt = (TextView) tablayout.getTabAt(0).getCustomView().findViewById(R.id.txt);
                    TextView txt2 = (TextView) tab.getCustomView().findViewById(R.id.txt2);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    txt.setAlpha(1);
                    txt2.setAlpha(1);
                }
            }
        }
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView txt = (TextView) tab.getCustomView().findViewById(R.id.txt);
                    TextView txt2 = (TextView) tab.getCustomView().findViewById(R.id.txt2);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    txt.setAlpha(1);
                    txt2.setAlpha(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView txt = (TextView) tab.getCustomView().findViewById(R.id.txt);
                    TextView txt2 = (TextView) tab.getCustomView().findViewById(R.id.txt2);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    txt.setAlpha((float) 0.6);
                    txt2.setAlpha((float) 0.6);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tablayout.resetTabParams();
    }

    private View getTabView(int i) {
        View v = View.inflate(this, R.layout.tab_limit_view, null);
        TextView txt = (TextView) v.findViewById(R.id.txt);
        TextView txt2 = (TextView) v.findViewById(R.id.txt2);

        // Example: a start time of "10:30:00" splits into three parts and shows as "10:30". The
        // string must contain at least one colon for split1[1] to exist.
        String split = strings.get(i);
        String[] split1 = split.split(":");
        txt.setText(split1[0] + ":" + split1[1]);
        String statusStr = "";
        // Statuses 0 to 3 each pick a label; any other number leaves the label empty.
        switch (Integer.parseInt(strings2.get(i))) {
            case 0:
                statusStr = "即将开始";
                break;
            case 1:
                statusStr = "抢购中";
                break;
            case 2:
                statusStr = "已结束";
                break;
            case 3:
                statusStr = "明日开始";
                break;
        }
        txt2.setText(statusStr);
        return v;
    }

    @Override
    public void updateList(final LimitTimeModel data, final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first fragment whose code equals code receives the data; with no match,
                // nothing changes.
                for (LimitSeetingFragment limitSeetingFragment : fragments) {
                    if (limitSeetingFragment.getCode().equals(code)) {
                        limitSeetingFragment.setData(data);
                        break;
                    }
                }
            }
        });
    }

    /**
     * A LimitModel result is ignored on this screen.
     */
    @Override
    public void updateList(LimitModel data, String code) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("结果", "requestCode" + requestCode + "\tresultCode" + resultCode);
        // Only request 12 returning RESULT_OK is handled. The returned "code" picks the fragment
        // that receives countryNumber.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            bundle.getString("countryName");
            String countryNumber = bundle.getString("countryNumber");
            String code = bundle.getString("code");
            for (LimitSeetingFragment fragment : fragments) {
                if (fragment.getCode().equals(code)) {
                    fragment.setCountryNumber(countryNumber);
                    break;
                }
            }
        }
    }


}
