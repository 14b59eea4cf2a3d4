/*
 * Builds and fills one page of a ConvenientBanner carousel from an ActivityModel. createView
 * assembles a RelativeLayout holding the image plus two hidden TextViews. It uses the corner
 * radius, scale type and click listener set beforehand, so those setters only affect views created
 * after they are called. UpdateUI then loads the picture and stores the activity id, source type
 * and page position in the hidden views.
 */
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
import com.alsavo.widget.RoundCornerImageView;

public class ImgBannerHolder implements Holder<ActivityModel> {
    private ImageView imageView;
    private RelativeLayout layout;
    private TextView title, index;
    private ImageView.ScaleType type = null;
    private NoDoubleClickListener listener;
    private int round;

    public void setOnClickListener(NoDoubleClickListener listener) {
        this.listener = listener;
    }

    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override

    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        layout = new RelativeLayout(context);
        layout.setLayoutParams(params);

        // A nonzero round picks the rounded-corner image view; 0, the default, gives a plain
        // ImageView.
        if (round != 0) {
            imageView = new RoundCornerImageView(context, round);
        } else {
            imageView = new ImageView(context);
        }
        // FIT_XY is the default scale; a type set through setImageScaleType overrides it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (type != null) {
            imageView.setScaleType(type);
        }

        imageView.setLayoutParams(params);

        title = new TextView(context);
        index = new TextView(context);
        title.setVisibility(View.GONE);
        index.setVisibility(View.GONE);

        layout.addView(imageView);
        layout.addView(title);
        layout.addView(index);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }

    public void setImageScaleType(ImageView.ScaleType t) {
        this.type = t;
    }

    @Override
    public void UpdateUI(Context context, int position, ActivityModel data) {
        // imageUrl takes priority over pictureAddress, and each is prefixed with the base URL. If
        // both are empty, nothing is loaded and the view keeps whatever image it last showed.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            MyGlide.intoImg(Constant.BASE_URL + data.getImageUrl(), imageView, context);
        }else if (!TextUtils.isEmpty(data.getPictureAddress())) {
            MyGlide.intoImg(Constant.BASE_URL + data.getPictureAddress(), imageView, context);
        }



        title.setText(data.getActivityId() + "");
        title.setTag(data.getFromType());
        index.setText(position + "");


    }

    public void setRound(int round) {
        this.round = round;
    }
}
