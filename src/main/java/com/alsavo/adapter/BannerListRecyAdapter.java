/*
 * Shows one RecyclerView with two kinds of rows: first each URL in imgs as a plain image, then
 * each commodity as a card with a square image, a title and a price. Tapping a card opens
 * DetailsActivity. Positions are split at imgs.size(): positions below it use view type 0 and
 * index imgs directly. Positions at or above it use type 1 and index commodities at position minus
 * imgs.size(). The static showThumb helper loads a resized image into a Fresco SimpleDraweeView
 * and does not depend on any adapter state.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class BannerListRecyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> imgs;
    private List<Commodity> commodities;

    public BannerListRecyAdapter(List<String> imgs, List<Commodity> commodities, Context mContext) {
        this.mContext = mContext;
        this.imgs = imgs;
        this.commodities = commodities;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images, positions 0 to 2 are image rows, and position 3 is a commodity row that
        // maps to commodities.get(0).
        if (position < imgs.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Each view type gets its own layout and holder, and onBindViewHolder casts the holder
            // using the same type split.
            View itemView = View.inflate(mContext, R.layout.details_item5_gridview_item, null);
            holder = new ImgViewHolder(itemView);

        } else {
            View itemView = View.inflate(mContext, R.layout.search_list_recy_item, null);
            holder = new CommodityViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
                // Image rows use the position unchanged, because they come first; the stored path
                // is relative and is prefixed with Constant.BASE_URL.
                MyGlide.intoImg(Constant.BASE_URL + imgs.get(position), imgViewHolder.imageView, mContext);
                break;
            case 1:
                CommodityViewHolder commodityViewHolder = (CommodityViewHolder) holder;
                // The commodity image asks for a 1:1 ratio and FIT_CENTER, so the whole picture
                // fits inside a square cell.
                commodityViewHolder.imageView.setRatio(1,1);
                commodityViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The index is offset by imgs.size(), so with 3 images, position 5 reads
                // commodities.get(2).
                MyGlide.intoImg(Constant.BASE_URL + commodities.get(position - imgs.size()).getGoodsTitileImgUrls(), commodityViewHolder.imageView, mContext);
                commodityViewHolder.title_txt.setText(commodities.get(position - imgs.size()).getGoodsName());
                commodityViewHolder.price_txt.setText(commodities.get(position - imgs.size()).getStorePrice());
                commodityViewHolder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        // The intent passes the tapped commodity's id under the key "commodityId",
                        // recomputing the index from the position captured at bind time.
                        Intent intent=new Intent(mContext,DetailsActivity.class);
                        intent.putExtra("commodityId",commodities.get(position - imgs.size()).getCommodityId());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }

    }

    /**
     * 显示缩略图
     *
     * @param simpleDraweeViewthis
     * @param uri
     */
    public static void showThumb(SimpleDraweeView simpleDraweeViewthis, String uri) {

        // Returns without doing anything when the uri is null or empty or the view is null.
        if (uri == null || "".equals(uri)) {
            return;
        }
        if (simpleDraweeViewthis == null) {
            return;
        }


        // Progressive rendering is enabled, and the image is requested resized to 200 dp by 200
        // dp, converted to pixels for the view's context.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(simpleDraweeViewthis.getContext(), 200), DensityUtil.dip2px(simpleDraweeViewthis.getContext(), 200)))
                .build();

        // Passing the view's current controller as the old controller lets Fresco reuse it when
        // the view is loaded again.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeViewthis.getController());
        // The listener overrides nothing, so it reacts to no load events.
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            //here you can get the actual size of downloaded bitmap
        });
        DraweeController controller = builder.build();
        simpleDraweeViewthis.setController(controller);
    }

    @Override
    public int getItemCount() {
        // Both branches give the same total, imgs.size() plus commodities.size(); for example, 0
        // images and 5 commodities gives 5 either way.
        return imgs.size() != 0 ? imgs.size() + commodities.size() : commodities.size();
    }

    /**
     * Holds the card views of a commodity row; parent_layout is the area that receives taps.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private WHImageView imageView;
        private TextView title_txt;
        private TextView price_txt;
        private FrameLayout parent_layout;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            imageView = (WHImageView) itemView.findViewById(R.id.imageView);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            price_txt = (TextView) itemView.findViewById(R.id.price_txt);
            parent_layout = (FrameLayout) itemView.findViewById(R.id.parent_layout);

        }
    }

    /**
     * Holds the single image view of an image row.
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_list);
        }
    }
}
