/*
 * Supplies the guide pages for a ConvenientBanner: createView must run first to build and keep the
 * FIT_XY ImageView, and UpdateUI then sets the Integer drawable id on that same view.
 */
package com.alsavo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Guide page holder: each page shows one image resource full screen.
 */
public class StartGuideBannerHolder implements Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
