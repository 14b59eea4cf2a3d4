/*
 * Builds banner pages from the list shared with HzSDKBannerViewNew. a(...) rewrites that list and
 * calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then drops
 * every page and asks instantiateItem again. instantiateItem starts a Glide load with an optional
 * placeholder and size.
 */
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelnovik.hezisdk.bean.a;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pages of HzSDKBannerViewNew. It fills the view's own image list: with more than one banner the
 * list is last, all banners, first, so the view can wrap from page 0 and the last page. Each page
 * is an ImageView tagged with its banner and clicked through to the view.
 */
public class HzSDKBannerAdapterNew extends PagerAdapter {
    private Context context;
    /**
     * The list object handed in by the caller; a(...) clears and refills it in place rather than
     * replacing it, so the caller's reference sees the new order.
     */
    private List<a> images;
    private View.OnClickListener clickListener;
    /**
     * Held weakly; once the bitmap has been collected, pages load without a placeholder.
     */
    WeakReference<Bitmap> defaultBitmap;
    /**
     * Glide override size in pixels, applied only when both width and height are positive.
     */
    private int width;
    private int height;
    ImageView.ScaleType scaleType;

    public HzSDKBannerAdapterNew(Context context, List<a> images, View.OnClickListener clickListener,
                                 WeakReference<Bitmap> defaultBitmap, int width, int height, ImageView.ScaleType scaleType) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        this.defaultBitmap = defaultBitmap;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    /**
     * Replaces the banners; null or empty leaves no page.
     */
    public void a(List<a> data) {
        images.clear();
        if (data != null && !data.isEmpty()) {
            // e.g. banners [A, B, C] become [C, A, B, C, A], five pages; a single banner stays [A]
            // with no wrap copies.
            if (data.size() > 1) {
                images.add(data.get(data.size() - 1));
                images.addAll(data);
                images.add(data.get(0));
            } else {
                images.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        a item = images.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType != null ? scaleType : ImageView.ScaleType.FIT_XY);
        // The tag lets the one shared click listener read the banner from whichever view was
        // tapped.
        imageView.setTag(item);
        imageView.setOnClickListener(clickListener);
        RequestBuilder<Drawable> request = Glide.with(context).load(item.b);
        Bitmap bitmap = defaultBitmap == null ? null : defaultBitmap.get();
        if (bitmap != null) {
            request = request.apply(RequestOptions.placeholderOf(new BitmapDrawable(context.getResources(), bitmap)));
        }
        if (width > 0 && height > 0) {
            request = request.apply(RequestOptions.overrideOf(width, height));
        }
        // into(imageView) only starts the load; the view is added and returned at once, and
        // isViewFromObject relies on that returned object being the view itself.
        request.into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the ImageView, so removing it from the container is all the cleanup
        // this method does.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * New data rebuilds every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
