/*
 * Binds a crowdfunding product detail page in a RecyclerView, where each Integer in the section
 * list picks one row type: a commodity banner with funding figures, a shop card, a details image
 * list, an evaluation entry or a recommendation grid. setData stores the model, sets a tip flag
 * from SKU prices and creates the inner details adapter over the shared bitmap list.
 * onBindViewHolder fills each row from that model and does nothing until setData has run. The
 * details row loads its images one at a time through a MyGlide callback chain: each callback
 * appends bitmaps to mBList, records their source index in listUrl and asks for the next image. A
 * generation counter makes callbacks from an older chain do nothing, and recycleBitmap frees the
 * collected bitmaps.
 */
package com.alsavo.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.ActivityModel;
import com.alsavo.model.Commodity;
import com.alsavo.model.DetailsCrowdModel;
import com.alsavo.model.SkuListInfo;
import com.alsavo.ui.activity.AllEvaluationActivity;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.BitmapsListener;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.ImgBannerHolder;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsCrowdFuntingRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes. The entries of mList hold these values, and getItemViewType passes them
     * through as view types.
     */
    public static final int commodity = 0, shop = 1, details = 2, evaluate = 3, recommend = 4;
    private Context mContext;
    /**
     * Ordered section codes, one per row. It is stored as given, so getItemCount follows its
     * current size.
     */
    private List<Integer> mList;
    /**
     * Detail bitmaps in display order. setData hands this same list to
     * DetailsRecyclerView3Adapter, so appending here and notifying that adapter is how new images
     * appear.
     */
    private List<Bitmap> mBList;
    /**
     * Holds one entry per cropped bitmap. The optional price tip bitmap gets no entry, so this
     * list can be one shorter than mBList.
     */
    private List<Integer> listUrl;//每张切图对应的原图序号
    private MyGlide g;

    private DetailsCrowdModel model;
    /**
     * Index in the details path list of the image the chain is waiting for. It is also the value
     * written into listUrl for each crop of that image.
     */
    private int imagePage;//用来统计详情中的图片
    /**
     * Incremented on every bind of the details row. Each callback compares the value it captured
     * with this field and returns early when they differ, so images from an earlier bind never
     * reach the cleared lists.
     */
    private int loadGeneration;//当前详情加载链的序号

    /**
     * Comma-joined detail image paths, passed whole to PhotoViewActivity together with a start
     * index.
     */
    private String urls;

    /**
     * Recreated on each bind of the recommend row.
     */
    private SearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Created in setData. Because rows bind only after model is set, this field is non-null
     * whenever the details row is bound.
     */
    private DetailsRecyclerView3Adapter adapter;//详情适配器

    private boolean isShowTip=false;//价格过万时在详情末尾追加提示图
    /**
     * Keeps the caller's list reference rather than a copy. After the caller changes it, the
     * caller must notify this adapter.
     */
    public DetailsCrowdFuntingRecyclerViewAdapter(Context mContext, List<Integer> list) {
        this.mContext = mContext;
        this.mList = list;
        this.mBList = new ArrayList<Bitmap>();
        this.listUrl = new ArrayList<Integer>();
    }

    /**
     * Must run before any row shows content, because binding is skipped while model is null. The
     * notifyDataSetChanged call only schedules a rebind, so the flag and adapter set below are
     * ready by the time rows bind.
     */
    public void setData(DetailsCrowdModel model) {
        this.model = model;
        notifyDataSetChanged();
        // Any SKU with a market or store price of 10000 or more turns the tip on. For example,
        // market 9999 and store 10000 sets it. The loop never sets it back to false, and it
        // expects getSkuList to return a list.
        for (SkuListInfo skuListInfo:model.getData().getSkuList()){
            if(skuListInfo.getMarketPrice()>=10000||skuListInfo.getStorePrice()>=10000){
              isShowTip=true;
            }
        }
        // A fresh inner adapter is built on every setData call, but it always wraps the same
        // mBList instance.
        adapter=new DetailsRecyclerView3Adapter(mContext,mBList);
    }

    @Override
    public int getItemViewType(int i) {
        // Reuses the parameter as the result. Known codes map to themselves and any other value
        // becomes -1, for which onCreateViewHolder creates no holder.
        switch (mList.get(i)) {
            case commodity:
                i = commodity;
                break;
            case shop:
                i = shop;
                break;
            case details:
                i = details;
                break;
            case evaluate:
                i = evaluate;
                break;
            case recommend:
                i = recommend;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Inflates a layout per row type. For an unknown type no case matches and null is
        // returned.
        switch (type) {
            case commodity:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_commodity_crowd, viewGroup, false);
                viewHolder = new CommodityViewHolder(view);
                break;
            case shop:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_shop_crowd, viewGroup, false);
                viewHolder = new ShopViewHolder(view);
                break;
            case details:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_details, viewGroup, false);
                viewHolder = new DetailsViewHolder(view);
                break;
            case evaluate:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_evaluate, viewGroup, false);
                viewHolder = new EvaluateViewHolder(view);
                break;
            case recommend:
                view = LayoutInflater.from(mContext).inflate(R.layout.details_recommend, viewGroup, false);
                viewHolder = new RecommendViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Copies margins from the view's current params, then sets width to match the parent and
     * height to the screen width, which makes the banner a full-width square.
     */
    private void setViewSiz(View view) {
        ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutParams1);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Without a model every row stays unbound. setData's notifyDataSetChanged triggers the
        // real bind.
        if (this.model != null) {
            switch (getItemViewType(i)) {
                case commodity:
                    final CommodityViewHolder commodityViewHolder = (CommodityViewHolder) viewHolder;
                    setViewSiz(commodityViewHolder.convenient_banner);
                    List<ActivityModel> activityModels = new ArrayList<>();
                    // Title image paths arrive as one comma-separated string. An empty string
                    // still splits into one empty entry, giving a single page.
                    String[] strings = model.getData().getCrowdfundActivity().getGoodsTitileImgUrls().split(",");
                    for (String str : strings) {
                        ActivityModel activityModel = new ActivityModel();
                        activityModel.setImageUrl(str);
                        activityModels.add(activityModel);
                    }
                    // Looping is turned off for a one-page banner and on for two or more.
                    if (activityModels.size() == 1) {
                        commodityViewHolder.convenient_banner.setCanLoop(false);
                    } else {
                        commodityViewHolder.convenient_banner.setCanLoop(true);
                    }
                    commodityViewHolder.convenient_banner.setPages(
                            //设置需要切换的View
                            new CBViewHolderCreator<ImgBannerHolder>() {
                                @Override
                                public ImgBannerHolder createHolder() {
                                    ImgBannerHolder imgBannerHolder = new ImgBannerHolder();
                                    imgBannerHolder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                                    imgBannerHolder.setOnClickListener(new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            super.onNoDoubleClick(v);
                                            RelativeLayout relativeLayout = (RelativeLayout) v;
                                            // Expects the holder layout's third child to be a
                                            // TextView whose text is an integer page index. That
                                            // index is sent as currentIndex together with the full
                                            // comma list of title images.
                                            TextView textView = (TextView) relativeLayout.getChildAt(2);//获取当前页面
                                            Intent intent = new Intent(mContext,
                                                    PhotoViewActivity.class);
                                            intent.putExtra("url", model.getData().getCrowdfundActivity().getGoodsTitileImgUrls());
                                            intent.putExtra("currentIndex", Integer.parseInt(textView.getText().toString().trim()));
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    return imgBannerHolder;
                                }
                            }, activityModels)
                            //设置指示器
                            .setPageIndicator(new int[]{R.drawable.details_banner_point_noselected, R.drawable.details_banner_point_selected})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setManualPageable(true);  //允许手动翻页
                    commodityViewHolder.zhichi.setText("立减"+model.getData().getCrowdfundActivity().getErectSubtraction()+"支持");
                    commodityViewHolder.commodity_all_price.setText("已筹金额： ￥"+ model.getData().getCrowdfundActivity().getProgressMonery());
                    commodityViewHolder.commodity_cotent.setVisibility(View.GONE);
                    // The progress value is passed straight to the custom progress bar, without
                    // scaling.
                    commodityViewHolder.progressBar.setProgress(model.getData().getCrowdfundActivity().getProgressBar());
                    commodityViewHolder.need_price.setText(model.getData().getCrowdfundActivity().getTargetMoney()+"元");
                    commodityViewHolder.people_count.setText(model.getData().getCrowdfundActivity().getProgressNum()+"");
                    commodityViewHolder.remaining_time.setText(model.getData().getCrowdfundActivity().getRemainingTime());

                    // Six avatar slots, filled in order from the comma-separated avatar list.
                    List<ImageView> imageViewList=new ArrayList<>();
                    imageViewList.add(commodityViewHolder.img1);
                    imageViewList.add(commodityViewHolder.img2);
                    imageViewList.add(commodityViewHolder.img3);
                    imageViewList.add(commodityViewHolder.img4);
                    imageViewList.add(commodityViewHolder.img5);
                    imageViewList.add(commodityViewHolder.img6);
                    // String.split drops trailing empty strings, so a value made only of commas,
                    // such as ",,", gives length 0 and takes the else branch that hides every
                    // slot.
                    if(!TextUtils.isEmpty(model.getData().getCrowdfundActivity().getUserAvators())&&
                            model.getData().getCrowdfundActivity().getUserAvators().split(",").length>0){
                        String[] str=model.getData().getCrowdfundActivity().getUserAvators().split(",");
                        // Hides every slot first so a reused holder shows no avatars from an
                        // earlier bind. INVISIBLE keeps the slot spacing for entries that stay
                        // empty.
                        for (ImageView imageView: imageViewList){
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        // Fills at most six slots. With 8 avatars, slots 1 to 6 get the first six.
                        // Empty entries such as the middle of "a,,b" leave their slot invisible.
                        for (int j=0;j<str.length&&j<imageViewList.size();j++){
                            if(!TextUtils.isEmpty(str[j])){
                                imageViewList.get(j).setVisibility(View.VISIBLE);
                                MyGlide.intoImg(Constant.BASE_URL+str[j], imageViewList.get(j),mContext);
                            }

                        }
                        // The imgt label shows whenever the list has more than five entries, so 6
                        // avatars show it and 5 do not.
                        if(str.length>5){
                            commodityViewHolder.imgt.setVisibility(View.VISIBLE);
                        }else {
                            commodityViewHolder.imgt.setVisibility(View.GONE);
                        }
                    }else {
                        for (ImageView imageView: imageViewList){
                            imageView.setVisibility(View.GONE);
                        }
                        commodityViewHolder.imgt.setVisibility(View.GONE);
                    }
                    commodityViewHolder.tips.setText(model.getData().getCrowdfundActivity().getHintA()+"    点击查看不支持配送地区>>");
                    commodityViewHolder.tips2.setText(model.getData().getCrowdfundActivity().getHintTwo()+"               点击返回说明>>");
                    // Tapping the first hint hides it and fades the second hint in over 1000 ms.
                    // The second hint's listener swaps them back, so the two alternate.
                    commodityViewHolder.tips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commodityViewHolder.tips.setVisibility(View.GONE);
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(commodityViewHolder.tips,"alpha",1F,0F);
                            objectAnimator.setDuration(300);
                            objectAnimator.start();

                            commodityViewHolder.tips2.setVisibility(View.VISIBLE);
                            ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(commodityViewHolder.tips2,"alpha",0F,1F);
                            objectAnimator2.setDuration(1000);
                            objectAnimator2.start();
                        }
                    });
                    commodityViewHolder.tips2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commodityViewHolder.tips2.setVisibility(View.GONE);
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(commodityViewHolder.tips2,"alpha",1F,0F);
                            objectAnimator.setDuration(300);
                            objectAnimator.start();

                            commodityViewHolder.tips.setVisibility(View.VISIBLE);
                            ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(commodityViewHolder.tips,"alpha",0F,1F);
                            objectAnimator2.setDuration(1000);
                            objectAnimator2.start();
                        }
                    });
                    commodityViewHolder.crowd_count.setText("支持人数："+model.getData().getCrowdfundActivity().getProgressNum());
                    commodityViewHolder.crowd_else_count.setVisibility(View.GONE);
                    commodityViewHolder.commodity_name.setText(model.getData().getCrowdfundActivity().getGoodsName());

                    // The main price shown is getPrice. The store price below is drawn struck
                    // through as the crossed-out price.
                    commodityViewHolder.storePrice.setText("¥" + model.getData().getCrowdfundActivity().getPrice());

                    // The crossed-out price is shown only when the store price text is non-empty.
                    // setFlags replaces the paint's whole flag set with strike-through.
                    if (!TextUtils.isEmpty(model.getData().getCrowdfundActivity().getStorePrice())) {
                        commodityViewHolder.marketPrice.setVisibility(View.VISIBLE);
                        commodityViewHolder.marketPrice.getPaint().setAntiAlias(true);
                        commodityViewHolder.marketPrice.setText("¥" + model.getData().getCrowdfundActivity().getStorePrice());
                        commodityViewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {
                        commodityViewHolder.marketPrice.setVisibility(View.GONE);
                    }
                    // Status 1 hides the support button. Every other status shows it.
                    if(model.getData().getCrowdfundActivity().getStatus()==1){
                        commodityViewHolder.zhichi.setVisibility(View.GONE);
                    }else {
                        commodityViewHolder.zhichi.setVisibility(View.VISIBLE);
                    }
                    // Casts mContext to DetailsCrowdFuntingActivity, so this adapter must be
                    // created with that activity as its context. It opens the property picker with
                    // argument 1.
                    commodityViewHolder.zhichi.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            ((DetailsCrowdFuntingActivity) mContext).showPropertySelectPop(1);
                        }
                    });
                    break;
                case shop:
                    final ShopViewHolder shopViewHolder = (ShopViewHolder) viewHolder;
                    // One listener is shared by all shop card views. It sends a user with an empty
                    // token to login with a toast. Otherwise it opens ShopActivity with the store
                    // id as a string.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(((DetailsCrowdFuntingActivity) mContext).token)) {
                                ((DetailsCrowdFuntingActivity) mContext).showToast("请先登录");
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                Intent intent = new Intent(mContext, ShopActivity.class);
                                intent.putExtra("shopId", model.getData().getCrowdfundActivity().getStoreId() + "");
                                mContext.startActivity(intent);
                            }
                        }
                    };
                    shopViewHolder.store_img.setOnClickListener(onClickListener);
                    shopViewHolder.store_name.setOnClickListener(onClickListener);
                    shopViewHolder.store_tag.setOnClickListener(onClickListener);
                    shopViewHolder.commodityPutawayNum.setOnClickListener(onClickListener);
                    shopViewHolder.collectNum.setOnClickListener(onClickListener);
                    MyGlide.intoImg(Constant.BASE_URL
                            +model.getData().getCrowdfundActivity().getLogoUrl(), shopViewHolder.store_img, mContext);
                    shopViewHolder.store_name.setText(model.getData().getCrowdfundActivity().getStoreName());
                    if(model.getData().getCrowdfundActivity().isAutotrophy()){
                        shopViewHolder.store_tag.setVisibility(View.VISIBLE);
                    }else {
                        shopViewHolder.store_tag.setVisibility(View.GONE);
                    }
                    // Support chat uses the same login gate, then opens a WebActivity with a title
                    // and URL. The flag adds FLAG_ACTIVITY_NEW_TASK to the intent.
                    shopViewHolder.kefu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(((DetailsCrowdFuntingActivity) mContext).token)) {
                                ((DetailsCrowdFuntingActivity) mContext).showToast("请先登录");
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                //调用客服系统
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("title", "客服-会话");
                                intent.putExtra("url", "http://m.tb.cn/x.ent6mE");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // Appending "" turns the values into strings, so setText never receives them
                    // as a resource id.
                    shopViewHolder.commodityPutawayNum.setText(model.getData().getCrowdfundActivity().getIntroduce()+"");
                    shopViewHolder.collectNum.setText(model.getData().getCrowdfundActivity().getSupport()+"");
                    break;
                case details:
                    // Detail image paths arrive as one comma-separated string. Arrays.asList gives
                    // a fixed-size view, which is only read here.
                    String[] strs = model.getData().getCrowdfundActivity().getGoodsGraphicDetails().split(",");
                    List<String> list = Arrays.asList(strs);
                    final DetailsViewHolder detailsViewHolder = (DetailsViewHolder) viewHolder;
                    GridLayoutManager detailsLayoutManager = new GridLayoutManager(mContext,1);
                    // Both lists are cleared before the new chain starts, so a rebind shows only
                    // this chain's images. The shared inner adapter sees the empty list on its
                    // next notify.
                    mBList.clear();
                    listUrl.clear();
                    // Captured by both callbacks. Any later bind increments the field, which makes
                    // this chain's callbacks return without touching the lists.
                    final int generation = ++loadGeneration;
                    detailsViewHolder.img.setVisibility(View.VISIBLE);
                    // A new loader per bind, so each chain's listener stays attached to its own
                    // loader.
                    final MyGlide g = new MyGlide(mContext);
                    // Rejoins the split paths with commas. For example "a,b," splits into [a, b]
                    // and rejoins as "a,b", so urls has no trailing separator.
                    StringBuilder stringBuilder=new StringBuilder();
                    for (int j=0;j<list.size();j++){
                        stringBuilder.append(list.get(j));
                        if(j!=list.size()-1){
                            stringBuilder.append(",");
                        }
                    }
                    urls=stringBuilder.toString();
                    // The next image is requested only after the current one arrives, which keeps
                    // mBList in path order.
                    g.setBitmapListener(new BitmapsListener() {
                        @Override
                        public void onCropBitmap(List<Bitmap> bitmaps, String url) {
                            if (generation != loadGeneration) return;
                            // A null or empty result returns before requesting the next image. The
                            // chain stops there and the loading image stays visible.
                            if (bitmaps == null || bitmaps.size() == 0) return;
                            mBList.addAll(bitmaps);
                            for(int i=0;i<bitmaps.size();i++){
                                listUrl.add(imagePage);
                            }
                            imagePage += 1;
                            // The loading placeholder is hidden once every path has delivered.
                            if (imagePage >= list.size()) {
                                detailsViewHolder.img.setVisibility(View.GONE);
                            }
                            // While paths remain, this requests the next one. After the last path,
                            // if the price tip is on, it decodes the tip drawable and appends it
                            // without a listUrl entry, so tapping it opens nothing.
                            if(adapter!=null) {
                                adapter.notifyDataSetChanged();
                                if (imagePage < list.size()) {
                                    g.intoBigImg(Constant.BASE_URL + list.get(imagePage), mContext, true);
                                }else if(isShowTip){
                                    Resources r = mContext.getResources();
                                    Bitmap bmp = BitmapFactory.decodeResource(r,R.drawable.shop_tip, new BitmapFactory.Options());
                                    mBList.add(bmp);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onCropBitmap(Bitmap bitmap, String url) {
                            if (generation != loadGeneration) return;
                            if (bitmap == null) return;
                            mBList.add(bitmap);
                            listUrl.add(imagePage);
                            imagePage += 1;
                            if (imagePage >= list.size()) {
                                detailsViewHolder.img.setVisibility(View.GONE);
                            }
                                if(adapter!=null) {
                                    adapter.notifyDataSetChanged();
                                    if (imagePage < list.size()) {
                                        g.intoBigImg(Constant.BASE_URL + list.get(imagePage), mContext, true);
                                    }else if(isShowTip){
                                        Resources r = mContext.getResources();
                                        Bitmap bmp = BitmapFactory.decodeResource(r,R.drawable.shop_tip, new BitmapFactory.Options());
                                        mBList.add(bmp);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                        }
                    });
                    // When the joined paths are empty, which is also the case for an empty details
                    // string, no load starts and the placeholder is hidden. Otherwise the chain
                    // restarts at index 0.
                    if (!TextUtils.isEmpty(urls)) {
                        imagePage = 0;
                        g.intoBigImg(Constant.BASE_URL + list.get(imagePage), mContext,true);
                    } else {
                        detailsViewHolder.img.setVisibility(View.GONE);
                    }
                    // Maps the tapped bitmap to its source image through listUrl. Positions past
                    // the end, such as the appended tip image, are ignored.
                    adapter.setOnClickListener(new DetailsRecyclerView3Adapter.ItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (position >= listUrl.size()) return;
                            Intent intent = new Intent(mContext,
                                    PhotoViewActivity.class);
                            intent.putExtra("url", urls);
                            intent.putExtra("currentIndex",listUrl.get(position));
                            mContext.startActivity(intent);
                        }
                    });
                    // A one-column grid, so the detail images stack vertically.
                    detailsViewHolder.recyclerView.setLayoutManager(detailsLayoutManager);
                    detailsViewHolder.recyclerView.setAdapter(adapter);
                    break;
                case evaluate:
                    EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) viewHolder;
                    // The "all evaluations" button is behind the login check, but tapping the row
                    // itself opens the same screen without that check.
                    evaluateViewHolder.all_evaluation.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            if (TextUtils.isEmpty(((DetailsCrowdFuntingActivity) mContext).token)) {
                                ((DetailsCrowdFuntingActivity) mContext).showToast("请先登录");
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            } else {
                                Intent intent = new Intent(mContext, AllEvaluationActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    evaluateViewHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            Intent intent = new Intent(mContext, AllEvaluationActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case recommend:
                    RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
                    // Four empty Commodity placeholders shown in a two-column grid. Nothing from
                    // the model is used in this row.
                    List<Commodity> list1 = new ArrayList<>();
                    list1.add(new Commodity());
                    list1.add(new Commodity());
                    list1.add(new Commodity());
                    list1.add(new Commodity());
                    gridLayoutManager = new GridLayoutManager(mContext, 2);
                    searchListRecyclerViewAdapter = new SearchListRecyclerViewAdapter(mContext, list1);
                    recommendViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    recommendViewHolder.recyclerView.setAdapter(searchListRecyclerViewAdapter);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per section code. The row count does not depend on whether a model is set.
        return mList.size();
    }

    /**
     * Holds the banner, price, funding progress, avatar and hint views of the commodity row. Some
     * fields are looked up here but never bound in onBindViewHolder.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;
        private TextView storePrice;//商品价格
        private TextView marketPrice;//商品原价
        private TextView priceDesc;//价格说明
        private TextView freightTemplateInfo;//运费规则说明
        private TextView commodity_name, activity_name;//商品名称
        private RelativeLayout product_parameter, select_specification;//产品参数 选择参数
        private TextView zhichi;//立即支持
        private TextView commodity_all_price, commodity_cotent;
        private MyProgressBar progressBar;//进度条
        private TextView need_price, people_count, remaining_time;//目标金额，达到人数，剩余时间
        /**
         * The six avatar slots, which the bind code fills in order.
         */
        private ImageView img1, img2, img3, img4, img5, img6;
        private TextView imgt;
        private TextView tips,tips2;
        private TextView crowd_count,crowd_else_count;

        public CommodityViewHolder(View v) {
            super(v);
            convenient_banner = (ConvenientBanner) v.findViewById(R.id.convenient_banner);
            storePrice = (TextView) v.findViewById(R.id.storePrice);
            marketPrice = (TextView) v.findViewById(R.id.marketPrice);
            priceDesc = (TextView) v.findViewById(R.id.priceDesc);
            freightTemplateInfo = (TextView) v.findViewById(R.id.freightTemplateInfo);
            commodity_name = (TextView) v.findViewById(R.id.commodity_name);
            activity_name = (TextView) v.findViewById(R.id.activity_name);
            product_parameter = (RelativeLayout) v.findViewById(R.id.product_parameter);
            select_specification = (RelativeLayout) v.findViewById(R.id.select_specification);
            zhichi = (TextView) v.findViewById(R.id.zhichi);
            commodity_all_price = (TextView) v.findViewById(R.id.commodity_all_price);
            commodity_cotent = (TextView) v.findViewById(R.id.commodity_cotent);
            progressBar = (MyProgressBar) v.findViewById(R.id.progress);
            need_price = (TextView) v.findViewById(R.id.need_price);
            people_count = (TextView) v.findViewById(R.id.people_count);
            remaining_time = (TextView) v.findViewById(R.id.remaining_time);

            img1=(ImageView)v.findViewById(R.id.img1);
            img2=(ImageView)v.findViewById(R.id.img2);
            img3=(ImageView)v.findViewById(R.id.img3);
            img4=(ImageView)v.findViewById(R.id.img4);
            img5=(ImageView)v.findViewById(R.id.img5);
            img6=(ImageView)v.findViewById(R.id.img6);
            imgt=(TextView)v.findViewById(R.id.imgt);
            tips=(TextView)v.findViewById(R.id.tips);
            tips2=(TextView)v.findViewById(R.id.tips2);
            crowd_count=(TextView)v.findViewById(R.id.crowd_count);
            crowd_else_count=(TextView)v.findViewById(R.id.crowd_else_count);
        }
    }


    /**
     * Holds the shop card views. Each of them except root_layout gets a listener when the row
     * binds.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView store_img;
        private TextView store_name, commodityPutawayNum, collectNum;
        private LinearLayout root_layout;
        private TextView store_tag;//店铺标签
        private TextView kefu;

        public ShopViewHolder(View v) {
            super(v);
            store_img = (ImageView) v.findViewById(R.id.store_img);
            store_name = (TextView) v.findViewById(R.id.store_name);
            commodityPutawayNum = (TextView) v.findViewById(R.id.commodityPutawayNum);
            collectNum = (TextView) v.findViewById(R.id.collectNum);
            root_layout = (LinearLayout) v.findViewById(R.id.root_layout);
            store_tag = (TextView) v.findViewById(R.id.store_tag);
            kefu = (TextView) v.findViewById(R.id.kefu);
        }
    }

    /**
     * recyclerView shows the detail bitmaps, and img is the loading placeholder hidden when the
     * chain ends.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ImageView img;

        public DetailsViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }

    /**
     * Only the two click targets, all_evaluation and root_layout, are used when binding. The other
     * views are looked up but left as inflated.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private Button all_evaluation;
        private TextView evaluateTotal;//好评率
        private ImageView headImg;//头像
        private TextView nickname, no_content, content, data_time;//用户昵称，无评价内容，评价内容，评价时间
        private LinearLayout root_layout;
        private RelativeLayout yes_evaluate;//有评价时的布局

        public EvaluateViewHolder(View v) {
            super(v);
            all_evaluation = (Button) v.findViewById(R.id.all_evaluation);
            evaluateTotal = (TextView) v.findViewById(R.id.evaluateTotal);
            headImg = (ImageView) v.findViewById(R.id.headImg);
            nickname = (TextView) v.findViewById(R.id.nickname);
            no_content = (TextView) v.findViewById(R.id.no_content);
            content = (TextView) v.findViewById(R.id.content);
            data_time = (TextView) v.findViewById(R.id.data_time);
            root_layout = (LinearLayout) v.findViewById(R.id.root_layout);
            yes_evaluate = (RelativeLayout) v.findViewById(R.id.yes_evaluate);
        }
    }

    /**
     * Holds the grid for the recommend row.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public RecommendViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            // Added in the constructor so each holder gets the spacing decoration once. Adding it
            // in onBindViewHolder would stack a new decoration on every rebind.
            recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(mContext, 3), false));
        }
    }
    //释放图片空间
    public void recycleBitmap() {
        // Skips bitmaps that are already recycled, so calling this twice is harmless. The list is
        // not cleared, so the inner adapter still holds these bitmaps and must no longer draw
        // them.
        for (int i = 0; i < mBList.size(); i++) {
            if(!mBList.get(i).isRecycled()){
                mBList.get(i).recycle();
            }
        }
    }

}
