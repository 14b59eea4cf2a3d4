/*
 * Builds the home screen as one RecyclerView whose rows are picked by a list of integer type
 * codes. Each code selects a layout and a ViewHolder. The caller fills the public model fields and
 * then notifies the adapter. Each bind reads those fields and installs nested adapters, banners
 * and click handlers that open other activities. The time-limited row keeps state: refreshTime
 * asks for the server time, picks one of three phases, drives the countdown, and stores the phase
 * and dates in fields the click handlers read. A background task in that row repeats this every
 * second while the adapter's running flag is true. The context must be a HomeActivity, and
 * setActivity must supply the HomeFragment, because both are used without checks.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.Commodity;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.model.JYTitle;
import com.alsavo.model.LimitModel;
import com.alsavo.model.MovieDerive;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.GroupSeetingPlaceActivity;
import com.alsavo.ui.activity.HeadInfoActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.MovieTypeActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.ui.fragment.HomeFragment;
import com.alsavo.utils.AllListener;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NewBannerHolder;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.TimeUtil;
import com.alsavo.widget.MenuBanner;
import com.alsavo.widget.MyMarqueeView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no item objects of its own. mList gives the code for each position and the public fields
 * give the content, so changing a section means setting its field and calling a notify method.
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * One type code per position, in display order. Codes may repeat, and the list size is the
     * item count.
     */
    private List<Integer> mList;
    /**
     * Row type codes. getItemViewType returns them unchanged, so they also serve as RecyclerView
     * view types.
     */
    public static final int HEAD = 0;
    public static final int IP = 1;
    public static final int TIME_LIMT = 2;
    public static final int STAR = 3;
    public static final int GROUP = 4;
    public static final int MOVIE = 5;
    public static final int FOOT = 6;
    public static final int ONE_MONEY = 7;
    public static final int LIMIT = 8;
    //众筹
    public static final int CROWD_FUNDING = 9;
    /**
     * Section models set from outside the adapter. A null field makes its row bind nothing, or
     * hide its container where the bind has an else branch.
     */
    public ActivityModelState bannData;
    public HomeMenu menuData;
    public JYTitle jyTitleData;
    public MovieDerive movieDeriveData;
    public IPSupermarketListModel ipData;
    public StarSupermarketListModel starData;
    public LimitModel limitData;
    /**
     * For the LIMIT row only its non-null state is checked. The items shown there come from
     * limitCountList.
     */
    public GroupBooking limitCountData;
    public List<Commodity> limitCountList = new ArrayList<Commodity>();
    public GroupBooking getBookingData;
    /**
     * Set through setActivity. TimeLimitViewHolder.refreshTime calls refreshLimit on it when the
     * time-limited activity is over.
     */
    private HomeFragment activity;

    public CrowdFuntListModel crowdData;
    /**
     * Parsed from limitData inside refreshTime's callback. The time-limited row's click handlers
     * pass them on as milliseconds, so they stay null until the first server-time reply has
     * arrived.
     */
    private Date starDate;
    private Date endDate;
    /**
     * Both are rebuilt on every bind of the time-limited row. The refresh button notifies the
     * adapter from the latest bind.
     */
    private LimitRecyAdapter limitRecyAdapter;
    private LinearLayoutManager limitManager;
    private boolean isClear=false;
    /**
     * The list the time-limited adapter shows. It stays the same object across binds and is
     * cleared and refilled rather than replaced, so the adapter sees the refresh button's edits.
     */
    private List<Commodity> tempList = new ArrayList<>();
    /**
     * A fresh copy of the model's commodity list is made on each bind, so clearing it in the
     * refresh handler leaves limitData untouched.
     */
    private List<Commodity> limitList = new ArrayList<>();

    /**
     * Shared with the crowd-funding adapter and refilled with at most two entries on each bind.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> crowdList = new ArrayList<>();
    /**
     * Phase of the time-limited activity as last set by refreshTime: 0 ended, 1 not yet started, 2
     * running. It starts at 0, so a tap before the first server-time reply shows the ended
     * message.
     */
    private int activityType;

    public HomeRecyclerViewAdapter(Context mContext, List<Integer> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of mList, or a code without a case below, returns -1.
        if (position < mList.size()) {
            switch (mList.get(position)) {
                case HEAD:
                    return HEAD;
                case IP:
                    return IP;
                case TIME_LIMT:
                    return TIME_LIMT;
                case STAR:
                    return STAR;
                case GROUP:
                    return GROUP;
                case MOVIE:
                    return MOVIE;
                case FOOT:
                    return FOOT;
                case LIMIT:
                    return LIMIT;
                case CROWD_FUNDING:
                    return CROWD_FUNDING;

            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case HEAD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_head, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case IP:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_movie, parent, false);
                holder = new MovieViewHolder(view);
                break;
            case TIME_LIMT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_time_limit, parent, false);
                holder = new TimeLimitViewHolder(view);
                break;
            case STAR:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_movie, parent, false);
                holder = new MovieViewHolder(view);
                break;
            case GROUP:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case MOVIE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_movie, parent, false);
                holder = new MovieViewHolder(view);
                break;
            case FOOT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_foot, parent, false);
                holder = new FootViewHolder(view);
                break;
            case ONE_MONEY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_one_money, parent, false);
                holder = new OneMoneyViewHolder(view);
                break;
            case LIMIT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_limit_count, parent, false);
                holder = new LimitViewHolder(view);
                break;
            case CROWD_FUNDING:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_crowd_funding, parent, false);
                holder = new CrowdFundingViewHolder(view);
                break;


        }
        return holder;
    }

    /**
     * Replaces the banner's layout params with LinearLayout params that keep its margins and fill
     * the width. The height is set to 8/15 of the screen width, so a 1080 px wide screen gives
     * 1080 * 8 / 15 = 576 px.
     */
    private void setViewSiz(View view) {

        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mp);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) * 8 / 15;
        view.setLayoutParams(layoutParams);

    }

    //按服务器时间刷新倒计时
    private void refreshTime(TimeLimitViewHolder holder) {
        // Does nothing unless limitData has both a start and an end time. The server time arrives
        // through TimeUtil's callback, and the comparison and view changes are posted to the UI
        // thread through the HomeActivity context.
        if (limitData != null && limitData.getData() != null && !TextUtils.isEmpty(limitData.getData().getEndTime())
                && !TextUtils.isEmpty(limitData.getData().getStartTime())) {
            TimeUtil.getWebsiteDatetime(new TimeUtil.CurrentDate() {
                @Override
                public void getDate(long currentDate) {
                    final long currentTime = currentDate;
                    ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The dates are parsed again on every call, so a replaced limitData is
                            // picked up. They are written to the shared fields that the click
                            // handlers read.
                            endDate = TimeUtil.converToDate(limitData.getData().getEndTime());
                            starDate = TimeUtil.converToDate(limitData.getData().getStartTime());
                            LogUtils.d("当前时间", currentTime + "");
                            LogUtils.d("endDate时间", endDate.getTime() + "");
                            LogUtils.d("starDate时间", starDate.getTime() + "");
                            if (endDate != null && starDate != null) {
                                // Example with start 10:00 and end 12:00. At 09:30, type 1 counts
                                // down 30 minutes to the start. At 11:00, type 2 counts down
                                // 3,600,000 ms to the end. At 12:30, type 0 marks the activity
                                // ended. If the end equals the server time exactly, no branch
                                // matches and nothing changes.
                                if (endDate.getTime() < currentTime) {
                                    holder.refreshTime(0, 0);
                                    activityType=0;
                                } else if (starDate.getTime() > currentTime && endDate.getTime() > currentTime) {
                                    holder.refreshTime(starDate.getTime() - currentTime, 1);
                                    activityType=1;
                                } else if (starDate.getTime() <= currentTime && endDate.getTime() > currentTime) {
                                    holder.refreshTime(endDate.getTime() - currentTime, 2);
                                    activityType=2;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                if (bannData != null) {
                    // The banner is sized before its pages are set. The page creator below makes
                    // one NewBannerHolder per page and attaches the click router to it.
                    setViewSiz(headViewHolder.convenient_banner);
                    headViewHolder.convenient_banner.setPages(new CBViewHolderCreator<NewBannerHolder>() {
                         @Override
                         public NewBannerHolder createHolder() {
                              NewBannerHolder holder = new NewBannerHolder();
                              // 为子条目绑定点击事件，此处监听到的为整个子条目
                            holder.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    super.onNoDoubleClick(v);
                                    if (v != null) {

                                        // The clicked view must be a RelativeLayout. Child 1
                                        // carries the title text and an id-or-url tag, and child 2
                                        // carries the jump type as its tag; the casts and parseInt
                                        // depend on this layout.
                                        RelativeLayout relativeLayout = (RelativeLayout) v;
                                        TextView title_txt = (TextView) relativeLayout
                                                .getChildAt(1);
                                        TextView activityType = (TextView) relativeLayout
                                                .getChildAt(2);
                                        int getactivityType = Integer.parseInt(activityType.getTag().toString());
                                        LogUtils.d("参数", activityType.getTag().toString());
                                        // -1 shares the activity-list path with 0. Any other
                                        // unknown type is only logged.
                                        switch (getactivityType) {
                                            //0 超值活动1超市详情2网页 3商品详情
                                            case 0:
                                            case -1:
                                                Intent intent = new Intent(mContext, BannerListActivity.class);
                                                // fromType carries the banner's title text, and
                                                // activityId carries the title's tag.
                                                intent.putExtra("fromType", ""
                                                        + title_txt.getText()
                                                        .toString());
                                                intent.putExtra(
                                                        "activityId",
                                                        ""
                                                                + title_txt
                                                                .getTag()
                                                                .toString());
                                                LogUtils.d("参数", title_txt
                                                        .getTag()
                                                        .toString()
                                                        + "\t"
                                                        + title_txt.getText()
                                                        .toString()
                                                        + "\t"
                                                );
                                                mContext.startActivity(intent);
                                                break;
                                            //进入指定超市
                                            case 1:
                                                // Opening a shop needs a saved login token. An empty
                                                // token shows a login prompt and opens LoginActivity
                                                // instead.
                                                SharedPreferences sharedPreferences = ((MyApplication) mContext.getApplicationContext()).sharedPreferences;
                                                String token = sharedPreferences.getString("token", "");
                                                if (!TextUtils.isEmpty(token)) {
                                                    Intent intent2 = new Intent(mContext, ShopActivity.class);
                                                    intent2.putExtra("shopId", ""
                                                            + title_txt.getTag()
                                                            .toString());
                                                    LogUtils.d("参数", title_txt
                                                            .getTag()
                                                            .toString());
                                                    mContext.startActivity(intent2);
                                                } else {
                                                    Toast.makeText(mContext,"请先登录",Toast.LENGTH_LONG).show();
                                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                }
                                                break;
                                            //跳转到对应网页
                                            case 2:
                                                Intent intent1 = new Intent(mContext, WebActivity.class);
                                                intent1.putExtra("url", ""
                                                        + title_txt.getTag()
                                                        .toString());
                                                LogUtils.d("参数", title_txt.getTag()
                                                        .toString());
                                                mContext.startActivity(intent1);
                                                break;

                                            //进入指定商品
                                            case 3:

                                                Intent intent4 = new Intent(mContext, DetailsActivity.class);
                                                // Here the tag must parse as an integer, unlike the
                                                // string extras passed in the other cases.
                                                intent4.putExtra("commodityId", Integer.parseInt(title_txt.getTag()
                                                        .toString()));
                                                LogUtils.d("参数", title_txt.getTag()
                                                        .toString());

                                                mContext.startActivity(intent4);

                                                break;

                                            default:
                                                LogUtils.d("参数", "null");
                                                break;


                                        }
                                    }


                                }
                            });


                          return holder;

                      }
                       }, bannData.getData()).setPageIndicator(new int[]{R.drawable.banner_point_selected, R.drawable.banner_point_noselected})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setManualPageable(true);

                    //只有一张时设置不循环
                    if (bannData.getData() != null && bannData.getData().size()==1) {
                        headViewHolder.convenient_banner.setCanLoop(false);
                    } else {
                        headViewHolder.convenient_banner.setCanLoop(true);
                    }
                    // Turning starts only if the banner is not already turning, so a rebind does
                    // not restart the 3000 ms page cycle.
                    if (!headViewHolder.convenient_banner.isTurning()) {
                        headViewHolder.convenient_banner.startTurning(3000);
                    }

                }
                // The menu pages are rebuilt only when the server sent at least one entry. Three
                // fixed entries, with classify ids -6, -8 and -7, end up at indexes 0, 1 and 2,
                // ahead of the server entries.
                if (menuData != null && menuData.getData() != null && menuData.getData().size() != 0) {


                    List<View> viewList = new ArrayList<>();
                    //数据
                    List<HomeMenu.Menu> menuList = new ArrayList<>();
                    HomeMenu.Menu menuFirst = new HomeMenu.Menu();
                    menuFirst.setImageUrl("aimei8626680357433931528870609360.png");
                    menuFirst.setName("IP超市");
                    menuFirst.setClassifyId(-6);
                    menuList.add(menuFirst);
                    // Server entries are appended after the first fixed entry. The later inserts
                    // at indexes 1 and 2 shift them right by two.
                    menuList.addAll(menuList.size(), menuData.getData());
                    HomeMenu.Menu menuLast1 = new HomeMenu.Menu();
                    menuLast1.setImageUrl("jubenchaoshi132px20191220.png");
                    menuLast1.setName("剧本超市");
                    menuLast1.setClassifyId(-8);
                    menuList.add(1, menuLast1);

                    HomeMenu.Menu menuLast = new HomeMenu.Menu();
                    menuLast.setImageUrl("mingxingyuyue132px20191127.png");
                    menuLast.setName("明星预约");
                    menuLast.setClassifyId(-7);
                    menuList.add(2, menuLast);
                    int count = 0;
                    // Each page holds ten entries in a five-column grid. With 23 entries, count 0
                    // takes 0-9, count 10 takes 10-19, and at count 20 the remainder 3 gives
                    // 20-22; the loop then stops at 30. With 20 entries, the second page finds 20
                    // not below 20 and a zero remainder, so it takes a full 10-19.
                    for (int j = 0; j < menuList.size(); j = count) {
                        View view1 = View.inflate(mContext, R.layout.home_menu_one_item, null);
                        RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
                        System.out.println(count);
                        List<HomeMenu.Menu> subList = null;

                        if (count + 10 < menuList.size()) {

                            subList = menuList.subList(count, count + 10);

                        } else {

                            // This branch runs only on the last page, where count plus size mod 10
                            // equals the list size. A full last page has count plus 10 equal to
                            // the size.
                            if (menuList.size() % 10 == 0) {
                                subList = menuList.subList(count, count + 10);// 满屏
                            } else {
                                subList = menuList.subList(count, count + menuList.size() % 10); // 未满屏
                            }

                        }

                        recyclerView.setAdapter(new HomeMenuRecyAdapter(mContext,
                                        subList));


                        count += 10;

                        viewList.add(view1);
                    }

                    // The old MenuBanner is removed before the new one is added, so rebinding
                    // never stacks menus.
                    MenuBanner menuBanner = new MenuBanner(mContext, viewList);
                    headViewHolder.menu.removeAllViews();
                    headViewHolder.menu.addView(menuBanner);
                }
                // ids and imgs are filled in the same order as the headline texts, so a marquee
                // index selects the matching id and image.
                List<String> data = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                List<String> imgs = new ArrayList<>();
                if (jyTitleData != null) {
                    for (JYTitle.Data jyTitl : jyTitleData.getData()) {
                        data.add(jyTitl.getTitle());
                        ids.add(jyTitl.getId());
                        imgs.add(jyTitl.getTitleImageUrl());
                    }
                    ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headViewHolder.marqueeView.startWithList(data);
                        }
                    });
                }

                // The headline image opens the list page with Constant.headInfoList. A tapped
                // marquee line instead opens a single item with Constant.headInfo plus that line's
                // id and image.
                headViewHolder.jy_title.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        Intent intent = new Intent(mContext, HeadInfoActivity.class);
                        intent.putExtra("url", Constant.headInfoList);
                        mContext.startActivity(intent);

                    }
                });
                headViewHolder.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int id, TextView textView) {
                        // Nothing opens when no headlines were loaded, because ids is then empty.
                        if (ids.size() != 0) {
                            Intent intent = new Intent(mContext, HeadInfoActivity.class);
                            intent.putExtra("url", Constant.headInfo);
                            intent.putExtra("id", "" + ids.get(id));
                            intent.putExtra("image", "" + imgs.get(id));
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case IP:
                MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
                // The shared movie layout becomes the IP section by hiding its master image and
                // swapping the header icon. The list scrolls horizontally with a 10 dp left margin
                // and a 5 dp bottom margin.
                if (ipData != null) {
                    movieViewHolder.master_img.setVisibility(View.GONE);
                    movieViewHolder.icon_img.setImageResource(R.mipmap.ip_supermarket);
                    movieViewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.startActivity(new Intent(mContext, IPSupermarketActivity.class));
                        }
                    });
                    IPSupermarketFragmentRecyAdapter ipSupermarketFragmentRecyAdapter = new IPSupermarketFragmentRecyAdapter(mContext, ipData.getData(), 2);
                    LinearLayoutManager ipLinear = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    movieViewHolder.recyclerView.setLayoutManager(ipLinear);
                    movieViewHolder.recyclerView.setAdapter(ipSupermarketFragmentRecyAdapter);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, DensityUtil.dip2px(mContext, 5));
                    movieViewHolder.recyclerView.setLayoutParams(linearParams);
                }

                break;
            case TIME_LIMT:
                final TimeLimitViewHolder timeLimitViewHolder = (TimeLimitViewHolder) holder;


                // Without limitData the whole section container is hidden. Otherwise a countdown
                // sync starts at once, and the ticking task repeats it every second through the
                // listener.
                if (limitData != null) {
                    timeLimitViewHolder.ll_limit.setVisibility(View.VISIBLE);
                    refreshTime(timeLimitViewHolder);
                    timeLimitViewHolder.setAllListener(new AllListener() {
                        @Override
                        public void onDo() {
                            refreshTime(timeLimitViewHolder);
                        }
                    });


                    // Only the first five commodities are shown. For example, 8 items show 5, and
                    // 3 items show all 3.
                    limitList = new ArrayList<>(limitData.getData().getCommodityInfoList());
                    tempList.clear();
                    if (limitList.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            tempList.add(limitList.get(i));
                        }
                    } else {
                        tempList.addAll(tempList.size(), limitList);
                    }
                    limitManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    // The adapter is built over tempList itself. Right after it is attached, the
                    // host activity is told to stop its refresh layout.
                    limitRecyAdapter = new LimitRecyAdapter(tempList, mContext);
                    timeLimitViewHolder.recyclerView.setLayoutManager(limitManager);
                    timeLimitViewHolder.recyclerView.setAdapter(limitRecyAdapter);
                    ((HomeActivity) mContext).stopRefreshLayout(true);
                    //限时活动商品的点击事件
                    limitRecyAdapter.setOnClicklistener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            // The items, the header and the time strip share one rule. The ended
                            // phase shows a message; any other phase opens the venue with the
                            // activity id, both dates in milliseconds and the phase code.
                            if (activityType == 0) {
                                ((HomeActivity) mContext).showToast("活动已结束");
                                return;
                            }

                            if (limitData != null) {
                                Intent intent = new Intent(mContext, LimitSeetingPlaceActivity.class);
                                intent.putExtra("activityId", "" + limitData.getData().getActivityId());
                                // endDate and starDate come from refreshTime's callback, so they
                                // must have been set before this runs.
                                intent.putExtra("endDate", endDate.getTime());
                                intent.putExtra("starDate", starDate.getTime());
                                intent.putExtra("activityType",activityType);
                                mContext.startActivity(intent);
                            }

                        }
                    });

                    // When a countdown reaches zero, the phase is checked again. A not-started
                    // activity moves into its running phase, and a running one moves to ended.
                    timeLimitViewHolder.countdown_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            refreshTime(timeLimitViewHolder);
                        }
                    });

                    timeLimitViewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            if (activityType == 0) {
                                ((HomeActivity) mContext).showToast("活动已结束");
                                return;
                            }
                            if (limitData != null) {
                                Intent intent = new Intent(mContext, LimitSeetingPlaceActivity.class);
                                intent.putExtra("activityId", "" + limitData.getData().getActivityId());
                                intent.putExtra("endDate", endDate.getTime());
                                intent.putExtra("starDate", starDate.getTime());
                                intent.putExtra("activityType",activityType);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    timeLimitViewHolder.limit_time_layout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            if (activityType == 0) {
                                ((HomeActivity) mContext).showToast("活动已结束");
                                return;
                            }
                            if (limitData != null) {
                                Intent intent = new Intent(mContext, LimitSeetingPlaceActivity.class);
                                intent.putExtra("activityId", "" + limitData.getData().getActivityId());
                                intent.putExtra("endDate", endDate.getTime());
                                intent.putExtra("starDate", starDate.getTime());
                                intent.putExtra("activityType",activityType);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    timeLimitViewHolder.refresh.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            // Refresh only acts when the list has between 1 and 4 items. In that
                            // case tempList already holds the same items, so they are removed from
                            // the front and appended again. limitList, the bind's copy of the
                            // model's list, is then cleared, so a second tap returns at once. For
                            // example, with 3 items, the same 3 stay shown.
                            if (limitList.size() == 0 || limitList.size() >= 5)
                                return;
                            if (limitList.size() < 5) {
                                for (int index=0; index<limitList.size(); index++) {
                                    tempList.remove(0);
                                }
                                tempList.addAll(tempList.size(), limitList);
                                limitList.clear();
                            }
                            limitRecyAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    timeLimitViewHolder.ll_limit.setVisibility(View.GONE);
                }
                break;
            case STAR:
                MovieViewHolder starViewHolder = (MovieViewHolder) holder;
                // Mirrors the IP section, but with the star icon, StarSupermarketActivity and
                // StarSupermarketFragmentRecyAdapter.
                if(starData!=null){
                    starViewHolder.master_img.setVisibility(View.GONE);
                    starViewHolder.icon_img.setImageResource(R.mipmap.star_supermarket);
                    starViewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.startActivity(new Intent(mContext, StarSupermarketActivity.class));
                        }
                    });
                    StarSupermarketFragmentRecyAdapter starSupermarketFragmentRecyAdapter = new StarSupermarketFragmentRecyAdapter(mContext, starData.getData(), 2);
                    LinearLayoutManager starLinear = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    starViewHolder.recyclerView.setLayoutManager(starLinear);
                    starViewHolder.recyclerView.setAdapter(starSupermarketFragmentRecyAdapter);
                    LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    starParams.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, DensityUtil.dip2px(mContext, 5));
                    starViewHolder.recyclerView.setLayoutParams(starParams);
                }

                break;
            case GROUP:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                // The item click and the header both open the group venue for the same activity
                // id. The item click uses a plain View.OnClickListener rather than
                // NoDoubleClickListener.
                if (getBookingData != null) {
                    LinearLayoutManager groupLinearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    groupViewHolder.recyclerView.setLayoutManager(groupLinearLayout);
                    GroupBokkingRecyAdapter groupBokkingRecyAdapter = new GroupBokkingRecyAdapter(mContext,
                            getBookingData.getData().getCommodityInfoList());
                    groupBokkingRecyAdapter.setOnClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, GroupSeetingPlaceActivity.class);
                            intent.putExtra("activityId", "" + getBookingData.getData().getActivityId());
                            mContext.startActivity(intent);
                        }
                    });
                    groupViewHolder.recyclerView.setAdapter(groupBokkingRecyAdapter);
                    groupViewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            Intent intent = new Intent(mContext, GroupSeetingPlaceActivity.class);
                            intent.putExtra("activityId", "" + getBookingData.getData().getActivityId());
                            mContext.startActivity(intent);
                        }
                    });
                }

                break;
            case MOVIE:
                MovieViewHolder movieViewHolder1 = (MovieViewHolder) holder;
                // The poster URL is the server path prefixed with Constant.BASE_URL. The poster
                // and the header both open MovieTypeActivity.
                if (movieDeriveData != null) {
                    movieViewHolder1.master_img.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.startActivity(new Intent(mContext, MovieTypeActivity.class));
                        }
                    });
                    movieViewHolder1.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.startActivity(new Intent(mContext, MovieTypeActivity.class));
                        }
                    });
                    MyGlide.intoImg(Constant.BASE_URL + movieDeriveData.getData().getImgUrl(), movieViewHolder1.master_img, mContext);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    movieViewHolder1.recyclerView.setLayoutManager(linearLayoutManager);
                    MovieRecyclerViewAdapter movieRecyclerViewAdapter = new MovieRecyclerViewAdapter(mContext, movieDeriveData.getData().getCommodityInfoList());
                    movieViewHolder1.recyclerView.setAdapter(movieRecyclerViewAdapter);
                }
                break;
            case FOOT:
                // FOOT and ONE_MONEY rows bind no data; their cases only cast the holder.
                FootViewHolder footViewHolder = (FootViewHolder) holder;

                break;
            case ONE_MONEY:
                OneMoneyViewHolder oneMoneyViewHolder = (OneMoneyViewHolder) holder;
                break;
            case LIMIT:
                LimitViewHolder limitViewHolder = (LimitViewHolder) holder;
                // The section is shown when limitCountData is set, but its items come from
                // limitCountList, which the caller fills separately and which starts empty.
                if (limitCountData != null) {
                    limitViewHolder.ll_limit.setVisibility(View.VISIBLE);
                    SearchListSizeRecyclerViewAdapter adapter = new SearchListSizeRecyclerViewAdapter(mContext, limitCountList);
                    LinearLayoutManager limitCountManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    limitViewHolder.recyclerView.setLayoutManager(limitCountManager);
                    limitViewHolder.recyclerView.setAdapter(adapter);
                }
                break;
            case CROWD_FUNDING:
                CrowdFundingViewHolder crowdFundingViewHolder = (CrowdFundingViewHolder) holder;
                if (crowdData != null) {
                    crowdFundingViewHolder.view.setVisibility(View.VISIBLE);
                    // crowdList is cleared first so repeated binds do not append. At most two
                    // projects are shown in a one-column grid: 5 projects show the first 2, and 1
                    // shows 1.
                    crowdList.clear();
                    if(crowdData.getData().size()>2){
                        for(int i=0;i<2;i++){
                            crowdList.add(crowdData.getData().get(i));
                        }
                    }else{
                        crowdList.addAll(crowdList.size(),crowdData.getData());
                    }
                    CrowdFundingRecyclerViewAdapter crowdAdapter = new CrowdFundingRecyclerViewAdapter(mContext, crowdList, 0);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                    crowdFundingViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    crowdFundingViewHolder.recyclerView.setAdapter(crowdAdapter);
                    crowdFundingViewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.startActivity(new Intent(mContext, CrowdFuntingListActivity.class));
                        }
                    });
                } else {
                    crowdFundingViewHolder.view.setVisibility(View.GONE);
                }

                break;

        }
    }


    public void clearData(){
        isClear=true;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the banner, the headline image, the marquee and the container that receives the
     * MenuBanner.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;
        private ImageView jy_title;
        private MyMarqueeView marqueeView;

        private LinearLayout menu;


        public HeadViewHolder(View itemView) {
            super(itemView);
            convenient_banner = itemView.findViewById(R.id.convenient_banner);
            jy_title = itemView.findViewById(R.id.jy_title);
            menu = itemView.findViewById(R.id.menu);
            marqueeView = itemView.findViewById(R.id.marqueeview);
        }
    }

    /**
     * Used by the IP, STAR and MOVIE rows. Each bind decides whether master_img stays visible.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ImageView master_img;
        private RelativeLayout meeting_place;
        private ImageView icon_img;

        public MovieViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.movie_recyclerView);
            master_img = itemView.findViewById(R.id.master_img);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            icon_img = itemView.findViewById(R.id.icon_img);
        }
    }

    /**
     * Besides its views, it owns the ticking task and the listener that task calls. As an inner
     * class it reads the adapter's mContext, running and activity fields.
     */
    class TimeLimitViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout meeting_place;
        private TextView time_txt;
        private RecyclerView recyclerView;
        private CountdownView countdown_view;
        private LinearLayout limit_time_layout;
        private TextView refresh;
        private LinearLayout ll_limit;
        private AllListener allListener;
        private MyAsyncTask task;


        public TimeLimitViewHolder(View itemView) {
            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            time_txt = itemView.findViewById(R.id.time_txt);
            refresh = itemView.findViewById(R.id.refresh);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext, 1), 0));
            countdown_view = itemView.findViewById(R.id.countdown_view);
            limit_time_layout = itemView.findViewById(R.id.limit_time_layout);
            ll_limit = itemView.findViewById(R.id.ll_limit);
        }

        /**
         * Starts MyAsyncTask unless one is already running; it keeps ticking until running turns
         * false. Binding the time-limit row calls this once per bind.
         */
        public void setAllListener(AllListener allListener) {
            this.allListener = allListener;
            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                task = new MyAsyncTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * Applies a phase worked out by the adapter's refreshTime; endTime is the countdown length
         * in milliseconds. Type 0, and type 2 with a length of zero or less, zero the display, ask
         * the HomeFragment to reload, and clear running, which ends the ticking loop after its
         * current sleep.
         */
        public void refreshTime(long endTime, int type) {
            switch (type) {
                case 0:
                    time_txt.setText("活动已结束");
                    countdown_view.setVisibility(View.GONE);
                    countdown_view.stop();
                    countdown_view.allShowZero();
                    activity.refreshLimit();
                    running=false;
                    break;
                case 1:
                    time_txt.setText("距离开始仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    // For type 1, a length of zero or less leaves the countdown at zeros without
                    // ending the task.
                    if (endTime > 0) {
                        countdown_view.start(endTime);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
                case 2:
                    time_txt.setText("距离结束仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (endTime > 0) {
                        countdown_view.start(endTime);
                        ll_limit.setVisibility(View.VISIBLE);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                        activity.refreshLimit();
                        running=false;
                    }

                    break;
            }
        }

        /**
         * Loops in the background and publishes a tick once per second. onProgressUpdate runs on
         * the main thread and calls the listener, which syncs with the server time again.
         */
        private class MyAsyncTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] objects) {
                // running is the adapter's field, shared by every time-limit holder. Once it turns
                // false the loop returns and the task becomes FINISHED, which lets setAllListener
                // start a new one.
                while (running) {
                    try {
                        publishProgress();
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged; the loop keeps going while running
                        // stays true.
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                // setAllListener stores the listener before starting the task, so every tick finds
                // it set.
                if (allListener != null) {
                    allListener.onDo();
                }
                super.onProgressUpdate(values);
            }
        }

    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout meeting_place;
        private RecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext, 1), 0));
        }
    }


    class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private RelativeLayout menu_rel;

        public FootViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            menu_rel = itemView.findViewById(R.id.menu_rel);
        }
    }

    class OneMoneyViewHolder extends RecyclerView.ViewHolder {

        public OneMoneyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LimitViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayout ll_limit;

        public LimitViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext, 1), 0));
            ll_limit = itemView.findViewById(R.id.ll_limit);
        }
    }


    /**
     * view is the section container, hidden when crowdData is null. Its decoration arguments are
     * in the reverse order of the other holders' arguments.
     */
    class CrowdFundingViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private RelativeLayout meeting_place;
        private LinearLayout view;

        public CrowdFundingViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new BottomSpaceItemDecoration(0, DensityUtil.dip2px(mContext, 1)));
            meeting_place = itemView.findViewById(R.id.meeting_place);
            view = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Must be called before a time-limited activity reaches its ended phase, because the holder's
     * refreshTime calls refreshLimit on this fragment directly.
     */
    public void setActivity(HomeFragment activity) {
        this.activity = activity;
    }

    /**
     * Shared stop flag for the ticking tasks; the ended branches of the holder's refreshTime clear
     * it.
     */
    public boolean running=true;
    /**
     * Sets running again and rebinds every row. The time-limited bind then calls setAllListener,
     * which starts a fresh task if the old one has finished; an old task still in its sleep simply
     * carries on.
     */
    public void reStart(){
        running=true;
        notifyDataSetChanged();
    }



    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof TimeLimitViewHolder){
            TimeLimitViewHolder timeLimitViewHolder=(TimeLimitViewHolder)holder;
            refreshTime(timeLimitViewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof TimeLimitViewHolder){
            TimeLimitViewHolder timeLimitViewHolder=(TimeLimitViewHolder)holder;
            timeLimitViewHolder.countdown_view.stop();
        }
    }
}
