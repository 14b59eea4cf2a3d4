/*
 * Draws a text view's right compound drawable and its text as one centered block. When a right
 * drawable exists, onDraw adds up the text width, the drawable padding and the drawable width. It
 * pads the right side by the space left over and shifts the canvas by half of it before the normal
 * text view drawing runs.
 */
package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 功能描述：修改了{@link TextView}当Drawable紧靠着文字的处理方式，
 * 这种情况下，Drawable和文字都居中
 */

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 2 is the right drawable, because getCompoundDrawables returns left, top,
            // right, bottom; without one the view draws unchanged.
            Drawable rightDrawable = drawables[2];
            if (rightDrawable != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = rightDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 24, padding 8 gives a body of 132, right
                // padding 168 and a shift of 84; left, top and bottom padding become zero.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
