/*
 * Shows search results as product cells. Each Commodity gives a square image, a name and a store
 * price, plus an optional store name. An overseas tag appears when its tags equal
 * "OFFSHORE_PURCHASE", and a limit label appears when its purchase limit is positive. Images load
 * through MyGlide from the first comma-separated image path, with an image-processing query
 * appended. Tapping a cell opens the product details activity with the commodity id. The static
 * showThumb helper loads images into a Fresco SimpleDraweeView on its own and is not called by
 * onBindViewHolder.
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
import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class SearchListRecyclerViewAdapter extends RecyclerView.Adapter<SearchListRecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    private List<Commodity> list;

    public SearchListRecyclerViewAdapter(Context mContext, List<Commodity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.search_list_recy_item, null);
        return new MyViewHolder(view);
    }

    /**
     * Returns silently for a null or empty URL or a null view. Otherwise it builds a progressively
     * rendered request, decoded at 200 dp square converted to pixels for the view's context.
     */
    public static void showThumb(SimpleDraweeView draweeView, String url) {
        if (url == null || "".equals(url)) {
            return;
        }

        if (draweeView == null) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(draweeView.getContext(),200), DensityUtil.dip2px(draweeView.getContext(), 200)))
                .build();
        // Passing the view's current controller as the old controller lets Fresco reuse it instead
        // of building a new one; the empty BaseControllerListener reacts to no events.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A 1:1 ratio with FIT_CENTER keeps the padded 300x300 image fully visible inside the
        // square cell.
        holder.imageView.setRatio(1, 1);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The check is exact whole-string equality, not a substring match. Both branches set
        // visibility because holders are recycled, so a previous item's tag state would otherwise
        // persist.
        if (list.get(position).getTags() != null&&list.get(position).getTags().equals("OFFSHORE_PURCHASE")){
            holder.haiwai_tag.setVisibility(View.VISIBLE);
        }else {
            holder.haiwai_tag.setVisibility(View.GONE);
        }

        // Only the first entry of the comma-separated path list is used, so "a.jpg,b.jpg" becomes
        // BASE_URL + "a.jpg?x-oss-process=image/resize,m_pad,h_300,w_300", which asks the image
        // service for a padded 300x300 resize.
        MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls().split(",")[0]+"?x-oss-process=image/resize,m_pad,h_300,w_300",
                holder.imageView, holder.imageView.getContext());
        // The store row is hidden when the name is null or empty, and it is shown with the name
        // otherwise.
        if (list.get(position).getStoreName() != null && !list.get(position).getStoreName().equals("")) {
            holder.ll_store.setVisibility(View.VISIBLE);
            holder.store_name.setText(list.get(position).getStoreName());
        } else {
            holder.ll_store.setVisibility(View.GONE);
        }

        holder.title_txt.setText(list.get(position).getGoodsName());
        holder.price_txt.setText(list.get(position).getStorePrice());
        // Only a positive limit shows the label; zero or a negative value hides it.
        if (list.get(position).getLimitsNum() > 0) {
            holder.label_limit_count.setVisibility(View.VISIBLE);
        } else {
            holder.label_limit_count.setVisibility(View.GONE);
        }

        // The click uses the final position captured at bind time to look up the commodity id.
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId", list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private WHImageView imageView;
        private TextView title_txt;
        private TextView price_txt;
        private FrameLayout parent_layout;
        private LinearLayout ll_store;
        private TextView store_name;
        private TextView label_limit_count;
        private ImageView haiwai_tag;

        public MyViewHolder(View view) {
            super(view);
            imageView = (WHImageView) view.findViewById(R.id.imageView);
            title_txt = (TextView) view.findViewById(R.id.title_txt);
            price_txt = (TextView) view.findViewById(R.id.price_txt);
            parent_layout = (FrameLayout) view.findViewById(R.id.parent_layout);
            ll_store = (LinearLayout) view.findViewById(R.id.ll_store);
            store_name = (TextView) view.findViewById(R.id.tv_store);
            label_limit_count = (TextView) view.findViewById(R.id.label_limit_count);
            haiwai_tag = (ImageView) view.findViewById(R.id.haiwai_tag);
        }
    }


}
