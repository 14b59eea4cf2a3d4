package com.alsavo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tab layout whose indicator is an image (setmSlideIcon) drawn under the tabs and moved with the
 * pager's scroll through redrawIndicator.
 */
public class SlidingTabLayout extends MyTabLayout {
    private Bitmap mSlideIcon;
    private int mPosition;
    private float mOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image replaces the default line indicator.
     */
    public void setmSlideIcon(Bitmap slideIcon) {
        this.mSlideIcon = slideIcon;
        setSelectedTabIndicatorHeight(0);
        invalidate();
    }

    /**
     * Places the indicator between tab position and the next one, offset (0..1) of the way.
     */
    public void redrawIndicator(int position, float offset) {
        this.mPosition = position;
        this.mOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (mSlideIcon == null || strip == null || mPosition >= strip.getChildCount()) {
            return;
        }
        float center = tabCenter(strip, mPosition);
        if (mOffset > 0 && mPosition + 1 < strip.getChildCount()) {
            center += (tabCenter(strip, mPosition + 1) - center) * mOffset;
        }
        canvas.drawBitmap(mSlideIcon, center - mSlideIcon.getWidth() / 2f,
                getHeight() - mSlideIcon.getHeight(), null);
    }

    private float tabCenter(ViewGroup strip, int index) {
        View tab = strip.getChildAt(index);
        return strip.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
    }
}
