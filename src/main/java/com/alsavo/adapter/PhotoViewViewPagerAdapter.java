/*
 * Shows one zoomable image per page of a ViewPager, building each page in code from a list of
 * image paths. Each page is a full-size SubsamplingScaleImageView added to the container. Its
 * image is requested through MyGlide with Constant.BASE_URL in front of the path, and the bitmap
 * comes back through a BitmapsListener that sets it and picks the minimum scale type. Tapping a
 * page finishes the host activity, so the context must be a PhotoViewActivity. destroyItem removes
 * the same view that instantiateItem returned, and isViewFromObject matches the two by identity.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.utils.BitmapsListener;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.ScreenUtils;

import java.util.List;

public class PhotoViewViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;
    public  PhotoViewViewPagerAdapter(Context context, List<String> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem( ViewGroup container,  int position) {
       // Final so that the anonymous listener and click handler below can reach the page they
       // belong to.
       final SubsamplingScaleImageView view = new SubsamplingScaleImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_1A1A1A));
        // The page is attached before the image is loaded, so it shows the dark background until
        // the bitmap arrives.
        container.addView(view);
        MyGlide glide = new MyGlide(mContext);
        glide.intoBigImg(Constant.BASE_URL+mList.get(position), mContext,false);
        glide.setBitmapListener(new BitmapsListener() {
            @Override
            public void onCropBitmap(Bitmap bitmap, String url) {
                view.setImage(ImageSource.bitmap(bitmap));
                // Images taller than the screen are cropped to fill, others fit inside
                if ((float) bitmap.getHeight()/bitmap.getWidth()> (float) ScreenUtils.getScreenHeight(mContext)/ScreenUtils.getScreenWidth(mContext)){
                       // Example: an image of 1080x2400 (ratio 2.22) on a 1080x1920 screen (ratio
                       // 1.78) takes this branch; an image of 1920x1080 (ratio 0.56) takes the
                       // next one.
                       view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                }else {
                    view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                }
                if (bitmap==null){
                    bitmap.isRecycled();
                }
            }

            @Override
            public void onCropBitmap(List<Bitmap> listBitmaps, String url) {

            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoViewActivity)mContext).finish();
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key object.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Reads the size of the list the adapter was given, so later changes to that list show up
        // on the next count.
        return mList.size();
    }
}
