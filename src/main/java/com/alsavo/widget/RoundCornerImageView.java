package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alsavo.utils.DensityUtil;

/**
 * ImageView whose content is clipped to rounded corners (5 dp unless a radius in px is given).
 * setRatio makes the height follow the width, as in WHImageView.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private float radius;
    private float ratio = 0f;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dip2px(context, 5);
    }

    public RoundCornerImageView(Context context, int round) {
        super(context);
        radius = round;
    }

    /**
     * Width to height, e.g. setRatio(22, 29) for a portrait cover.
     */
    public void setRatio(int width, int height) {
        ratio = width / (float) height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && ratio > 0f) {
            int realHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
