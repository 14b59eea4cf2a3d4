/*
 * Backs the product details screen: each entry of mList is a row code from 0 to 4 that picks one
 * of five sections, namely the title banner with prices and a flash-sale countdown, the shop
 * summary, the graphic detail images, the evaluation summary and a recommendation grid. Rows only
 * fill in once setData has supplied a DetailsModel. The detail images load one after another into
 * mBList and listUrl, which a nested DetailsRecyclerView3Adapter displays, and a generation
 * counter drops callbacks from older load chains. The countdown compares endDate and starDate with
 * a fetched website time, refreshed by a once-per-second background task that runs while the
 * shared running flag is true.
 */
package com.alsavo.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.ActivityModel;
import com.alsavo.model.Commodity;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.Sku;
import com.alsavo.model.SkuListInfo;
import com.alsavo.ui.activity.AllEvaluationActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.AllListener;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.BitmapsListener;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.ImgBannerHolder;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品界面recyclerview的适配器
 */
public class DetailsRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; getItemViewType maps the row codes 0 to 4 in mList onto these same values,
     * so any code outside that range gets type -1 and matches no holder.
     */
    public static final int commodity = 0;
    public static final int shop = 1;
    public static final int details = 2;
    public static final int evaluate = 3;
    public static final int recommend = 4;
    /**
     * The concrete activity is needed here because the adapter reads its token and calls
     * showToast, showDaysTips, showProductParameter, showPropertySelectPop and finish.
     */
    private DetailsActivity mContext;
    /**
     * Row codes in display order; getItemCount is its size, so repeating a code shows that section
     * twice.
     */
    private List<Integer> mList;
    /**
     * Stays null until setData, and onBindViewHolder leaves every row unbound while it is null.
     */
    private DetailsModel model;
    private MyGlide g;
    /**
     * Bitmaps shown by the nested details adapter; the same list instance is handed to each
     * DetailsRecyclerView3Adapter, so appending here and calling notifyDataSetChanged is how new
     * images appear.
     */
    private List<Bitmap> mBList;
    /**
     * Holds the comma-joined detail image paths rebuilt on each details bind and passed to
     * PhotoViewActivity as the "url" extra.
     */
    private String urls;//要放大的图片的路径
    /**
     * Commodity status read during the commodity bind; only 0, 1 and 3 show the flash-sale bar.
     */
    private int status;
    /**
     * Epoch milliseconds parsed from the end time string; 0 means not yet set, and refreshTime
     * then returns at once.
     */
    private long endDate;//活动结束的时间
    /**
     * Epoch milliseconds parsed from the start time string, with the same 0 rule as endDate.
     */
    private long starDate;//活动开始的时间
    /**
     * One flag shared by every commodity holder: set true when a holder is constructed and false
     * when the sale has ended, and each ticker loop runs only while it is true.
     */
    public boolean running = true;
    private DetailsRecyclerView3Adapter adapter;
    /**
     * Runs parallel to mBList: for each bitmap it holds the index of the detail URL it came from,
     * because one URL may yield several bitmaps. Example: URL 0 giving three bitmaps and URL 1
     * giving one makes it [0, 0, 0, 1], so a tap on position 3 opens image 1.
     */
    private List<Integer> listUrl;
    private SearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Index of the detail URL whose result is awaited next; reset to 0 before the first request of
     * a chain.
     */
    private int imagePage;
    /**
     * Bumped on each details bind; every load callback captured the value current at its start and
     * returns early when a newer chain has begun, so stale results never reach the shared lists.
     */
    private int loadGeneration;//当前详情加载链的序号
    /**
     * Set when any SKU has a market or store price of at least 10000, which makes the shop_tip
     * image get appended after the last detail image; nothing resets it to false.
     */
    private boolean isShowTip = false;

    /**
     * The two lists are created once here so that every nested adapter and load callback works on
     * the same instances.
     */
    public DetailsRecyclerViewAdapter(DetailsActivity mContext, List<Integer> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mBList = new ArrayList<>();
        listUrl = new ArrayList<>();
    }

    /**
     * Stores the model, asks for a full rebind, scans the SKUs for large prices and builds a fresh
     * nested adapter over the existing mBList.
     */
    public void setData(DetailsModel model) {
        this.model = model;
        notifyDataSetChanged();
        List<SkuListInfo> list = model.getData().getSkuListInfo();
        // The loop does not stop at the first match; further matches only set the same flag again.
        // Example: one SKU with a market price of 12000 is enough to turn the flag on.
        for (SkuListInfo info : list) {//查找是否有大额商品
            if (info.getMarketPrice() >= 10000 || info.getStorePrice() >= 10000) {//有大额商品
                isShowTip = true;
            }
        }
        // A new nested adapter replaces the old one on every call, but bitmaps already in mBList
        // stay until the next details bind clears them.
        adapter = new DetailsRecyclerView3Adapter(mContext, mBList);
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at -1 so that a code outside 0 to 4 falls through every case unchanged.
        int type = -1;
        switch (mList.get(position)) {
            case 0:
                type = commodity;
                break;
            case 1:
                type = shop;
                break;
            case 2:
                type = details;
                break;
            case 3:
                type = evaluate;
                break;
            case 4:
                type = recommend;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the five constants.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case commodity:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_commodity, parent, false);
                holder = new CommodityViewHolder(view);
                break;
            case shop:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_shop, parent, false);
                holder = new ShopViewHolder(view);
                break;
            case details:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_details, parent, false);
                holder = new DetailsViewHolder(view);
                break;
            case evaluate:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_evaluate, parent, false);
                holder = new EvaluateViewHolder(view);
                break;
            case recommend:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_recommend, parent, false);
                holder = new RecommendViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Sets the view to full width and a height equal to the screen width; the current layout
     * params go through MarginLayoutParams first so their margins carry over into the new
     * LinearLayout params.
     */
    private void setViewSiz(View ll_goodsTitile) {
        //设置高度
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ll_goodsTitile.getLayoutParams());
        //设置布局高度，与屏幕宽度相同
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext);
        ll_goodsTitile.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Rows bound before setData are left as inflated.
        if (model != null) {//防止闪退
            final int type = getItemViewType(i);
            switch (type) {
                case commodity:
                    final CommodityViewHolder commodityViewHolder = (CommodityViewHolder) holder;
                    // judgeCustom 0 marks a custom-made item, which shows the custom badge, the
                    // days text and the tip, plus a short pulse animation.
                    if (model.getData().getCommodityInfo().getJudgeCustom() != 0) {//非定制
                        commodityViewHolder.dingzhi.setVisibility(View.GONE);
                        commodityViewHolder.day.setVisibility(View.GONE);
                        commodityViewHolder.day_tip.setVisibility(View.GONE);
                    } else {//定制
                        commodityViewHolder.dingzhi.setVisibility(View.VISIBLE);
                        commodityViewHolder.day.setVisibility(View.VISIBLE);
                        commodityViewHolder.day_tip.setVisibility(View.VISIBLE);
                        // Both animators scale the badge 1 to 1.2 to 1 and repeat once; played
                        // together with a 1000 ms duration and a 500 ms start delay, they give two
                        // pulses each time the row binds.
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(commodityViewHolder.dingzhi, "scaleX", 1f, 1.2f, 1f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(commodityViewHolder.dingzhi, "scaleY", 1f, 1.2f, 1f);
                        animatorX.setRepeatCount(1);
                        animatorY.setRepeatCount(1);
                        AnimatorSet set = new AnimatorSet();
                        set.play(animatorX);
                        set.play(animatorY);
                        set.setDuration(1000);
                        set.setStartDelay(500);
                        set.start();
                        commodityViewHolder.day.setText(model.getData().getList().getDays());
                        // Tapping the days text shows the tips from the model's list data through
                        // the activity.
                        commodityViewHolder.day.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                mContext.showDaysTips(model.getData().getList().getTips());//定制需要的天数
                            }
                        });
                    }
                    // Gives the banner a height equal to the screen width.
                    setViewSiz(commodityViewHolder.convenient_banner);
                    List<ActivityModel> imgs = new ArrayList<>();
                    String strImgs = model.getData().getCommodityInfo().getGoodsTitileImgUrls();
                    // Each comma-separated piece becomes one banner page. An empty string still
                    // splits into one empty piece, so the banner then has one page and looping is
                    // turned off.
                    String strImg[] = strImgs.split(",");
                    for (String img : strImg) {
                        ActivityModel model = new ActivityModel();
                        model.setImageUrl(img);
                        imgs.add(model);
                    }
                    // With a single page the banner must not loop; otherwise looping is enabled.
                    if (imgs.size() == 1) {
                        commodityViewHolder.convenient_banner.setCanLoop(false);
                    } else {
                        commodityViewHolder.convenient_banner.setCanLoop(true);
                    }
                    // Each page opens PhotoViewActivity with the whole comma list and a starting
                    // index, which is parsed from the text of the third child of the tapped page
                    // layout, so that child must hold the page index as digits.
                    commodityViewHolder.convenient_banner.setPages(
                            new CBViewHolderCreator<ImgBannerHolder>() {
                                @Override
                                public ImgBannerHolder createHolder() {
                                    ImgBannerHolder imgHolder = new ImgBannerHolder();
                                    imgHolder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                                    imgHolder.setOnClickListener(new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            super.onNoDoubleClick(v);
                                            RelativeLayout ll = (RelativeLayout) v;
                                            TextView language = (TextView) ll.getChildAt(2);
                                            Intent i = new Intent(mContext, PhotoViewActivity.class);
                                            i.putExtra("url", model.getData().getCommodityInfo().getGoodsTitileImgUrls());
                                            i.putExtra("currentIndex", Integer.parseInt(language.getText().toString().trim()));
                                            mContext.startActivity(i);
                                        }
                                    });
                                    return imgHolder;
                                }
                            }, imgs)
                            .setPageIndicator(new int[]{R.drawable.details_banner_point_noselected, R.drawable.details_banner_point_selected})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setManualPageable(true);//设置指示器的方向
                    //进行活动名称的显示
                    if (!TextUtils.isEmpty(model.getData().getActivityInfo().getActivityName())) {
                        commodityViewHolder.activity_name.setVisibility(View.VISIBLE);
                        commodityViewHolder.activity_name.setText("当前活动：" + model.getData().getActivityInfo().getActivityName());
                    }

                    // The price description is wrapped in parentheses and only set when non-empty.
                    if (!TextUtils.isEmpty(model.getData().getActivityInfo().getPriceDesc())) {
                        commodityViewHolder.priceDesc.setText("(" + model.getData().getActivityInfo().getPriceDesc() + ")");
                    }
                    commodityViewHolder.commodity_name.setText(model.getData().getCommodityInfo().getGoodsName());
                    commodityViewHolder.storePrice.setText("¥" + model.getData().getCommodityInfo().getStorePrice());
                    if (!TextUtils.isEmpty(model.getData().getCommodityInfo().getMarketPrice())) {
                        commodityViewHolder.marketPrice.setVisibility(View.VISIBLE);
                        commodityViewHolder.marketPrice.setText("¥" + model.getData().getCommodityInfo().getMarketPrice());
                        // The strike-through paint flag crosses out the original price.
                        commodityViewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中间划线
                    }
                    // Charge type 0 builds a free-over-threshold text, such as a full price of 99
                    // and a shortfall fee of 10 giving "满99免运费，不满99运费金额10" after ArithUtils
                    // formatting; type 1 shows the fixed price; any other type leaves the text as
                    // it was.
                    if (model.getData().getFreightTemplateInfo().getChareType() == 0) {
                        commodityViewHolder.freightTemplateInfo.setText("快递：满" + ArithUtils.doubleToString(model.getData().getFreightTemplateInfo().getFullPrice())
                                + "免运费，不满" + ArithUtils.doubleToString(model.getData().getFreightTemplateInfo().getFullPrice()) + "运费金额" + ArithUtils.doubleToString(model.getData().getFreightTemplateInfo().getNoFullPrice()));
                    } else if (model.getData().getFreightTemplateInfo().getChareType() == 1) {
                        commodityViewHolder.freightTemplateInfo.setText("快递：" + ArithUtils.doubleToString(model.getData().getFreightTemplateInfo().getFixedPrice()));
                    }
                    // The argument string is only logged here; the click handler reads it again
                    // when tapped.
                    String p = model.getData().getCommodityInfo().getAruguments();
                    LogUtils.d("产品参数", p);
                    //跳转到产品参数界面
                    commodityViewHolder.product_parameter.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            // Parsed at tap time into a Sku array, so the popup always reflects
                            // the model current at that moment.
                            String js = model.getData().getCommodityInfo().getAruguments();
                            List<Sku> list1 = Arrays.asList(GsonManager.getGson(js, Sku[].class));
                            mContext.showProductParameter(list1);
                        }
                    });
                    //选择规格
                    String p1 = model.getData().getCommodityInfo().getSpecification();
                    LogUtils.d("选择规格", p1);
                    commodityViewHolder.select_specification.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            mContext.showPropertySelectPop(1);
                        }
                    });
                    //是否为海外购商品--显示海外购标签图片
                    if (model.getData().getCommodityInfo().getTags() != null) {
                        // Only the exact tag "OFFSHORE_PURCHASE" shows the overseas label; any
                        // other tag or null hides it.
                        if (model.getData().getCommodityInfo().getTags().equals("OFFSHORE_PURCHASE")) {//海外购
                            commodityViewHolder.haiwai_tag.setVisibility(View.VISIBLE);
                        } else {//一般商品
                            commodityViewHolder.haiwai_tag.setVisibility(View.GONE);
                        }
                    } else {
                        commodityViewHolder.haiwai_tag.setVisibility(View.GONE);
                    }
                    //是否为秒杀活动
                    if (model.getData().getActivityInfo().getActivityType() != null) {
                        // The countdown bar needs activity type "backActivityType2", a status of
                        // 0, 1 or 3, and both time strings; every other combination hides it.
                        if (model.getData().getActivityInfo().getActivityType().equals("backActivityType2")) {
                            status = model.getData().getCommodityInfo().getStatus();
                            if (status == 1 || status == 3 || status == 0) {
                                commodityViewHolder.ll_limit.setVisibility(View.VISIBLE);
                                if (model.getData().getCommodityInfo().getStartTimeStr() != null &&
                                        model.getData().getCommodityInfo().getEndTimeStr() != null) {
                                    String endTime = model.getData().getCommodityInfo().getEndTimeStr();
                                    // Both times go into adapter fields, so every later refresh,
                                    // including ticker calls, reads the most recent bound values.
                                    endDate = TimeUtil.converToDate(endTime).getTime();
                                    String startTime = model.getData().getCommodityInfo().getStartTimeStr();
                                    starDate = TimeUtil.converToDate(startTime).getTime();
                                    // Refreshes once at once, again whenever the countdown reaches
                                    // zero so the phase can move from not started to running to
                                    // ended, and through the ticker started by setAllListener once
                                    // per second.
                                    refreshTime(commodityViewHolder);
                                    commodityViewHolder.countdown_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                        @Override
                                        public void onEnd(CountdownView cv) {
                                            refreshTime(commodityViewHolder);
                                        }
                                    });
                                    commodityViewHolder.setAllListener(new AllListener() {
                                        @Override
                                        public void onDo() {
                                            refreshTime(commodityViewHolder);
                                        }
                                    });
                                } else {
                                    commodityViewHolder.ll_limit.setVisibility(View.GONE);
                                }
                            } else {//不显示
                                commodityViewHolder.ll_limit.setVisibility(View.GONE);
                            }
                        } else {
                            commodityViewHolder.ll_limit.setVisibility(View.GONE);
                        }
                    } else {
                        commodityViewHolder.ll_limit.setVisibility(View.GONE);
                    }
                    break;
                case shop:
                    final ShopViewHolder shopHolder = (ShopViewHolder) holder;
                    // Opening the shop requires a non-empty token; without one the user gets a
                    // toast and the login screen.
                    shopHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mContext.token)) {
                                mContext.showToast("请先登录");
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                Intent i = new Intent(mContext, ShopActivity.class);
                                // The store id is appended to "" so the extra is sent as a String.
                                i.putExtra("shopId", model.getData().getShopInfo().getStoreId() + "");
                                mContext.startActivity(i);
                            }
                        }
                    });
                    // The logo path is relative and gets Constant.BASE_URL prepended before
                    // loading.
                    MyGlide.intoImg(Constant.BASE_URL + model.getData().getShopInfo().getLogoUrl(), shopHolder.store_img, mContext);
                    shopHolder.store_name.setText(model.getData().getShopInfo().getStoreName());
                    // Concatenating with "" makes setText receive a String rather than a number.
                    shopHolder.commodityPutawayNum.setText(model.getData().getShopInfo().getCommodityPutawayNum() + "");
                    shopHolder.collectNum.setText(model.getData().getShopInfo().getCollectNum() + "");
                    // Html.fromHtml renders each score in red after its label.
                    shopHolder.describeScore.setText(Html.fromHtml("宝贝描述<font color='#ff3939'> " + model.getData().getShopInfo().getDescribeScore() + "</font>"));
                    shopHolder.serveScore.setText(Html.fromHtml("卖家服务<font color='#ff3939'> " + model.getData().getShopInfo().getServeScore() + "</font>"));
                    shopHolder.deliveryScore.setText(Html.fromHtml("物流服务<font color='#ff3939'> " + model.getData().getShopInfo().getDeliveryScore() + "</font>"));
                    break;
                case details:
                    // The graphic details field is a comma-separated list of relative image paths.
                    String r = model.getData().getCommodityInfo().getGoodsGraphicDetails();
                    String s[] = r.split(",");
                    // This local list of image paths hides the row-code field of the same name for
                    // the rest of this case, including inside the load callbacks.
                    final List<String> mList = Arrays.asList(s);
                    final DetailsViewHolder detailsViewHolder = (DetailsViewHolder) holder;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                    // Clearing the shared lists and bumping the generation before starting the new
                    // chain keeps results of an earlier chain from mixing into this one.
                    mBList.clear();
                    listUrl.clear();
                    final int generation = ++loadGeneration;
                    // The img view stays visible while images are still loading and is hidden once
                    // the last one arrives.
                    detailsViewHolder.img.setVisibility(View.VISIBLE);
                    // Rejoins the pieces with commas; because split drops trailing empty strings,
                    // "a,b," becomes "a,b" and "," becomes an empty string.
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < mList.size(); j++) {
                        builder.append(mList.get(j));
                        if (j != mList.size() - 1) builder.append(",");
                    }
                    urls = builder.toString();
                    // A new MyGlide per bind; this local hides the adapter field g, and the
                    // callbacks use this instance to request each next image.
                    final MyGlide g = new MyGlide(mContext);
                    //图片逐张加载，加载完一张再加载下一张
                    g.setBitmapListener(new BitmapsListener() {
                        @Override
                        public void onCropBitmap(List<Bitmap> list, String url) {
                            if (generation != loadGeneration) return;
                            if (list == null || list.size() == 0) return;
                            mBList.addAll(list);
                            for (int i = 0; i < list.size(); i++) {
                                listUrl.add(imagePage);
                            }
                            imagePage++;
                            if (imagePage >= mList.size()) detailsViewHolder.img.setVisibility(View.GONE);
                            // After notifying the nested adapter, the next URL is requested, so
                            // images arrive strictly in list order; past the last URL, the tip
                            // image is appended when isShowTip is set.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                if (imagePage < mList.size()) {
                                    g.intoBigImg(Constant.BASE_URL + mList.get(imagePage), mContext, true);
                                } else {//已经显示完，所有的图片
                                    if (isShowTip) {
                                        // The tip bitmap has no listUrl entry, so mBList ends up
                                        // one longer than listUrl and the click handler treats
                                        // that last position specially.
                                        mBList.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_tip, new BitmapFactory.Options()));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCropBitmap(Bitmap bitmap, String url) {
                            if (generation != loadGeneration) return;
                            if (bitmap == null) return;
                            mBList.add(bitmap);
                            listUrl.add(imagePage);
                            imagePage++;
                            if (imagePage >= mList.size()) detailsViewHolder.img.setVisibility(View.GONE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                if (imagePage < mList.size()) {
                                    g.intoBigImg(Constant.BASE_URL + mList.get(imagePage), mContext, true);
                                } else {//已经显示完，所有的图片
                                    if (isShowTip) {
                                        mBList.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_tip, new BitmapFactory.Options()));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                    // An empty join, as from "" or ",", hides the img view and starts no load;
                    // otherwise the chain starts from index 0.
                    if (!TextUtils.isEmpty(urls)) {
                        imagePage = 0;
                        g.intoBigImg(Constant.BASE_URL + mList.get(imagePage), mContext, true);
                    } else {
                        detailsViewHolder.img.setVisibility(View.GONE);
                    }
                    adapter.setOnClickListener(new DetailsRecyclerView3Adapter.ItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Position listUrl.size() is the appended tip image, which opens
                            // nothing; any other position maps through listUrl to the index of its
                            // source image.
                            if (isShowTip && position == listUrl.size()) return;
                            Intent i = new Intent(mContext, PhotoViewActivity.class);
                            i.putExtra("url", urls);
                            i.putExtra("currentIndex", listUrl.get(position));
                            mContext.startActivity(i);
                        }
                    });
                    // A one-column grid layout manager is created afresh on each bind and is not
                    // stored in the field of the same name.
                    detailsViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    detailsViewHolder.recyclerView.setAdapter(adapter);
                    break;
                case evaluate:
                    EvaluateViewHolder evaluateHolder = (EvaluateViewHolder) holder;
                    // A total of 0 shows the empty view and hides the sample evaluation; any other
                    // total does the reverse.
                    if (model.getData().getEvaluateInfo().getEvaluateTotal() == 0) {
                        evaluateHolder.no_content.setVisibility(View.VISIBLE);
                        evaluateHolder.yes_evaluate.setVisibility(View.GONE);
                    } else {
                        evaluateHolder.no_content.setVisibility(View.GONE);
                        evaluateHolder.yes_evaluate.setVisibility(View.VISIBLE);
                    }
                    evaluateHolder.evaluateTotal.setText("商品评价（" + model.getData().getEvaluateInfo().getEvaluateTotal() + "）");
                    evaluateHolder.content.setText(model.getData().getEvaluateInfo().getEvaluateContent());
                    evaluateHolder.data_time.setText(model.getData().getEvaluateInfo().getCreateTimeStr());
                    MyGlide.intoImg(Constant.BASE_URL + model.getData().getEvaluateInfo().getHeadPortraitUrl(), evaluateHolder.headImg, mContext);
                    evaluateHolder.nickname.setText(model.getData().getEvaluateInfo().getNickName());
                    //查看所有评价
                    evaluateHolder.all_evaluation.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            if (TextUtils.isEmpty(mContext.token)) {
                                mContext.showToast("请先登录");
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                Intent i = new Intent(mContext, AllEvaluationActivity.class);
                                i.putExtra("commodityId", model.getData().getCommodityInfo().getCommodityId());
                                mContext.startActivity(i);
                            }
                        }
                    });
                    evaluateHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            //查看所有评价
                            Intent i = new Intent(mContext, AllEvaluationActivity.class);
                            i.putExtra("commodityId", model.getData().getCommodityInfo().getCommodityId());
                            mContext.startActivity(i);
                        }
                    });
                    break;
                case recommend://推荐列表
                    // Fills the grid with four empty Commodity objects; a new two-column manager
                    // and adapter replace the fields on each bind.
                    RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
                    List<Commodity> list = new ArrayList<>();
                    list.add(new Commodity());
                    list.add(new Commodity());
                    list.add(new Commodity());
                    list.add(new Commodity());
                    this.gridLayoutManager = new GridLayoutManager(mContext, 2);
                    searchListRecyclerViewAdapter = new SearchListRecyclerViewAdapter(mContext, list);
                    recommendHolder.recyclerView.setLayoutManager(this.gridLayoutManager);
                    recommendHolder.recyclerView.setAdapter(searchListRecyclerViewAdapter);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the commodity row views plus the per-holder listener and ticker task used by the
     * flash-sale countdown.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;
        private TextView storePrice;//当前价格
        private TextView marketPrice;//原价
        private TextView priceDesc;//活动属性
        private TextView commodity_name;//商品名称
        private TextView freightTemplateInfo;//运费信息
        private RelativeLayout product_parameter;//产品参数
        private RelativeLayout select_specification;//选择规格尺码
        private ImageView dingzhi;//定制
        private TextView day;//天数
        private TextView day_tip;//天数
        private TextView activity_name;//活动名称
        private TextView haiwai_tag;//是否为海外购标签
        private LinearLayout ll_limit;
        private TextView txt, txt2;
        private CountdownView countdown_view;
        private AllListener allListener;
        private MyAsyncTask task;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            // Constructing any commodity holder switches the shared flag back on, so ticker loops
            // can run again after an earlier end.
            running = true;

            convenient_banner = (ConvenientBanner) itemView.findViewById(R.id.convenient_banner);
            storePrice = (TextView) itemView.findViewById(R.id.storePrice);
            marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            priceDesc = (TextView) itemView.findViewById(R.id.priceDesc);
            freightTemplateInfo = (TextView) itemView.findViewById(R.id.freightTemplateInfo);
            commodity_name = (TextView) itemView.findViewById(R.id.commodity_name);
            activity_name = (TextView) itemView.findViewById(R.id.activity_name);
            product_parameter = (RelativeLayout) itemView.findViewById(R.id.product_parameter);
            select_specification = (RelativeLayout) itemView.findViewById(R.id.select_specification);
            dingzhi = (ImageView) itemView.findViewById(R.id.dingzhi);
            day = (TextView) itemView.findViewById(R.id.day);
            day_tip = (TextView) itemView.findViewById(R.id.day_tip);
            haiwai_tag = (TextView) itemView.findViewById(R.id.haiwai_tag);
            txt = (TextView) itemView.findViewById(R.id.txt);
            txt2 = (TextView) itemView.findViewById(R.id.txt2);
            countdown_view = (CountdownView) itemView.findViewById(R.id.countdown_view);
            ll_limit = (LinearLayout) itemView.findViewById(R.id.ll_limit);
        }

        /**
         * Stores the listener and starts the ticker task unless one is already running.
         */
        public void setAllListener(AllListener allListener) {
            this.allListener = allListener;
            // A task only reaches FINISHED after its loop has exited because running turned false;
            // while one is still running, only the listener is swapped, and the running task calls
            // the new listener.
            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                task = new MyAsyncTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * time is in milliseconds. Status 1 counts down to the start, 2 counts down to the end,
         * and 0 ends the sale; any other status changes nothing.
         */
        public void refreshTime(long time, int status) {
            switch (status) {
                case 1:
                    txt.setText("   " + model.getData().getActivityInfo().getPriceDesc());
                    txt2.setText("距优惠开始");
                    countdown_view.setVisibility(View.VISIBLE);
                    // A positive time restarts the countdown view from that value; zero or less
                    // stops it showing all zeros.
                    if (time > 0) {
                        countdown_view.start(time);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
                case 2:
                    txt.setText("   活动进行中...");
                    txt2.setText("距优惠结束");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (time > 0) {
                        countdown_view.start(time);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                    }
                    break;
                // Ending hides the bar, stops the countdown, turns off the shared running flag so
                // the ticker loop exits, shows a toast and closes the details activity.
                case 0:
                    txt.setText("已结束");
                    ll_limit.setVisibility(View.GONE);
                    countdown_view.setVisibility(View.GONE);
                    countdown_view.stop();
                    countdown_view.allShowZero();
                    running = false;
                    mContext.showToast("秒杀活动已结束");
                    mContext.finish();
                    break;
            }
        }

        //每秒通知一次监听器，直到running为false
        private class MyAsyncTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] params) {
                // Reads the adapter's shared flag on every pass; publishProgress triggers
                // onProgressUpdate on the main thread, then the background thread sleeps one
                // second. An interrupt is printed and the loop goes on.
                while (running) {
                    try {
                        publishProgress();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                // Runs on the main thread, so the listener may touch views; here it calls the
                // adapter's refreshTime, which fetches the website time again.
                if (allListener != null) {
                    allListener.onDo();
                }
                super.onProgressUpdate(values);
            }
        }
    }

    /**
     * Holds the shop row views; its root layout takes the click that opens the shop.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView store_img;
        private TextView store_name;
        private TextView commodityPutawayNum;
        private TextView collectNum;
        private TextView describeScore;
        private TextView serveScore;
        private TextView deliveryScore;
        private LinearLayout root_layout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            store_img = (ImageView) itemView.findViewById(R.id.store_img);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            commodityPutawayNum = (TextView) itemView.findViewById(R.id.commodityPutawayNum);
            collectNum = (TextView) itemView.findViewById(R.id.collectNum);
            describeScore = (TextView) itemView.findViewById(R.id.describeScore);
            serveScore = (TextView) itemView.findViewById(R.id.serveScore);
            deliveryScore = (TextView) itemView.findViewById(R.id.deliveryScore);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Holds the nested list of detail bitmaps and the img view shown until the last detail image
     * has loaded.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;//产品详情
        private ImageView img;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Holds the evaluation row views; no_content and yes_evaluate are toggled on whether any
     * evaluation exists.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private Button all_evaluation;//全部评价
        private TextView evaluateTotal;//评价总数
        private ImageView headImg;//评价用户头像
        private TextView content;//评价内容
        private TextView data_time;//评价时间
        private TextView nickname;//昵称
        private TextView no_content;//还没有评价
        private RelativeLayout yes_evaluate;//已有评价
        private LinearLayout root_layout;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            all_evaluation = (Button) itemView.findViewById(R.id.all_evaluation);
            evaluateTotal = (TextView) itemView.findViewById(R.id.evaluateTotal);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            no_content = (TextView) itemView.findViewById(R.id.no_content);
            content = (TextView) itemView.findViewById(R.id.content);
            data_time = (TextView) itemView.findViewById(R.id.data_time);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            yes_evaluate = (RelativeLayout) itemView.findViewById(R.id.yes_evaluate);
        }
    }

    /**
     * Holds the recommendation grid list.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;//推荐商品

        public RecommendViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The spacing decoration is added once per holder in the constructor, for two columns
            // with 3 dp converted to pixels, so rebinding does not stack extra spacing.
            recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(mContext, 3), false));
        }
    }

    /**
     * Works out the countdown phase from the current website time. Example: start 1000, end 5000
     * and now 3000 give status 2 with 2000 ms left; now 500 gives status 1 with 500 ms; now 6000
     * ends the sale; now exactly 5000 matches no branch and nothing changes until a later tick.
     */
    private void refreshTime(final CommodityViewHolder holder) {
        // Skips the lookup until both times have been parsed during a commodity bind.
        if (endDate == 0 || starDate == 0) return;
        TimeUtil.getWebsiteDatetime(new TimeUtil.CurrentDate() {
            @Override
            public void getDate(final long currentTime) {
                // The result is moved onto the UI thread because the holder's refreshTime updates
                // views and may finish the activity.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("当前时间", currentTime + "");
                        LogUtils.d("endDate时间", endDate + "");
                        LogUtils.d("starDate时间", starDate + "");
                        if (endDate < currentTime) {//已经结束
                            holder.refreshTime(0, 0);
                        } else {//没有结束
                            if (starDate > currentTime && endDate > currentTime) {//还没有开始
                                holder.refreshTime(starDate - currentTime, 1);
                            } else if (starDate <= currentTime && endDate > currentTime) {//正在进行
                                holder.refreshTime(endDate - currentTime, 2);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Recycles every loaded bitmap, including the tip image when present; the bitmaps stay in
     * mBList, and the isRecycled check keeps a second call from recycling any of them again.
     */
    public void recycleBitmap() {
        for (int i = 0; i < mBList.size(); i++) {
            if (!mBList.get(i).isRecycled()) mBList.get(i).recycle();
        }
    }
}
