/*
 * Builds a shop home page as a vertical list whose rows are chosen by mList, where each entry is a
 * view-type code: HEAD for an activity banner, BODY for a column of shop title images and FOOT for
 * a two-column commodity grid. Rows are created from mList alone but are bound only after setData
 * supplies a ShopHomeModel, so until then each row stays empty. Each bind reads its part of the
 * model, and BODY and FOOT each build a fresh nested RecyclerView with its own adapter and layout
 * manager.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.alsavo.R;
import com.alsavo.model.ActivityModel;
import com.alsavo.model.Commodity;
import com.alsavo.model.ShopHomeModel;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.ImgBannerHolder;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.Arrays;
import java.util.List;

public class ShopHomeFragmentRecyAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes; every value in mList must be one of these three, because onCreateViewHolder
     * has no case for any other value.
     */
    public static final int HEAD = 0;
    public static final int BODY = 1;
    public static final int FOOT = 2;

    /**
     * One entry per row, holding that row's view type; for example [HEAD, BODY, FOOT] gives three
     * rows in that order.
     */
    private List<Integer> mList;
    private Context mContext;

    private ShopHomeModel model;


    public ShopHomeFragmentRecyAdapter(List<Integer> mList, Context mContext){
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Stores the model and rebinds every row so the sections fill in; calling it again replaces
     * all section content.
     */
    public void setData(ShopHomeModel model){
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is the stored code itself, so getItemCount and getItemViewType both
        // follow mList.
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case HEAD:
                View view = LayoutInflater.from(mContext).inflate(R.layout.shop_fragment_recy_head,parent,false);
                holder = new HeadViewHolder(view);
                break;
            case BODY:
                // BODY and FOOT inflate the same layout and differ only in holder type and in how
                // their inner list is set up.
                view = LayoutInflater.from(mContext).inflate(R.layout.shop_fragment_body_foot,parent,false);
                holder = new BodyViewHolder(view);
                break;
            case FOOT:
                view = LayoutInflater.from(mContext).inflate(R.layout.shop_fragment_body_foot,parent,false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no model yet nothing is bound; the rows still exist from mList but show their empty
        // layouts.
        if(model != null) {
            switch (getItemViewType(position)) {
                case HEAD:
                    HeadViewHolder holder1 = (HeadViewHolder) holder;
                    if (model.getData().getStoreActivity() != null) {
                        final List<ActivityModel> list = model.getData().getStoreActivity();
                        // A single banner page does not loop, while zero or several pages do.
                        if (list != null && list.size() == 1) {
                            holder1.convenient_banner.setCanLoop(false);
                        } else {
                            holder1.convenient_banner.setCanLoop(true);
                        }
                        // Pages come from the store activities. They turn automatically every 3000
                        // ms, can also be swiped, and use the two shop_banner_point drawables as
                        // selected and unselected indicators aligned to the right.
                        holder1.convenient_banner.setPages(new CBViewHolderCreator<ImgBannerHolder>() {
                            @Override
                            public ImgBannerHolder createHolder() {
                                ImgBannerHolder h = new ImgBannerHolder();
                                h.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        super.onNoDoubleClick(view);
                                        Intent intent = new Intent(mContext, BannerListActivity.class);
                                        // The click handler reads its parameters back from the
                                        // page view: the clicked view is taken as a RelativeLayout
                                        // whose second child is a TextView carrying the type in
                                        // its tag and the activity id in its text, so
                                        // ImgBannerHolder must build pages in that shape.
                                        RelativeLayout layout = (RelativeLayout) view;
                                        TextView t = (TextView) layout.getChildAt(1);
                                        intent.putExtra("fromType", "" + t.getTag().toString());
                                        intent.putExtra("activityId", "" + t.getText().toString());
                                        LogUtils.d("参数", t.getTag().toString() + "\t" + t.getText().toString());
                                        mContext.startActivity(intent);
                                    }
                                });
                                // Page corners are rounded by 5 dp converted to pixels.
                                h.setRound(DensityUtil.dip2px(mContext,5));
                                return h;
                            }

                        }, list).setPageIndicator(new int[]{R.drawable.shop_banner_point_selected, R.drawable.shop_banner_point_noselected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                .startTurning(3000).setManualPageable(true);
                    }
                    break;
                case BODY:
                    BodyViewHolder h1 = (BodyViewHolder) holder;
                    // The section is filled only when the shop's title URL string is non-empty;
                    // the string is split on commas into one image per row.
                    if (!TextUtils.isEmpty(model.getData().getSelectShopInfo().getTitleUrl())) {
                        final LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
                        h1.recyclerView.setLayoutManager(manager1);
                        final List imgList = Arrays.asList(model.getData().getSelectShopInfo().getTitleUrl().split(","));
                        DetailsRecyclerView2Adapter adapter1 = new DetailsRecyclerView2Adapter(mContext, imgList);
                        adapter1.setOnClickListener(new DetailsRecyclerView2Adapter.ItemClickListener() {
                            @Override
                            public void onClick(int clickedPosition) {
                                // Any image tap opens PhotoViewActivity with the whole list joined
                                // back with commas, not only the tapped image.
                                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                                intent.putExtra("url", TextUtils.join(",", imgList));
                                mContext.startActivity(intent);
                            }
                        });
                        h1.recyclerView.setAdapter(adapter1);

                        // Turning off nested scrolling lets the outer list do the scrolling for
                        // the inner one.
                        h1.recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
                case FOOT:
                    FootViewHolder h2 = (FootViewHolder) holder;
                    if (model.getData().getCommodityInfoList() != null) {
                        List<Commodity> commodityInfoList = model.getData().getCommodityInfoList();
                        // Commodities are shown two per row through SearchListRecyclerViewAdapter.
                        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                        h2.recyclerView.setLayoutManager(manager);
                        SearchListRecyclerViewAdapter adapter2 = new SearchListRecyclerViewAdapter(mContext, commodityInfoList);
                        h2.recyclerView.setAdapter(adapter2);
                        h2.recyclerView.setNestedScrollingEnabled(false);
                    }
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HeadViewHolder extends  RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;
        public HeadViewHolder(View view) {
            super(view);
            this.convenient_banner = (ConvenientBanner)view.findViewById(R.id.convenient_banner);
        }
    }
    class BodyViewHolder extends  RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public BodyViewHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        }
    }
    class FootViewHolder extends  RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public FootViewHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
            // The spacing decoration is added once when the holder is created, so rebinding does
            // not stack extra spacing; it uses 2 columns and 3 dp converted to pixels.
            this.recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(mContext, 3), false));
        }
    }

}
