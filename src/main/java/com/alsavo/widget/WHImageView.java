/*
 * Image view with the same ratio sizing: with an exact width and a positive ratio from setRatio,
 * the measured height becomes width divided by ratio, rounded.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class WHImageView extends AppCompatImageView {
    private float ratio = 0f;

    /**
     * The only constructor takes an attribute set, which is the form that layout inflation calls.
     */
    public WHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 宽度确定时按宽高比计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && ratio > 0f) {
            // setRatio(2, 1) with width 500 gives 250 plus 0.5, cast down to 250.
            int realHeight = (int) (widthSize / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(int width, int height) {
        ratio = (width) / (float) (height);
    }

}
