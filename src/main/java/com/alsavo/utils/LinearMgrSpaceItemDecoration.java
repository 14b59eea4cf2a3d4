package com.alsavo.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap between the items of a linear list. Type 1: horizontal list, gap on each item's left. Type 2
 * (default): vertical list, gap above each item (top) or below it (top false). firstTop decides
 * whether the first item also gets a gap before it.
 */
public class LinearMgrSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int type = 2;
    private boolean top = true;
    private boolean firstTop = true;

    public LinearMgrSpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setFirstTop(boolean firstTop) {
        this.firstTop = firstTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (type == 1) {
            if (!first || firstTop) {
                outRect.left = space;
            }
        } else if (top) {
            if (!first || firstTop) {
                outRect.top = space;
            }
        } else {
            outRect.bottom = space;
            if (first && firstTop) {
                outRect.top = space;
            }
        }
    }
}
