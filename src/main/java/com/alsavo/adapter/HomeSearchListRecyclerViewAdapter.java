/*
 * Shows commodity search results as RecyclerView cells with a square thumbnail, store name, title
 * and price, plus an optional tag badge and a limit label, and opens the detail screen on tap.
 * onBindViewHolder builds a thumbnail URL from the first entry of the item's comma-separated image
 * list and passes it to showThumb. showThumb drives the WHDraweeView through a Fresco controller
 * with a resized request. Badge and label visibility are set both ways on every bind because
 * holders are recycled.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alsavo.R;
import com.alsavo.model.CommodityHome;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.WHDraweeView;

import java.util.List;

public class HomeSearchListRecyclerViewAdapter extends RecyclerView.Adapter<HomeSearchListRecyclerViewAdapter.MyViewHolder>{

    private Context mContext;
    private List<CommodityHome> list;

    public HomeSearchListRecyclerViewAdapter(Context context, List<CommodityHome> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.search_home_list_recy_item, null);
        return new MyViewHolder(view);
    }


    /**
     * Does nothing when thumb is null or empty, or when the view is null. Otherwise it requests a
     * decode of about 200dp by 200dp through ResizeOptions and passes the view's current
     * controller as the old one, so Fresco can reuse it when the holder is rebound.
     */
    public void showThumb(SimpleDraweeView draweeView, String thumb) {
        if (thumb == null || "".equals(thumb)) {
            return;
        }
        if (draweeView == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumb))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(draweeView.getContext(), 200), DensityUtil.dip2px(draweeView.getContext(), 200)))//大图片重置大小
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                }).build();
        draweeView.setController(controller);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.imageView.setRatio(1,1);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The badge shows only for the exact tag string OFFSHORE_PURCHASE; a null or any other tag
        // value hides it.
        if(list.get(position).getTags()!=null&&list.get(position).getTags().equals("OFFSHORE_PURCHASE")){
            holder.haiwai_tag.setVisibility(View.VISIBLE);
        }else{
            holder.haiwai_tag.setVisibility(View.GONE);
        }
        String imgUrls="";
        // Only the first comma-separated path is used: "a.jpg,b.jpg" yields BASE_URL + "a.jpg"
        // plus the x-oss-process query for a padded 300x300 webp. A null image string throws here.
        String[] arr = list.get(position).getGoodsTitileImgUrls().split(",");
        imgUrls = com.alsavo.Constant.BASE_URL+ arr[0]+"?x-oss-process=image/resize,m_pad,h_300,w_300/format,webp";
        showThumb(holder.imageView, imgUrls);

        // Made visible on every bind, whatever state the recycled view had before.
        holder.store_name.setVisibility(View.VISIBLE);
        holder.store_name.setText(list.get(position).getStoreName()==null?"":list.get(position).getStoreName());
        holder.title_txt.setText(list.get(position).getGoodsName());
        holder.price_txt.setText(list.get(position).getStorePrice());
        // The limit label shows only when limitsNum is positive; zero or a negative value hides
        // it.
        if(list.get(position).getLimitsNum()>0){
            holder.label_limit_count.setVisibility(View.VISIBLE);
        }else{
            holder.label_limit_count.setVisibility(View.GONE);
        }

        // Copied into a final local at bind time, so a tap sends the id of the item bound to this
        // holder at that moment as an int extra.
        final int commodityId = list.get(position).getCommodityId();
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext,DetailsActivity.class);
                intent.putExtra("commodityId",commodityId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private WHDraweeView imageView;
        private TextView title_txt,price_txt;
        private LinearLayout parent_layout;
        private TextView store_name,label_limit_count;
        private ImageView haiwai_tag;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title_txt = itemView.findViewById(R.id.title_txt);
            price_txt = itemView.findViewById(R.id.price_txt);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            store_name = itemView.findViewById(R.id.tv_store);
            label_limit_count = itemView.findViewById(R.id.label_limit_count);
            haiwai_tag = itemView.findViewById(R.id.haiwai_tag);
        }

        public void setImageView(int position) {
            String[] arr = list.get(position).getGoodsTitileImgUrls().split(",");
            String imgUrl = com.alsavo.Constant.BASE_URL+ arr[0]+"?x-oss-process=image/resize,m_pad,h_300,w_300/format,webp";
            showThumb(imageView,imgUrl);
        }
    }
}
