/*
 * Fresco image view whose height follows a stored width-to-height ratio. When a ratio is set and
 * the parent gives an exact width, onMeasure replaces the height spec with an exact height of
 * width divided by ratio; otherwise measuring is unchanged.
 */
package com.alsavo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class WHDraweeView extends SimpleDraweeView {

    /**
     * Zero means no ratio, so the positive check leaves the height spec alone.
     */
    private float ratio = 0f;

    public WHDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public WHDraweeView(Context context) {
        super(context);
    }

    public WHDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WHDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WHDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && ratio > 0f) {
            // Adding 0.5 rounds to the nearest pixel: setRatio(4, 3) with width 1000 gives about
            // 749.99, plus 0.5, cast to 750.
            int realHeight = (int) (widthSize / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(int width, int height) {
        // Only stores the value; it is applied at the next measure pass.
        ratio = (width) / (float) (height);
    }
}
