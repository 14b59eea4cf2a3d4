package com.alsavo.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item a fixed gap on its right and below it.
 */
public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int right;
    private int bottom;

    public BottomSpaceItemDecoration(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
