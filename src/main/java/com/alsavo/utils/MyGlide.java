package com.alsavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Glide image loading and its cache. An instance loads big images as bitmaps for its
 * BitmapsListener.
 */
public class MyGlide {

    /**
     * Tallest piece a cropped image is cut into, in pixels.
     */
    private static final int MAX_PIECE_HEIGHT = 2048;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private BitmapsListener bitmapListener;

    public MyGlide(Context context) {
        this.mContext = context;
    }

    public void setBitmapListener(BitmapsListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /**
     * Loads url at full size. With isCrop, an image taller than MAX_PIECE_HEIGHT reaches the
     * listener as pieces from top to bottom; otherwise it comes whole. Delivery is posted to the
     * main thread, so a listener set right after this call still gets it. A failed load delivers
     * nothing.
     */
    public void intoBigImg(final String url, Context context, final boolean isCrop) {
        Glide.with(context != null ? context : mContext).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                final List<Bitmap> pieces = new ArrayList<>();
                if (isCrop && resource.getHeight() > MAX_PIECE_HEIGHT) {
                    for (int y = 0; y < resource.getHeight(); y += MAX_PIECE_HEIGHT) {
                        int height = Math.min(MAX_PIECE_HEIGHT, resource.getHeight() - y);
                        pieces.add(Bitmap.createBitmap(resource, 0, y, resource.getWidth(), height));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmapListener == null) {
                            return;
                        }
                        if (pieces.isEmpty()) {
                            bitmapListener.onCropBitmap(resource, url);
                        } else {
                            bitmapListener.onCropBitmap(pieces, url);
                        }
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogUtils.d("MyGlide", "图片加载失败 " + url);
            }
        });
    }

    public static void intoImg(String url, ImageView imageView, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Size of Glide's disk cache, formatted like DataCleanManager.getTotalCacheSize.
     */
    public static String getCacheSize(Context context) {
        return DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Clears the memory cache now and the disk cache on a background thread.
     */
    public static void clearImageAllCache(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        clearImageMemoryCache(context);
    }

    /**
     * Glide clears its memory cache on the main thread only; elsewhere this does nothing.
     */
    public static void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
