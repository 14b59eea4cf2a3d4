/*
 * Raises a view by the full screen height and lowers it back with one ValueAnimator whose path
 * comes from MyEvaluator rather than the start and end values; stopAnim ends whichever animation
 * was started last.
 */
package com.alsavo.widget.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

public class HomeViewAnimation {
    /**
     * Static, so every caller and instance shares one reference.
     */
    private static ValueAnimator vanimator;

    public static void startAnim(final View view, Activity context) {
        float y = view.getTranslationY();

        // No duration is set, so the ValueAnimator default of 300 ms applies.
        vanimator = ValueAnimator.ofObject(new MyEvaluator(context), 0f, 0f);
        vanimator.setRepeatCount(0);
        vanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation
                        .getAnimatedValue());
            }

        });
        vanimator.start();
    }

    public void stopAnim(View view) {
        // end() jumps to fraction 1, where no branch matches and y is 0, so the view returns to
        // its resting position.
        if (vanimator != null)
            vanimator.end();

    }

    public static class MyEvaluator implements TypeEvaluator {

        private Activity context;

        public MyEvaluator(Activity context) {
            this.context = context;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            float startValueF = (float) startValue;
            float endValueF = (float) endValue;
            float y = 0;
            float point = 0;
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightPixels = dm.heightPixels;
            //设置view的纵向轨迹
            if (fraction < 0.25f) {
                // y moves from 0 through -h/2 to -h over the first half, then back to 0; with h =
                // 1920, fraction 0.25 gives -960 and 0.5 gives the peak, -1920.
                y = -heightPixels / 2 * fraction * 4;
            } else if (fraction < 0.5f && fraction >= 0.25f) {
                y = -heightPixels / 2 - heightPixels / 2 * (fraction - 0.25f) * 4;
            } else if (fraction >= 0.5f && fraction < 0.75f) {
                y = -heightPixels + heightPixels / 2 * (fraction - 0.5f) * 4;
            } else if (fraction >= 0.75f && fraction < 1f) {
                y = -heightPixels / 2 + heightPixels / 2 * (fraction - 0.75f) * 4;
            }
            point = y;
            // Returned boxed as a Float, which the update listener unboxes with its (float) cast.
            return point;
        }
    }
}
