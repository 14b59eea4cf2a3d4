package com.alsavo.utils;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives a loaded image from MyGlide, either whole or cut into pieces.
 */
public interface BitmapsListener {
    void onCropBitmap(List<Bitmap> bitmaps, String url);

    void onCropBitmap(Bitmap bitmap, String url);
}
