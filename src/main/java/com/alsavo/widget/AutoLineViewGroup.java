/*
 * Lays children out in rows, left to right, and starts a new row when the next child does not fit
 * in the width left. onMeasure measures every child first and, for AT_MOST or UNSPECIFIED mode,
 * takes its height from getDesiredHeight; onLayout places the children with the same row-breaking
 * arithmetic, so the two must be changed together. Only measured sizes and padding are used, and
 * gone children take no space.
 */
package com.alsavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineViewGroup extends ViewGroup {

    public AutoLineViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoLineViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineViewGroup(Context context) {
        this(context, null);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    private void layoutHorizontal() {
        int childCount = this.getChildCount();
        int maxLen = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int sideSpace = maxLen;
        int currentY = getPaddingTop();
        int currentX = getPaddingLeft();

        int currentMaxYInLine = 0;
        // Example: content width 100 and child widths 40, 40, 30: the first two fit (space left
        // 60, then 20), and the third exceeds 20, so it moves down by the tallest height in row
        // one and starts at the left padding.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // 当前行剩余宽度不足时换行
                if (sideSpace < childWidth) {
                    currentY += currentMaxYInLine;
                    currentMaxYInLine = 0;
                    currentX = getPaddingLeft();
                    sideSpace = maxLen;
                }

                setChildFrame(child, currentX, currentY, childWidth, childHeight);

                currentX += childWidth;
                sideSpace -= childWidth;
                currentMaxYInLine = Math.max(currentMaxYInLine, childHeight);

            }

        }
    }

    private void setChildFrame(View child, int left, int top, int width, int
            height) {
        child.layout(left, top, left + width, top + height);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is read from heightMeasureSpec; the children must be measured before
        // getDesiredHeight reads their sizes.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int desiredHeight = getDesiredHeight(MeasureSpec.getSize(widthMeasureSpec));
            // The height becomes exactly the row total computed for the width spec's size; in any
            // other mode the given specs are kept.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getDesiredHeight(int maxWidth) {
        int maxLen = maxWidth - getPaddingLeft() - getPaddingRight();
        int desireHeight = getPaddingTop() + getPaddingBottom();

        int sideSpace = maxLen;

        int currentMaxYInLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (sideSpace < childWidth) {
                desireHeight += currentMaxYInLine;
                currentMaxYInLine = 0;
                sideSpace = maxLen;
            }

            sideSpace -= childWidth;
            currentMaxYInLine = Math.max(childHeight, currentMaxYInLine);
        }

        // The last row is never closed by a break inside the loop, so its height is added here.
        return desireHeight + currentMaxYInLine;
    }
}
