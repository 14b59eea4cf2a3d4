package com.alsavo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.alsavo.Constant;
import com.alsavo.model.ActivityModel;

/**
 * Banner page holder for the home, business and VIP banners. The page is a RelativeLayout whose
 * click handlers read it by child index: 0 the image, 1 a hidden TextView with the fromType as
 * text and the target (an id or a page address) as tag, 2 a hidden TextView with the jump type as
 * tag (0 or -1 activity, 1 shop, 2 web page, 3 commodity). Set the click listener before views are
 * created.
 */
public class NewBannerHolder implements Holder<ActivityModel> {
    private ImageView imageView;
    private TextView title, type;
    private NoDoubleClickListener listener;

    public void setOnClickListener(NoDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        title = new TextView(context);
        type = new TextView(context);
        title.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        layout.addView(imageView);
        layout.addView(title);
        layout.addView(type);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }

    @Override
    public void UpdateUI(Context context, int position, ActivityModel data) {
        // The image URL wins over the picture address, as in ImgBannerHolder.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            MyGlide.intoImg(Constant.BASE_URL + data.getImageUrl(), imageView, context);
        } else if (!TextUtils.isEmpty(data.getPictureAddress())) {
            MyGlide.intoImg(Constant.BASE_URL + data.getPictureAddress(), imageView, context);
        }
        title.setText(data.getFromType() + "");
        // activityType carries the jump type; without one the page opens its activity (-1). The
        // target is the activityId, for a web page (2) the server's page h5/banner/<activityId>.
        type.setTag(TextUtils.isEmpty(data.getActivityType()) ? "-1" : data.getActivityType());
        title.setTag("2".equals(type.getTag()) ? Constant.H5URL + "banner/" + data.getActivityId() : data.getActivityId() + "");
    }
}
