/*
 * Shows a screen with three tab fragments, switched by a bottom radio group, and acts as the view
 * that VIPPresenter calls back. initView reads the stored token, creates the presenter, picks
 * content or the no-network layout, and shows the first tab. initEvent then wires tab changes to
 * switchFragment. Each presenter callback posts to the UI thread and routes the result to the
 * fragment that owns it. The fragments are created once and only hidden or shown, and
 * mCurrentFragment records which one is visible.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityState;
import com.alsavo.model.MyStarValueState;
import com.alsavo.model.PersonCount;
import com.alsavo.model.StarNoteState;
import com.alsavo.model.State;
import com.alsavo.presenter.VIPPresenter;
import com.alsavo.ui.activity.view.VipView;
import com.alsavo.ui.fragment.StarNoteFragment;
import com.alsavo.ui.fragment.StarValueFragment;
import com.alsavo.ui.fragment.StarVipFragment;

public class VIPActivity extends BaseActivity implements VipView {


    /**
     * Read from the "user" preferences, and empty when no token is stored. It is passed back to
     * the presenter when a State result reports status 0.
     */
    public String token;
    @Bind(R.id.foot_radioGroup)
    RadioGroup foot_radioGroup;
    @Bind(R.id.no_network)
    LinearLayout no_network;
    @Bind(R.id.fragment)
    FrameLayout fragment;

    private StarNoteFragment starNoteFragment;
    private StarValueFragment starValueFragment;
    private StarVipFragment starVipFragment;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    public VIPPresenter presenter;
    /**
     * Overwritten by each PersonCount result just before starNoteFragment.updateIntegral is
     * called.
     */
    public int integral;
    /**
     * Null until the first switch, and switchFragment relies on that to choose a plain add over
     * hide-then-add.
     */
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        super.initView();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");

        presenter = new VIPPresenter(this, this);

        // Shows the content container when inspectNet reports a connection and the no-network
        // layout otherwise. This step is skipped if either view is null.
        if (fragment != null && no_network != null) {
            if (inspectNet()) {
                fragment.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
            } else {
                fragment.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
            }
        }

        // All three fragments are built once here and then reused by every switch, so none is
        // recreated when the user returns to a tab.
        starVipFragment = new StarVipFragment();
        starValueFragment = new StarValueFragment();
        starNoteFragment = new StarNoteFragment();
        fragmentManager = this.getSupportFragmentManager();

        // mCurrentFragment is still null at this point, so the VIP tab is added without hiding
        // anything.
        switchFragment(starVipFragment);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        foot_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ids other than the three tabs fall through and change nothing.
                switch (checkedId) {
                    case R.id.star_vip:
                        switchFragment(starVipFragment);
                        break;
                    case R.id.star_value:
                        switchFragment(starValueFragment);
                        break;
                    case R.id.star_note:
                        switchFragment(starNoteFragment);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when the target is already current, so repeated selection commits no
     * transaction. Otherwise one transaction either adds the target or shows it again, and hides
     * the previous fragment if there is one. For example, VIP then value then VIP runs add(VIP),
     * then hide(VIP) with add(value), then hide(value) with show(VIP).
     */
    public void switchFragment(Fragment to) {
        if (mCurrentFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 没有被添加
                // 隐藏当前, 添加下一个
                if (mCurrentFragment == null) {
                    fragmentTransaction.add(R.id.fragment, to).commit();
                } else {
                    fragmentTransaction.hide(mCurrentFragment).add(R.id.fragment, to).commit();
                }
            } else { // 添加过
                fragmentTransaction.hide(mCurrentFragment).show(to).commit();
            }
            // Updated right after commit is scheduled, so a second switch compares against the new
            // target before the transaction has run.
            mCurrentFragment = to;
        }
    }


    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && no_network != null) {
                    // A value of -1 means no connection, and any other value brings the content
                    // back.
                    if (netMobile == -1) {
                        fragment.setVisibility(View.GONE);
                        no_network.setVisibility(View.VISIBLE);
                    } else {
                        fragment.setVisibility(View.VISIBLE);
                        no_network.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(final Object o) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every result forces the content view visible and ends the VIP fragment's refresh
                // and load-more, whichever tab is showing.
                fragment.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
                starVipFragment.smart_refresh_layout.finishLoadmore(true);
                starVipFragment.smart_refresh_layout.finishRefresh(true);
                // A PersonCount fills the VIP header, and its integral is copied here before the
                // note fragment is told to update.
                if (o instanceof PersonCount) {
                    starVipFragment.setHeadData((PersonCount) o);
                    integral = ((PersonCount) o).getData().getIntegral();
                    starNoteFragment.updateIntegral();
                } else if (o instanceof MyStarValueState) {
                    starValueFragment.setData((MyStarValueState) o);
                } else if (o instanceof StarNoteState) {
                    starNoteFragment.setData((StarNoteState) o);
                } else if (o instanceof State) {
                    // Status 0 triggers a fresh user-info request with the saved token. The
                    // message is shown as a toast for any status.
                    if (((State) o).getStatus() == 0) {
                        presenter.getUserInfo(token);
                    }
                    showToast(((State) o).getMsg());
                } else {
                    // A result of any other type is shown as its toString text.
                    showToast(o.toString());
                }

            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // The same timeout text is shown for every throwable. The toast is issued before posting,
        // and the content is then hidden behind the no-network layout.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && no_network != null) {
                    fragment.setVisibility(View.GONE);
                    no_network.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void getActivityList(final ActivityModelState model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Activity list data always goes to the VIP fragment's body.
                starVipFragment.setBodyData(model);
            }
        });
    }

    @Override
    public void getCommodityList(final CommodityState model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Commodity data also goes to the VIP fragment, even when another tab is visible.
                starVipFragment.updateCommodityList(model);
            }
        });
    }
}
