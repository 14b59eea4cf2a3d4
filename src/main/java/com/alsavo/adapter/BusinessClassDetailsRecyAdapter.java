/*
 * Drives a RecyclerView page whose rows follow a list of integer section codes: a head row with an
 * image banner and a paged icon menu, a paged grid of group-booking goods, a horizontal
 * group-booking strip, and a footer that hosts a shared search-list adapter, while the remaining
 * codes inflate a group layout and bind nothing. The host fills the public data fields (banner,
 * menu, group booking, limit data, juyiList) and then notifies the adapter; every bind reads those
 * fields afresh, so a null field leaves its row empty. getItemViewType turns the code at a
 * position into a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it. The attach and detach hooks start and stop a countdown for time-limit
 * holders, using a current time that TimeUtil.getWebsiteDatetime hands to a callback.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.alsavo.model.CommodityHome;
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
import com.alsavo.utils.GridMgrSpaceItemDecoration;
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
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and each bind case casts the
 * holder to the class that onCreateViewHolder built for that view type.
 */
public class BusinessClassDetailsRecyAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, to start activities and to read the application's shared
     * preferences; refreshTime also casts it to HomeActivity to reach the UI thread, so time
     * refreshes need a HomeActivity here.
     */
    private Context mContext;

    /**
     * Read only when the head row is bound; setting it after that bind shows nothing until the
     * head row is bound again.
     */
    public ActivityModelState bannData;//banner数据
    public HomeMenu menuData;//菜单数据
    /**
     * One value feeds both the HOT paged grid and the GROUP strip; both read
     * getData().getCommodityInfoList().
     */
    public GroupBooking getBookingData;//拼团预订数据
    /**
     * Read only by refreshTime, which does nothing unless getData() and both the start and end
     * time strings are present.
     */
    public LimitModel limitData;//限时抢购
    /**
     * This list object is handed to the footer adapter in the constructor; assigning a different
     * list to the field afterwards does not change the object the footer adapter was given.
     */
    public List<CommodityHome> juyiList = new ArrayList<>();
    public GroupBooking limitCountData;
    public List<Commodity> limitCountList = new ArrayList<>();
    private List<Commodity> tempList = new ArrayList<>();
    private List<Commodity> limitList = new ArrayList<>();
    private List<CrowdFuntListModel.CrowdFuntingInfo> crowdList = new ArrayList<>();
    private LinearLayoutManager limitManager;
    private LimitRecyAdapter limitRecyAdapter;
    /**
     * Built once and set on every footer holder that gets bound, so all footer rows show the same
     * adapter instance.
     */
    public HomeSearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    /**
     * Section codes, one per row; its size is the item count and each entry picks the view type
     * for its position.
     */
    private List<Integer> mList;


    /**
     * Section codes stored in mList, returned unchanged as view types by getItemViewType.
     */
    public static final int HEAD = 0;
    public static final int IP = 1;
    public static final int TIME_LIMT = 2;
    public static final int STAR = 3;
    public static final int GROUP = 4;
    public static final int HOT = 5;
    public static final int FOOT = 6;// foot部分
    public static final int ONE_MONEY = 7;//一元购
    public static final int LIMIT=8;//限时抢购
    public static final int CROWD_FUNDING=9;//众筹

    /**
     * The list holds one section code per row and is kept by reference, so later changes to it
     * show after a notify call. The footer adapter is built once here and reused on every footer
     * bind; each footer list gets its own two-column grid.
     */
    public BusinessClassDetailsRecyAdapter(Context mContext,List<Integer>list) {
        this.mContext = mContext;
        this.mList=list;
        searchListRecyclerViewAdapter = new HomeSearchListRecyclerViewAdapter(mContext, juyiList);
    }

    @Override
    public int getItemViewType(int position) {
        int type=-1;
       if (position<mList.size()){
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
               case HOT:
                   return HOT;
               case FOOT:
                   return FOOT;
               case LIMIT:
                   return LIMIT;
               case CROWD_FUNDING:
                   return CROWD_FUNDING;
           }
       }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD:
                View head_view = LayoutInflater.from(mContext).inflate(R.layout.item_business_class_details_head, parent, false);
                holder = new HeadViewHolder(head_view);
                break;
            case TIME_LIMT:
                View limit_view =LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(limit_view);
                break;
            case IP:
                View ip_view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(ip_view);
                break;
            case STAR:
                View one_money_view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(one_money_view);
                break;
            case GROUP:
                View movie_view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(movie_view);
                break;

            case HOT:
                View business_home_list = LayoutInflater.from(mContext).inflate(R.layout.item_business_home_list, parent, false);
                holder = new HomeViewHolder(business_home_list);
                break;
            case FOOT:
                View searchView = LayoutInflater.from(mContext).inflate(R.layout.business_home_search_list, parent, false);
                holder = new FooterHolder(searchView);
                break;
            case ONE_MONEY:
                View oneMoney_view = LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(oneMoney_view);
                break;
            case LIMIT:
                View limit_view2 =LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(limit_view2);
                break;
            case CROWD_FUNDING:
                View crowd_view =LayoutInflater.from(mContext).inflate(R.layout.item_home_preferential_spell_group, parent, false);
                holder = new GroupViewHolder(crowd_view);
                break;

        }
        return holder;
    }

    //设置banner大小
    private void setViewSiz(View view) {
        // Copies the current layout params, margins included, into LinearLayout params before the
        // width and height are replaced.
        ViewGroup.MarginLayoutParams ps = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ps);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing so integer division does not truncate early; a 1080 px wide
        // screen gives 1080 * 8 / 15 = 576 px.
        params.height = ScreenUtils.getScreenWidth(mContext) * 8 / 15;
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        switch (viewType){
            case HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                //设置banner布局
                if (bannData != null) {
                    setViewSiz(headViewHolder.convenient_banner);
                    // Each banner page gets its own holder and click listener; the page data is
                    // bannData.getData().
                    headViewHolder.convenient_banner.setPages(
                            new CBViewHolderCreator<NewBannerHolder>() {
                                @Override
                                public NewBannerHolder createHolder() {
                                    NewBannerHolder newBannerHolder = new NewBannerHolder();
                                    newBannerHolder.setOnClickListener(new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            super.onNoDoubleClick(v);
                                            // The page view is read by position: child 1 carries
                                            // the display text and an id or URL in its tag, child
                                            // 2 carries the banner type in its tag; parseInt
                                            // throws if that tag is not an integer.
                                            if (v != null) {
                                                RelativeLayout v1 = (RelativeLayout) v;
                                                TextView text = (TextView) v1.getChildAt(1);
                                                TextView binnerType = (TextView) v1.getChildAt(2);
                                                int bType = Integer.parseInt(binnerType.getTag().toString());
                                                LogUtils.d("参数", binnerType.getTag().toString());
                                                switch (bType) {
                                                    // Types -1 and 0 both open the banner list activity,
                                                    // passing the text as fromType and the tag as
                                                    // activityId.
                                                    case -1://活动页面
                                                    case 0:
                                                        Intent intent = new Intent(mContext, BannerListActivity.class);
                                                        intent.putExtra("fromType", "" + text.getText().toString());
                                                        intent.putExtra("activityId", "" + text.getTag().toString());
                                                        LogUtils.d("参数", text.getTag().toString() + "\t" + text.getText().toString() + "\t");
                                                        mContext.startActivity(intent);
                                                        break;
                                                    case 1://店铺
                                                        // A shop page needs a login token from the
                                                        // application's shared preferences; an empty or
                                                        // missing token shows a toast and opens login
                                                        // instead of the shop.
                                                        String token2 = ((MyApplication) mContext.getApplicationContext()).sharedPreferences.getString("token", "");
                                                        if (TextUtils.isEmpty(token2)) {
                                                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                            return;
                                                        }
                                                        intent = new Intent(mContext, ShopActivity.class);
                                                        intent.putExtra("shopId", "" + text.getTag().toString());
                                                        LogUtils.d("参数", text.getTag().toString());
                                                        mContext.startActivity(intent);
                                                        break;
                                                    case 2://链接
                                                        intent = new Intent(mContext, WebActivity.class);
                                                        intent.putExtra("url", "" + text.getTag().toString());
                                                        LogUtils.d("参数", text.getTag().toString());
                                                        mContext.startActivity(intent);
                                                        break;
                                                    case 3://商品
                                                        intent = new Intent(mContext, DetailsActivity.class);
                                                        // Only the product case turns the tag into an int
                                                        // extra; the other cases pass strings, and a
                                                        // non-numeric tag throws here.
                                                        intent.putExtra("commodityId", Integer.parseInt(text.getTag().toString()));
                                                        LogUtils.d("参数", text.getTag().toString());
                                                        mContext.startActivity(intent);
                                                        break;
                                                    // Any other type only logs and opens nothing.
                                                    default:
                                                        LogUtils.d("参数", "null");
                                                        break;
                                                }
                                            }
                                        }
                                    });
                                    return newBannerHolder;
                                }
                            }, bannData.getData())
                            //设置指示器
                            .setPageIndicator(new int[]{R.drawable.banner_point_selected, R.drawable.banner_point_noselected})
                            //设置指示器位置（左、中、右）

                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setManualPageable(true);
                    //如果只有一张图不循环
                    if (bannData.getData() != null && bannData.getData().size() == 1) {
                        headViewHolder.convenient_banner.setCanLoop(false);
                    } else {
                        headViewHolder.convenient_banner.setCanLoop(true);
                    }
                    // The isTurning check keeps a rebind from restarting the auto-turn timer;
                    // pages turn every 3000 ms.
                    if (!headViewHolder.convenient_banner.isTurning())
                        headViewHolder.convenient_banner.startTurning(1000 * 3);
                }

                //设置菜单数据
                if (menuData != null) {
                    // The menu is rebuilt only when the server list is non-empty; otherwise the
                    // menu container keeps whatever it already holds.
                    if (menuData.getData() != null && menuData.getData().size() != 0) {
                        List<View> menuViewlist = new ArrayList<>();
                        // Eight icons per page in a four-column grid, so each full page has two
                        // rows.
                        int menuSize = 8;
                        int i = 0;

                        // The fixed entry goes first, then every server item after it.
                        List<HomeMenu.Menu> menuList=new ArrayList<>();
                        HomeMenu.Menu bookntkt=new HomeMenu.Menu();
                        bookntkt.setImageUrl("aimei8626680357433931528870609360.png");
                        bookntkt.setName("IP超市");
                        bookntkt.setClassifyId(-6);
                        menuList.add(bookntkt);
                        menuList.addAll(menuList.size(),menuData.getData());

                        //增加一些默认头部数据
                        HomeMenu.Menu starBook=new HomeMenu.Menu();
                        starBook.setImageUrl("mingxingyuyue132px20191127.png");
                        starBook.setName("明星预约");
                        starBook.setClassifyId(-7);
                        // Inserted at index 2, after the first server item; server items A, B and
                        // C give fixed, A, star, B, C, then the member entry appended below. Index
                        // 2 is always valid because the list holds at least two entries here.
                        menuList.add(2,starBook);

                        //增加一些默认尾部数据
                        HomeMenu.Menu toMember=new HomeMenu.Menu();
                        toMember.setImageUrl("membercenter.png");
                        toMember.setName("会员中心");
                        toMember.setClassifyId(-5);
                        menuList.add(toMember);

                        // Splits the list into pages of eight. With 11 entries: i=0, j=8 < 11
                        // gives subList(0,8); i=8, j=16, 11 % 8 = 3 gives subList(8,11). With 16
                        // entries the second page hits the % 8 == 0 branch and takes
                        // subList(8,16).
                        while (i < menuList.size()) {
                            View view = View.inflate(mContext, R.layout.home_menu_one_item, null);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            LinearLayoutManager manager = new GridLayoutManager(mContext, 4);
                            recyclerView.setLayoutManager(manager);
                            int j = i + menuSize;
                            List<HomeMenu.Menu> list_j = null;
                            if (j < menuList.size()) {
                                list_j = menuList.subList(i, j);
                            } else if (menuList.size() % 8 == 0) {
                                list_j = menuList.subList(i, j);
                            } else {
                                list_j = menuList.subList(i, (menuList.size() % 8) + i);
                            }

                            // Each page gets a subList view of menuList; menuList is local and not
                            // changed after this loop, so the views stay valid.
                            BusinessHomeMenuRecyAdapter menuAdapter = new BusinessHomeMenuRecyAdapter(mContext, list_j);
                            recyclerView.setAdapter(menuAdapter);
                            menuViewlist.add(view);
                            i = i + menuSize;
                        }
                        // Each inflated page becomes one swipeable page of the MenuBanner.
                        MenuBanner menuBanner = new MenuBanner(mContext, menuViewlist);
                        // A new MenuBanner replaces the earlier one in the menu container on each
                        // bind of the head row.
                        headViewHolder.menu.removeAllViews();
                        headViewHolder.menu.addView(menuBanner);
                    }
                }
                break;
            // STAR and TIME_LIMT rows stay as inflated, with no data bound.
            case STAR:

                break;
            case TIME_LIMT:

                break;
            case HOT:
                // Rebuilds the paged commodity grid on every bind; getBookingData.getData() and
                // its commodity list must be non-null here.
                HomeViewHolder homeViewHolder = (HomeViewHolder) holder;
                //拼团预订
                if (getBookingData != null) {
                    List<View> viewlist2 = new ArrayList<>();
                    // Three goods per page in a three-column grid. Seven goods give pages
                    // subList(0,3), subList(3,6), then 7 % 3 = 1 gives subList(6,7); six goods end
                    // on the % 3 == 0 branch with subList(3,6).
                    int menuSize = 3;
                    int i = 0;
                    List<Commodity> commodityInfoList = getBookingData.getData().getCommodityInfoList();
                    while (i < commodityInfoList.size()) {
                        View view = View.inflate(mContext, R.layout.home_menu_one_item, null);
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        LinearLayoutManager manager = new GridLayoutManager(mContext, 3);
                        recyclerView.setLayoutManager(manager);
                        int j = i + menuSize;
                        List<Commodity> list_j = null;
                        if (j < commodityInfoList.size()) {
                            list_j = commodityInfoList.subList(i, j);
                        } else if (commodityInfoList.size() % 3 == 0) {
                            list_j = commodityInfoList.subList(i, j);
                        } else {
                            list_j = commodityInfoList.subList(i, (commodityInfoList.size() % 3) + i);
                        }
                        BusinessHomeCommodityAdapter commodityHomeAdapter = new BusinessHomeCommodityAdapter(mContext, list_j);
                        recyclerView.setAdapter(commodityHomeAdapter);
                        viewlist2.add(view);
                        i = i + menuSize;
                    }
                    MenuBanner menuBanner = new MenuBanner(mContext, viewlist2);
                    // Clearing first keeps repeated binds from stacking banners in the same
                    // container.
                    homeViewHolder.content.removeAllViews();
                    homeViewHolder.content.addView(menuBanner);

                    // Height is a third of the screen width plus 100 dp; on a 1080 px screen at
                    // density 3 that is 360 + 300 = 660 px, with 5 dp kept on each side.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.getScreenWidth(mContext) / 3 + DensityUtil.dip2px(mContext,100));
                    params.leftMargin=DensityUtil.dip2px(mContext,5);
                    params.rightMargin=DensityUtil.dip2px(mContext,5);
                    homeViewHolder.content.setLayoutParams(params);
                }
                break;
            case GROUP:
                // The GROUP row reuses the same commodity list as HOT but shows it as a single
                // horizontal strip.
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                if (getBookingData != null) {
                    // A horizontal strip of group-booking goods with 1 dp spacing, built again on
                    // every bind. The spacing is added once per holder.
                    LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    groupViewHolder.recyclerView.setLayoutManager(manager);
                    if (!groupViewHolder.decorated) {
                        BottomSpaceItemDecoration itemDecoration = new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext, 1), 0);
                        groupViewHolder.recyclerView.addItemDecoration(itemDecoration);
                        groupViewHolder.decorated = true;
                    }
                    // A new adapter is built on each bind, so the strip always reflects the
                    // current getBookingData.
                    GroupBokkingRecyAdapter adapter = new GroupBokkingRecyAdapter(mContext, getBookingData.getData().getCommodityInfoList());
                    // A tap on any item opens the same venue screen as the header; the activity id
                    // is read when the tap happens, so it follows the field's value at that
                    // moment.
                    adapter.setOnClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, GroupSeetingPlaceActivity.class);
                            // Prefixing with an empty string turns the activity id into a String
                            // extra.
                            intent.putExtra("activityId", "" + getBookingData.getData().getActivityId());
                            mContext.startActivity(intent);
                        }
                    });
                    groupViewHolder.recyclerView.setAdapter(adapter);
                    // The header area opens the same venue screen, guarded against quick repeat
                    // taps.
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
            case FOOT: {// 底部搜索列表
                // The footer's grid layout and spacing were set when the holder was created, so
                // binding only attaches the shared adapter.
                FooterHolder foot = (FooterHolder) holder;
                foot.recyclerView.setAdapter(searchListRecyclerViewAdapter);
                break;
            }
            case ONE_MONEY:
                OneMoneyViewHolder oneMoneyViewHolder=(OneMoneyViewHolder)holder;


                break;
            // CROWD_FUNDING and LIMIT rows stay as inflated, with no data bound.
            case CROWD_FUNDING:


                break;
            case LIMIT:


                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per section code; the data fields do not change the count.
        return mList.size();
    }


    /**
     * item进入屏幕可见时调用
     *
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TimeLimitViewHolder) {
            refreshTime((TimeLimitViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops the countdown while the row is off screen; the next attach restarts it through
        // refreshTime.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TimeLimitViewHolder) {
            TimeLimitViewHolder temp_holder = (TimeLimitViewHolder) holder;
            temp_holder.countdown_view.stop();
        }
    }

    /**
     * Written by refreshTime's callback with 0, 1 or 2 to match the state sent to the holder.
     */
    private int activityType;/*0** 结束活动-不显示活动，1** 尚未举办-显示活动数据 2** 活动开始-显示活动数据*/
    /**
     * Parsed again from limitData's strings on every refresh, together with starDate.
     */
    private Date endDate;
    private Date starDate;

    /**
     * 刷新时间
     *
     * @param holder
     */
    private void refreshTime(final TimeLimitViewHolder holder) {
        if (limitData == null || limitData.getData() == null || TextUtils.isEmpty(limitData.getData().getEndTime()) || TextUtils.isEmpty(limitData.getData().getStartTime())) {
            return;
        }
        TimeUtil.getWebsiteDatetime(new TimeUtil.CurrentDate() {
            @Override
            public void getDate(final long currentTime) {

                ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endDate = TimeUtil.converToDate(limitData.getData().getEndTime());
                        starDate = TimeUtil.converToDate(limitData.getData().getStartTime());
                        LogUtils.d("当前时间", currentTime + "");
                        LogUtils.d("endDate时间", endDate.getTime() + "");
                        LogUtils.d("starDate时间", starDate.getTime() + "");
                        if (endDate != null && starDate != null) {

                            // Picks the state by comparing the start and end times with the
                            // current time. With start 10:00, end 12:00 and now 09:00, state 1
                            // counts down 3,600,000 ms to the start; with now 11:00, state 2
                            // counts 3,600,000 ms to the end; once the end is past, state 0. When
                            // now equals the end exactly, no branch matches and the holder keeps
                            // its previous display.
                            if (endDate.getTime() < currentTime) {//结束活动
                                holder.refreshTime(0, 0);
                                activityType = 0;
                            } else if (starDate.getTime() > currentTime && endDate.getTime() > currentTime) {
                                holder.refreshTime(starDate.getTime() - currentTime, 1);
                                activityType = 1;
                            } else if (starDate.getTime() <= currentTime && endDate.getTime() > currentTime) {
                                holder.refreshTime(endDate.getTime() - currentTime, 2);
                                activityType = 2;
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * 设置精选part高度
     *
     * @param view
     */
    private void setViewSize(View view) {
        // The existing margins carry over into new LinearLayout params, and the width is reset to
        // fill the parent.
        ViewGroup.MarginLayoutParams ps = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ps);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = params.width / 3;
        view.setLayoutParams(params);
    }


    /**
     * Holds the views of a countdown row; refreshTime in the adapter works out the state and
     * duration and hands them to refreshTime here.
     */
    class TimeLimitViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout meeting_place;
        private TextView time_txt;//提示文字
        private TextView refresh;//刷新时间
        private RecyclerView recyclerView;//抢购列表
        private CountdownView countdown_view;//时间
        private LinearLayout limit_time_layout;//隐藏部分布局

        public TimeLimitViewHolder(@NonNull View itemView) {
            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            time_txt = itemView.findViewById(R.id.time_txt);
            refresh = itemView.findViewById(R.id.refresh);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            countdown_view = itemView.findViewById(R.id.countdown_view);
            limit_time_layout = itemView.findViewById(R.id.limit_time_layout);
        }

        /*0** 结束活动-不显示活动，1** 尚未举办-显示活动数据 2** 活动开始-显示活动数据*/
        public void refreshTime(long time, int state) {
            switch (state) {
                case 0:
                    time_txt.setText("活动已结束");
                    countdown_view.setVisibility(View.GONE);
                    countdown_view.stop();
                    countdown_view.allShowZero();
                    break;
                case 1:
                    time_txt.setText("距离开始仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (time > 0)
                        countdown_view.start(time);
                    else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
                case 2:
                    time_txt.setText("距离结束仅剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (time > 0)
                        countdown_view.start(time);
                    else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
            }
        }
    }

    /**
     * Holds the head row's banner, a title image and the container that each head bind refills
     * with a new MenuBanner.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;
        private ImageView jy_title;
        private LinearLayout menu;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            convenient_banner = itemView.findViewById(R.id.convenient_banner);
            jy_title = itemView.findViewById(R.id.jy_title);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * HOT binds put the MenuBanner into content and resize it; recyclerView is looked up but the
     * HOT bind never uses it.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private RecyclerView recyclerView;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Shared by every section type that inflates the group layout, so its fields may refer to
     * views in any of those rows.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout meeting_place;
        private RecyclerView recyclerView;//拼团预订列表
        /**
         * False by Java default on a new holder; set after the first spacing decoration is added,
         * because each addItemDecoration call adds another decoration and the spacing would
         * otherwise grow with each rebind.
         */
        private boolean decorated;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Looks up its list by the movie_recyclerView id, unlike the other holders, which use
     * recyclerView.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;//主题图列表
        private ImageView icon_img;//主题图
        private RelativeLayout meeting_place;//拼团预订
        private ImageView master_img;//主图

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.movie_recyclerView);
            master_img = itemView.findViewById(R.id.master_img);
            meeting_place = itemView.findViewById(R.id.meeting_place);
            icon_img = itemView.findViewById(R.id.icon_img);
        }
    }

    /**
     * Sets a two-column grid and 10 dp spacing once at creation, so a rebind only needs to attach
     * the adapter.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(mContext, 10), false));
        }
    }

    /**
     * Only looks up the list view; no layout manager or spacing is set here.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Looks up no views; the holder wraps the item view alone.
     */
    class OneMoneyViewHolder extends RecyclerView.ViewHolder {


        public OneMoneyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
