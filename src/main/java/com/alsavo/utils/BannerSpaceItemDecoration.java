package com.alsavo.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * For a two-column grid whose first size items are full-width banner images: the images get no
 * gap, the items after them are spaced as a two-column grid.
 */
public class BannerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int size;

    public BannerSpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * Number of leading banner items.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < size) {
            return;
        }
        int index = position - size;
        if (index % 2 == 0) {
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
        }
        outRect.top = space;
    }
}
