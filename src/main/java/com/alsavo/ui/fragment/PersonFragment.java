/*
 * Shows the user's personal page as one RecyclerView whose sections come from a fixed list of item
 * types, plus a paged commodity list. Requests go through the HomeActivity presenter.
 * Pull-to-refresh reloads the counts, page one of commodities and the unread-message flag, and
 * load-more asks for the next page. Replies come back through updateCount and updateCommodityList,
 * which fill the adapter and stop the spinners. A scroll listener turns the summed scroll distance
 * into an alpha that decides when the title bar's nickname, avatar and icons appear, and the
 * "isUnreadMsg" preference picks the message icon.
 */
package com.alsavo.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.PersonRecyclerViewAdapter;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityState;
import com.alsavo.model.PersonCount;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.PersonalInfoActivity;
import com.alsavo.ui.activity.SettingActivity;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面
 */

public class PersonFragment extends Fragment {
    private RecyclerView recyclerView;//RecyclerView加载整个个人中心界面
    private LinearLayout layout_title;//title前景颜色布局
    private LinearLayout head_layout;//头像昵称布局
    private TextView nickname;//我的名字
    /*
     设置图标
      */
    private ImageView setting_img;
    /*
    消息图标
     */
    private ImageView msg_img;
    private List<Integer> list;//设置item Type
    public PersonRecyclerViewAdapter adapter;//数据适配器
    private LinearLayoutManager manager;//LinearLayoutManager
    private HomeActivity activity;
    /**
     * Last page of commodities received; fewer than 10 entries means there are no further pages.
     */
    private List<Commodity> tempList;
    /**
     * 1-based page number, sent as a string to getCommodityList.
     */
    public int index = 1;//数据分页加载
    /*
     下拉刷新与加载更多
     */
    public SmartRefreshLayout refresh_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_person, null);
        initView(view);
        initData();
        initEnent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A personFlag other than -1 asks for one reload of the user counts; resetting it first
        // keeps later resumes from repeating the request.
        if (activity.personFlag != -1) {
            activity.personFlag = -1;
            activity.presenter.getUserInfoCount(activity.token);
        }
        // A missing "isUnreadMsg" key counts as unread, so the "yes" icon shows until the flag is
        // saved as false.
        if (((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)) {
            msg_img.setImageResource(R.mipmap.person_chat_yes);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            msg_img.setImageResource(R.mipmap.person_chat_no);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initView(View view) {
        activity = ((HomeActivity) getActivity());
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        head_layout = view.findViewById(R.id.head_layout);
        nickname = view.findViewById(R.id.nickname);
        layout_title = view.findViewById(R.id.layout_title);
        setting_img = view.findViewById(R.id.setting_img);
        msg_img = view.findViewById(R.id.msg_img);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();
        // The four entries 0, 1, 2 and 4 are the item types the adapter lays out as sections, in
        // this order.
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(4);
        adapter = new PersonRecyclerViewAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        // The commodity list is created here, filled by updateCommodityList and emptied on
        // refresh.
        adapter.commodityList = new ArrayList<>();
        tempList = new ArrayList<>();
    }

    public void initData() {
    }

    public void initEnent() {
        setting_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("type", 1);
                // Opened for a result with request code 1000 and the extra type set to 1.
                startActivityForResult(intent, 1000);
            }
        });
        nickname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(activity, PersonalInfoActivity.class);
                startActivity(intent);
            }
        });
        msg_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(activity, MessageCenterActivity.class));
            }
        });
        //下拉刷新
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Looks up the current activity on each refresh instead of using the field.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.presenter.getUserInfoCount(activity.token);
                index = 1;
                // The list is emptied before page one is requested, so the reply is appended to an
                // empty list and not after old pages.
                adapter.commodityList.clear();
                activity.presenter.getCommodityList(activity.token, "" + index);
                // Turns load-more back on in case an earlier short page marked it finished.
                refresh_layout.setLoadmoreFinished(false);
                activity.presenter.isUnreadMsg(activity.token);
            }
        });
        //加载更多
        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                HomeActivity activity = (HomeActivity) getActivity();
                // tempList starts empty, so load-more shows the toast and stops until
                // updateCommodityList has stored a page of at least 10 items. A page of 10 moves
                // index to 2 and requests page 2.
                if (tempList.size() < 10) {
                    activity.showToast("没有更多");
                    refresh_layout.finishLoadmore(true);
                    refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                index++;
                activity.presenter.getCommodityList(activity.token, "" + index);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //当前滑动的距离
            int mDistance = 0;
            //总共需要滑动的距离,可自定义
            int maxDistance = 80;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mDistance sums every dy, so it is the net distance scrolled down since the last
                // reset.
                mDistance += dy;
                // mDistance * 2 is computed in integers and then divided as a float. At 20 px
                // percent is 0.5 and alpha is 127; at 40 px alpha reaches 255, and larger values
                // are clamped in setSystemBarAlpha.
                float percent = mDistance * 2 / (float) maxDistance;
                //头部渐变
                int alpha = (int) (255 * percent);
                // Scrolling back above the start gives a negative alpha; resetting mDistance to 0
                // keeps the sum from drifting below zero.
                if (alpha < 0) {
                    alpha = 0;
                    mDistance = 0;
                }
                setSystemBarAlpha(alpha, percent);
            }
        });
    }

    //更新数据
    public void updateCount(PersonCount model) {
        // Stops the pull-to-refresh spinner started by onRefresh.
        refresh_layout.finishRefresh(true);
        adapter.setModel(model);
        //设置用户登录账号类型
        if (!(((MyApplication) activity.getApplication()).sharedPreferences.getString("grade", "")
                .equals(model.getData().getGrade()))) {
            ((MyApplication) activity.getApplication()).sharedPreferences.edit().putString("grade", model.getData().getGrade()).commit();
            // This runs only when the grade in the reply differs from the saved "grade"
            // preference. That preference is written synchronously with commit first, so repeated
            // refreshes with the same grade bind the push tag once.
            PushServiceFactory.getCloudPushService().bindTag(1, new String[]{model.getData().getGrade()}, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.d("阿里推送绑定别名成功", s + "\tsdfds" + model.getData().getGrade());
                }

                @Override
                public void onFailed(String s, String s1) {
                    LogUtils.d("阿里推送绑定别名失败", s + "\tsfds");
                }
            });
        }
        // Like the grade check above, this reads model.getData() without a null check, so
        // updateCount expects a reply that carries data.
        nickname.setText(model.getData().getNickname());
    }

    public void updateCommodityList(CommodityState state) {
        // A null refresh_layout means the view has not been created yet, so the reply is dropped.
        if (refresh_layout == null) {
            return;
        }
        // The load-more spinner is stopped before the null checks, so it ends even when the reply
        // is empty.
        refresh_layout.finishLoadmore(true);
        if (state == null || state.getData() == null) {
            return;
        }
        // Kept for the next load-more check.
        tempList = state.getData();
        adapter.commodityList.addAll(adapter.commodityList.size(), state.getData());
        // Load-more is turned off only when nothing has been loaded at all.
        if (adapter.commodityList.size() == 0) {
            refresh_layout.setEnableLoadmore(false);
        } else {
            refresh_layout.setEnableLoadmore(true);
        }
        // Rows are refreshed through the adapter's nested searchListRecyclerViewAdapter; until
        // that exists, new items only wait in commodityList.
        if (adapter.searchListRecyclerViewAdapter == null) {
            return;
        }
        adapter.searchListRecyclerViewAdapter.notifyDataSetChanged();
    }

    //上滑置顶
    public void setRecyclerViewMoveTop() {
        if (recyclerView == null) {
            return;
        }
        // Skips when the list has no rows yet.
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        // Skips while a refresh or load-more is still running, that is, while the state is
        // anything but None.
        if (refresh_layout.getState() != RefreshState.None) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 根据滑动距离切换标题栏各控件的显示
     *
     * @param dy 由滑动距离换算的透明度值
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSystemBarAlpha(int dy, float percent) {
        // dy here is the alpha from the scroll listener, clamped to 255.
        if (dy >= 255) {
            //防止越界
            dy = 255;
        }
        // The title bar layout is shown only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            layout_title.setVisibility(View.VISIBLE);
        } else {
            layout_title.setVisibility(View.GONE);
        }
        // Above alpha 80, first reached at 13 px of net scroll (255 * 13 / 40 = 82), the header
        // controls appear. Below it the nickname keeps its space as INVISIBLE while the others
        // collapse with GONE.
        if (dy > 80) {
            nickname.setVisibility(View.VISIBLE);
            setting_img.setVisibility(View.VISIBLE);
            msg_img.setVisibility(View.VISIBLE);
            head_layout.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.INVISIBLE);
            setting_img.setVisibility(View.GONE);
            msg_img.setVisibility(View.GONE);
            head_layout.setVisibility(View.GONE);
        }
    }
    public void setMsgState() {
        // Returns when the fragment is detached, so callers may use it at any time; otherwise it
        // picks the icon the same way onResume does.
        if (getActivity() == null||getActivity().getApplication() == null) {
            return;
        }
        if (((MyApplication) getActivity().getApplication()).sharedPreferences.getBoolean("isUnreadMsg", true)) {
            msg_img.setImageResource(R.mipmap.person_chat_yes);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            msg_img.setImageResource(R.mipmap.person_chat_no);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
