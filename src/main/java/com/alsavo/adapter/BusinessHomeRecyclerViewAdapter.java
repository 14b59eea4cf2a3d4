/*
 * Drives the home screen as a RecyclerView adapter whose rows follow a list of integer section
 * codes given to the constructor. getItemViewType maps each code to a row type, onCreateViewHolder
 * inflates a holder for it, and onBindViewHolder fills the holder from public data fields the
 * caller assigns before the rows bind. The head row shows an auto-turning banner whose page clicks
 * route by a tag code to other screens, plus a paged menu of eight entries per page; the group and
 * hot rows both show commodities from getBookingData. Countdown holders have their time refreshed
 * when attached and their countdown stopped when detached. A row whose data field is null stays
 * empty.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.Commodity;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.LimitModel;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.GroupSeetingPlaceActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NewBannerHolder;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.TimeUtil;
import com.alsavo.widget.MenuBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述: 首页
 */
public class BusinessHomeRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating and starting screens; refreshTime casts it to HomeActivity, so countdown
     * rows need the adapter built with that activity.
     */
    private Context mContext;
    /**
     * Section codes: the list size is the row count and the list order is the on-screen order of
     * sections.
     */
    private List<Integer> mList;
    public ActivityModelState bannData;//banner活动
    public HomeMenu menuData;//home中热门兑换
    public LimitModel limitData;//限时秒杀基本数据
    /**
     * Read by both the GROUP and HOT rows, which call getData().getCommodityInfoList() on it, so
     * when it is non-null it must carry data.
     */
    public GroupBooking getBookingData;//明星预约数据
    public GroupBooking limitCountData;//限时秒杀数据
    /**
     * Handed to searchListRecyclerViewAdapter in the constructor.
     */
    public List<Commodity> juyiList = new ArrayList<>();//每日聚易数据
    public List<Commodity> limitCountList = new ArrayList<>();
    private List<Commodity> tempList = new ArrayList<>();
    private List<Commodity> limitList = new ArrayList<>();
    private List<CrowdFuntListModel.CrowdFuntingInfo> crowdList = new ArrayList<>();
    public SearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    private GridLayoutManager gridLayoutManager;

    private LinearLayoutManager limitManager;
    private LimitRecyAdapter limitRecyAdapter;
    /**
     * Written by refreshTime together with the countdown mode it shows, so it mirrors the last
     * state that was applied.
     */
    private int activityType;//0活动已结束   1活动未开始   2活动进行中


    /**
     * Parsed again from limitData each time refreshTime's callback runs on the UI thread.
     */
    private Date endDate;
    private Date starDate;


    /**
     * Each row-type constant equals the section code it stands for, so getItemViewType mostly
     * passes the code through unchanged.
     */
    public static final int HEAD = 0;//头部

    public static final int IP = 1;//ip超市
    public static final int STAR = 3;//明星预约
    public static final int HOT = 5;//中部热门兑换
    public static final int FOOT = 6;//尾部底部
    public static final int TIME_LIMT = 2;//限时秒杀
    public static final int GROUP = 4;//拼团数据
    public static final int LIMIT = 8;//限量。国货..
    public static final int CROWD_FUNDING = 9;//桔粉众筹
    public static final int ONE_MONEY = 7;


    /**
     * Keeps the given list itself rather than a copy, so the caller can change the sections and
     * then notify the adapter.
     */
    public BusinessHomeRecyclerViewAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.mList = list;
        searchListRecyclerViewAdapter = new SearchListRecyclerViewAdapter(context, juyiList);
        gridLayoutManager = new GridLayoutManager(context, 2);

    }


    /**
     * Turns a section code into a row type, for example code 5 gives HOT. A position past the end
     * of the list, or a code that has no case, yields -1, which onCreateViewHolder does not match,
     * so its holder stays null.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mList.size()) {
            // 7 (ONE_MONEY) is not mapped and falls through to -1
            switch (mList.get(position)) {
                case 0:
                    return HEAD;
                case 1:
                    return IP;
                case 2:
                    return TIME_LIMT;
                case 3:
                    return STAR;
                case 4:
                    return GROUP;
                case 5:
                    return HOT;
                case 6:
                    return FOOT;
                case 8:
                    return LIMIT;
                case 9:
                    return CROWD_FUNDING;
            }
        }

        return -1;
    }

    /**
     * HEAD gets its own layout and HOT uses item_business_home_list with HomeViewHolder. Every
     * other listed type shares the spell-group layout and GroupViewHolder, so recycled holders of
     * those types are interchangeable.
     */
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case HEAD:
                //头部
                view = LayoutInflater.from(mContext).inflate(R.layout.item_business_home_head, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case STAR:
                //明星预约
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case IP:
                //ip超市
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case ONE_MONEY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case TIME_LIMT:
                //限时秒杀
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case GROUP:
                //拼团数据
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case CROWD_FUNDING:
                //众筹
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case LIMIT:
                //限量好物项目分类
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;
            case HOT:
                //热门兑换
                view = LayoutInflater.from(mContext).inflate(R.layout.item_business_home_list, parent, false);
                holder = new HomeViewHolder(view);
                break;
            case FOOT:
                //尾部底部
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(view);
                break;


        }
        return holder;
    }

    /**
     * Sets LinearLayout params of full width and a height of 8/15 of the screen width; multiplying
     * before dividing keeps integer precision. For example, a 1080 px screen gives 1080 * 8 / 15 =
     * 576 px.
     */
    private void setViewSiz(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginLayoutParams);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) * 8/15;

        view.setLayoutParams(layoutParams);
    }


    /**
     * The type is derived again from the position. Only HEAD, GROUP and HOT fill data into the
     * view; other types keep the inflated layout as it is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // The banner is set up only when banner data exists; the menu below is handled on
                // its own, so it can show without a banner.
                if (bannData != null) {

                    setViewSiz(headViewHolder.convenient_banner);
                    // Every NewBannerHolder the banner creates gets its own click listener, which
                    // reads the target of the tapped page from that page's views.
                    headViewHolder.convenient_banner.setPages(new CBViewHolderCreator<NewBannerHolder>() {
                        @Override
                        public NewBannerHolder createHolder() {
                            NewBannerHolder viewHolder = new NewBannerHolder();
                            viewHolder.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    super.onNoDoubleClick(view);

                                    // The page root must be a RelativeLayout. Child 1 is a
                                    // TextView whose tag and text carry the target, and child 2
                                    // carries the route code as its tag; parseInt throws if that
                                    // tag is not numeric.
                                    if (null != view) {
                                        RelativeLayout relativeLayout = (RelativeLayout) view;
                                        TextView textView = (TextView) relativeLayout.getChildAt(1);
                                        TextView nameText = (TextView) relativeLayout.getChildAt(2);
                                        int talkPosition = Integer.parseInt(nameText.getTag().toString());
                                        LogUtils.d("参数", nameText.getTag().toString());
                                        // Route codes: 1 opens a shop and needs a login, 0 and -1
                                        // open the banner list, 2 opens a web page, 3 opens
                                        // commodity details, and any other code is only logged.
                                        switch (talkPosition) {


                                            case 1:
                                                // An empty or missing "token" in the application's
                                                // shared preferences counts as logged out, so the
                                                // user gets a toast and the login screen instead of
                                                // the shop.
                                                if (TextUtils.isEmpty(((MyApplication) mContext.getApplicationContext()).sharedPreferences.getString("token", ""))) {
                                                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
                                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                } else {
                                                    Intent intent = new Intent(mContext, ShopActivity.class);
                                                    intent.putExtra("shopId", "" + textView.getTag().toString());
                                                    LogUtils.d("参数", textView.getTag().toString());
                                                    mContext.startActivity(intent);
                                                }
                                                break;

                                            case 0:
                                            case -1:
                                                // The banner list receives the text of child 1 as
                                                // fromType and its tag as activityId, both as
                                                // strings.
                                                Intent intent = new Intent(mContext, BannerListActivity.class);
                                                intent.putExtra("fromType", "" + textView.getText().toString());
                                                intent.putExtra("activityId", "" + textView.getTag().toString());
                                                LogUtils.d("参数", textView.getTag().toString() + "\t" + textView.getText().toString() + "\t");
                                                mContext.startActivity(intent);
                                                break;


                                            case 2:
                                                Intent intent2 = new Intent(mContext, WebActivity.class);
                                                intent2.putExtra("url", "" + textView.getTag().toString());
                                                LogUtils.d("参数", textView.getTag().toString());
                                                mContext.startActivity(intent2);
                                                break;
                                            case 3:
                                                Intent intent1 = new Intent(mContext, DetailsActivity.class);
                                                // The commodity id is passed as an int, so the tag
                                                // of child 1 must parse as an integer on this route.
                                                intent1.putExtra("commodityId", Integer.parseInt(textView.getTag().toString()));
                                                LogUtils.d("参数", textView.getTag().toString());
                                                mContext.startActivity(intent1);
                                                break;
                                            default:
                                                LogUtils.d("参数", "null");
                                        }
                                    }

                                }
                            });
                            return viewHolder;
                        }
                    }, bannData.getData()).setPageIndicator(new int[]{R.drawable.banner_point_selected, R.drawable.banner_point_noselected})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setManualPageable(true);
                    // A single page is shown without looping; a null list or one with several
                    // pages loops.
                    if (bannData.getData() != null && bannData.getData().size() == 1)
                        headViewHolder.convenient_banner.setCanLoop(false);
                    else
                        headViewHolder.convenient_banner.setCanLoop(true);

                    // Starting the timer only when the banner is not already turning keeps a
                    // single 3000 ms auto-scroll instead of restarting it on every rebind.
                    if (!headViewHolder.convenient_banner.isTurning()) {
                        headViewHolder.convenient_banner.startTurning(3000);
                    }
                }

                // Without menu entries the bind ends here, after the banner has already been
                // configured.
                if (menuData == null || menuData.getData() == null || menuData.getData().size() == 0)
                    break;
                // Each page holds 8 entries in a 4-column grid, which makes two rows.
                int size = 8;//一页8个
                List<View> menuItem = new ArrayList<>();//一页的数据
                List<HomeMenu.Menu> data = new ArrayList<>();
                // Builds the full menu: a fixed IP entry (-6) comes first, then the server
                // entries, then a fixed star-booking entry (-7) at index 2, then the member-center
                // entry (-5) at the end. With 5 server entries the order is IP, s1, star, s2 to
                // s5, member: 8 entries, one page.
                HomeMenu.Menu menu = new HomeMenu.Menu();
                menu.setImageUrl("aimei8626680357433931528870609360.png");
                menu.setName("IP超市");
                menu.setClassifyId(-6);
                data.add(menu);
                data.addAll(data.size(), menuData.getData());
                menu = new HomeMenu.Menu();
                menu.setImageUrl("mingxingyuyue132px20191127.png");
                menu.setName("明星预约");
                menu.setClassifyId(-7);
                // Index 2 is always valid here, because the check above guarantees at least one
                // server entry after the IP entry.
                data.add(2,menu);
                menu = new HomeMenu.Menu();
                menu.setImageUrl("membercenter.png");
                menu.setName("会员中心");
                menu.setClassifyId(-5);
                data.add(menu);


                // Cuts the menu into pages of 8. For 11 entries, i = 0 takes 0 to 8; at i = 8, 16
                // < 11 is false and 11 % 8 = 3, so the page is 8 to 11. For exactly 16 entries,
                // the last page is 8 to 16 through the modulo-zero branch.
                for (int i = 0; i < data.size(); i += size) {
                    View childView = View.inflate(mContext, R.layout.home_menu_one_item, null);
                    RecyclerView menuRecycler = childView.findViewById(R.id.recyclerView);
                    menuRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
                    List<HomeMenu.Menu> menuList;
                    if (i + size < data.size())
                        menuList = data.subList(i, i + size);
                    else if (data.size() % size == 0)
                        menuList = data.subList(i, i + size);
                    else
                        menuList = data.subList(i, data.size() % size + i);
                    // Each page gets a new adapter over a subList view of data; data is never
                    // changed after paging.
                    BusinessHomeMenuRecyAdapter menuRecyAdapter = new BusinessHomeMenuRecyAdapter(mContext, menuList);
                    menuRecycler.setAdapter(menuRecyAdapter);
                    menuItem.add(childView);
                }
                // Removing old views before adding the new MenuBanner makes a rebind replace the
                // pages instead of stacking them.
                MenuBanner homeBanner = new MenuBanner(mContext, menuItem);
                headViewHolder.menu.removeAllViews();
                headViewHolder.menu.addView(homeBanner);

                break;


            // Shows the booking commodities in a horizontal list with a header that opens the
            // meeting-place screen.
            case GROUP:
                GroupViewHolder viewHolder = (GroupViewHolder) holder;
                if (getBookingData != null) {


                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    // addItemDecoration adds one more decoration on each call, so the holder's
                    // flag limits it to one per holder across rebinds.
                    if (!viewHolder.decorated) {
                        viewHolder.recyclerView.addItemDecoration(new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext, 1.0f), 0));
                        viewHolder.decorated = true;
                    }
                    // A new adapter is built on every bind. Tapping any item opens
                    // GroupSeetingPlaceActivity with the activity id, the same as tapping
                    // meeting_place below.
                    GroupBokkingRecyAdapter groupBokkingRecyAdapter = new GroupBokkingRecyAdapter(mContext, getBookingData.getData().getCommodityInfoList());
                    groupBokkingRecyAdapter.setOnClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, GroupSeetingPlaceActivity.class);
                            // Prefixing "" makes the extra a String whatever the id's type is.
                            intent.putExtra("activityId", "" + getBookingData.getData().getActivityId());
                            mContext.startActivity(intent);
                        }
                    });
                    viewHolder.recyclerView.setAdapter(groupBokkingRecyAdapter);


                    viewHolder.meeting_place.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            super.onNoDoubleClick(view);
                            Intent intent = new Intent(mContext, GroupSeetingPlaceActivity.class);
                            intent.putExtra("activityId", "" + getBookingData.getData().getActivityId());
                            mContext.startActivity(intent);
                        }
                    });
                }

                break;

            // Uses the same booking data as the GROUP row, but lays it out as swipeable pages of 3
            // commodities in a 3-column grid.
            case HOT:

                HomeViewHolder homeViewHolder = (HomeViewHolder) holder;

                if (getBookingData != null) {
                    List<View> homeItem = new ArrayList<>();//一页的数据
                    //聚易好物

                    List<Commodity> juyiData = getBookingData.getData().getCommodityInfoList();
                    // Same paging arithmetic as the menu, with 3 items per page. For 7 items the
                    // pages are 0 to 3, 3 to 6 and 6 to 7, since 9 < 7 fails and 7 % 3 = 1. An
                    // empty list gives a MenuBanner with no pages.
                    for (int i = 0; i < juyiData.size(); i += 3) {
                        View childView = View.inflate(mContext, R.layout.home_menu_one_item, null);
                        RecyclerView menuRecycler = childView.findViewById(R.id.recyclerView);
                        menuRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                        List<Commodity> menuList;
                        if (i + 3 < juyiData.size())
                            menuList = juyiData.subList(i, i + 3);
                        else if (juyiData.size() % 3 == 0)
                            menuList = juyiData.subList(i, i + 3);
                        else
                            menuList = juyiData.subList(i, juyiData.size() % 3 + i);
                        BusinessHomeCommodityAdapter menuRecyAdapter = new BusinessHomeCommodityAdapter(mContext, menuList);
                        menuRecycler.setAdapter(menuRecyAdapter);
                        homeItem.add(childView);
                    }

                    MenuBanner menuBanner = new MenuBanner(mContext, homeItem);
                    homeViewHolder.content.removeAllViews();
                    homeViewHolder.content.addView(menuBanner);
                    // Height is one third of the screen width plus 100 dp, so one row of 3 columns
                    // fits. For example, a 1080 px screen at density 3 gives 360 + 300 = 660 px,
                    // with 5 dp side margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , ScreenUtils.getScreenWidth(mContext) / 3 + DensityUtil.dip2px(mContext, 100));

                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
                    homeViewHolder.content.setLayoutParams(layoutParams);
                }

                break;


            case ONE_MONEY:
                OneMoneyViewHolder oneMoneyViewHolder=(OneMoneyViewHolder) holder;


                break;


            default:

                break;
        }
    }


    /**
     * One row per section code, including codes that map to -1.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Countdown holders get a fresh time each time they come on screen, which keeps the display
     * current after scrolling back.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TimeLimitViewHolder) {
            TimeLimitViewHolder viewHolder = (TimeLimitViewHolder) holder;
            refreshTime(viewHolder);
        }
    }

    /**
     * Stopping the countdown on detach keeps it from running while its row is off screen; it
     * restarts on the next attach.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TimeLimitViewHolder) {
            TimeLimitViewHolder viewHolder = (TimeLimitViewHolder) holder;
            viewHolder.countdown_view.stop();
        }

    }

    /**
     * Does nothing unless both start and end times are present. Otherwise it asks
     * TimeUtil.getWebsiteDatetime for the current time and applies the result on HomeActivity's UI
     * thread, because the callback's thread is not known here and views must be updated on the UI
     * thread.
     */
    private void refreshTime(TimeLimitViewHolder holder) {


        if (limitData == null || limitData.getData() == null || TextUtils.isEmpty(limitData.getData().getEndTime()) || TextUtils.isEmpty(limitData.getData().getStartTime()))
            return;

        TimeUtil.getWebsiteDatetime(new TimeUtil.CurrentDate() {
            @Override
            public void getDate(long currentMills) {
                ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endDate = TimeUtil.converToDate(limitData.getData().getEndTime());
                        starDate = TimeUtil.converToDate(limitData.getData().getStartTime());
                        LogUtils.d("当前时间", currentMills + "");
                        LogUtils.d("endDate时间", endDate.getTime() + "");
                        LogUtils.d("starDate时间", starDate.getTime() + "");

                        if (endDate != null && starDate != null) {
                            // With the current time as now: if end < now, the activity is over
                            // (0). If start > now, it counts down to the start (1). If start <=
                            // now < end, it counts down to the end (2). For example, start 10:00,
                            // end 12:00 and now 11:00 gives type 2 with 3,600,000 ms left. If end
                            // equals now exactly, no branch matches and the previous display
                            // stays.
                            if (endDate.getTime() < currentMills) {
                                holder.refreshTime(0, 0);
                                activityType = 0;
                            } else if (starDate.getTime() > currentMills && endDate.getTime() > currentMills) {
                                holder.refreshTime(starDate.getTime() - currentMills, 1);
                                activityType = 1;
                            } else if (starDate.getTime() <= currentMills && endDate.getTime() > currentMills) {
                                holder.refreshTime(endDate.getTime() - currentMills, 2);
                                activityType = 2;
                            }
                        }
                    }
                });
            }
        });
    }

    private void setViewSize(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginLayoutParams);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = layoutParams.width / 3;

        view.setLayoutParams(layoutParams);
    }

    /**
     * Holder for the head row; menu is the container whose MenuBanner is replaced on each bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;

        private ImageView jy_title;

        private LinearLayout menu;


        /**
         * 头部
         *
         * @param itemView
         */
        public HeadViewHolder(View itemView) {
            super(itemView);

            convenient_banner = itemView.findViewById(R.id.convenient_banner);
            jy_title = itemView.findViewById(R.id.jy_title);
            menu = itemView.findViewById(R.id.menu);

        }


    }

    /**
     * 限时秒杀holder
     */
    class TimeLimitViewHolder extends RecyclerView.ViewHolder {
        private TextView refresh;
        private RelativeLayout meeting_place;
        private TextView time_txt;
        private CountdownView countdown_view;
        private RecyclerView recyclerView;
        private LinearLayout limit_time_layout;

        /**
         * Looks up the countdown, label, list and header views from the row layout.
         */
        public TimeLimitViewHolder(View itemView) {
            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            time_txt = itemView.findViewById(R.id.time_txt);
            refresh = itemView.findViewById(R.id.refresh);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            countdown_view = itemView.findViewById(R.id.countdown_view);
            limit_time_layout = itemView.findViewById(R.id.limit_time_layout);
        }


        /**
         * @param timeLeft long
         * @param type     0： 活动已结束  1:表示距离开始   2.表示距离结束
         */
        public void refreshTime(long timeLeft, int type) {
            // Type 0 hides the countdown and zeroes it. Types 1 and 2 differ only in the label; a
            // time left of zero or less stops the countdown and shows zeros instead of starting
            // it. Any other type leaves the views unchanged.
            switch (type) {
                case 0:
                    time_txt.setText("活动已结束");
                    countdown_view.setVisibility(View.GONE);
                    countdown_view.stop();
                    countdown_view.allShowZero();
                    break;
                case 1:
                    time_txt.setText("距离开始仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (timeLeft > 0)
                        countdown_view.start(timeLeft);
                    else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
                case 2:
                    time_txt.setText("距离结束仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (timeLeft > 0)
                        countdown_view.start(timeLeft);
                    else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;

            }
        }
    }

    /**
     * Shared by every row type that inflates the spell-group layout.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        /**
         * False in a new holder; the GROUP bind sets it after adding the item decoration once.
         */
        private boolean decorated;

        private RelativeLayout meeting_place;

        public GroupViewHolder(View itemView) {

            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }


    /**
     * Holder for the HOT row; content receives the paged commodity banner and its size.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private RecyclerView recyclerView;


        public HomeViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }


    class MovieViewHolder extends RecyclerView.ViewHolder {

        private ImageView master_img;
        private ImageView icon_img;
        private RecyclerView recyclerView;
        private RelativeLayout meeting_place;

        public MovieViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.movie_recyclerView);

            master_img = itemView.findViewById(R.id.master_img);

            meeting_place = itemView.findViewById(R.id.meeting_place);
            icon_img = itemView.findViewById(R.id.icon_img);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public FootViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }


    }
    class OneMoneyViewHolder extends RecyclerView.ViewHolder {




        public OneMoneyViewHolder(View itemView) {
            super(itemView);

        }
    }



}
