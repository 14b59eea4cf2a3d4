// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** A grey arc that turns while running: the busy mark of the classic header and footer. */
public class ProgressDrawable extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public ProgressDrawable() {
        mPaint.setColor(0xff666666);
        mPaint.setStyle(Paint.Style.STROKE);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.max(2f, Math.min(getBounds().width(), getBounds().height()) / 10f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(getBounds());
        mOval.inset(stroke, stroke);
        // A single 270° arc is drawn and turned whole, once per 800 ms, where the library's
        // ProgressDrawable draws a ring of spokes.
        canvas.drawArc(mOval, mAngle, 270f, false, mPaint);
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) mAnimator.start();
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
