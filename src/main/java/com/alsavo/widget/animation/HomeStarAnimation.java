/*
 * Loops a view through two alternating animator sets. startAnim brings it from translation (-60,
 * -60) back to (0, 0) in 800 ms. When that set ends, tada waits 5 s, pulses the scale while moving
 * it back out, and then calls startAnim, so each set's end starts the other. When view.isMove is
 * true, neither set changes translation. startAnim2 separately sends a view along a four-leg path
 * for 20 s, and stopAnim ends that path.
 */
package com.alsavo.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alsavo.model.Ponit;
import com.alsavo.widget.MoveImageView;

public class HomeStarAnimation {

    public static void startAnim(final MoveImageView view) {

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", -60, -30, 0);
        translationXAnimator.setDuration(800);

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", -60, -30, 0);
        translationYAnimator.setDuration(800);

        // A rotation from 0 to 0 changes nothing visibly but keeps the set running for 800 ms, so
        // tada still follows after that time when isMove is true.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 0f);

        rotationAnimator.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        if (!view.isMove) {
            animatorSet.play(translationXAnimator).with(translationYAnimator);
        }
        // play without with or before starts this alongside the translation pair when that pair
        // was added.
        animatorSet.play(rotationAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tada(view);
            }
        });
    }

    public static void tada(final MoveImageView view) {

        // Reverse of the startAnim path over 1100 ms, which equals the 300 ms shrink plus the 800
        // ms grow it runs beside.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -30, -60);
        translationXAnimator.setDuration(1100);

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -30, -60);
        translationYAnimator.setDuration(1100);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 0.8f);
        scaleXAnimator.setDuration(300);
        scaleYAnimator.setDuration(300);

        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.1f, 1.4f);
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.1f, 1.4f);
        scaleXAnimator1.setDuration(800);
        scaleYAnimator1.setDuration(800);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1.2f, 1.4f);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1.2f, 1.4f);
        scaleXAnimator2.setDuration(500);
        scaleYAnimator2.setDuration(500);
        // Two repeats mean three 500 ms runs, 1.5 s of pulsing between 1.2 and 1.4.
        scaleXAnimator2.setRepeatCount(2);
        scaleYAnimator2.setRepeatCount(2);

        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1.2f, 1.0f);
        scaleXAnimator3.setDuration(800);
        scaleYAnimator3.setDuration(800);

        scaleXAnimator2.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator2.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        // This delay is the pause between the end of startAnim and the first shrink.
        animatorSet.setStartDelay(5000);

        // After the delay the chain is: shrink for 300 ms, grow to 1.4 for 800 ms, pulse for 1.5
        // s, then settle to 1.0 for 800 ms, 3.4 s in all.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        if (!view.isMove) {
            animatorSet.play(scaleXAnimator).with(translationXAnimator);
            animatorSet.play(scaleXAnimator).with(translationYAnimator);
        }
        animatorSet.play(scaleXAnimator).before(scaleXAnimator1);
        animatorSet.play(scaleXAnimator1).with(scaleYAnimator1);
        animatorSet.play(scaleXAnimator1).before(scaleXAnimator2);
        animatorSet.play(scaleXAnimator2).with(scaleYAnimator2);
        animatorSet.play(scaleXAnimator3).after(scaleXAnimator2);
        animatorSet.play(scaleXAnimator3).with(scaleYAnimator3);

        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnim(view);
            }
        });
    }

    /**
     * Inner non-static evaluator, so it can only be created through an instance, as startAnim2
     * does; the path comes from the fraction and the screen size, not from the start or end
     * values.
     */
    public class MyEvaluator implements TypeEvaluator {

        private Activity context;

        public MyEvaluator(Activity context) {
            this.context = context;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Ponit startPoint, endPoint, point;
            startPoint = (Ponit) startValue;
            endPoint = (Ponit) endValue;
            float x = 0f;
            float y = 0f;
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //为了除去星星移动时 卡住边界点，减去一个自身的宽度。
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int xw = widthPixels - 300;
            int yh = heightPixels - 500;
            //设置星星的轨迹
            if (fraction < 0.25f) {
                // Four equal legs: to (-xw, -yh/2), to (0, -yh), back to (-xw, -yh/2), then home
                // to (0, 0); on a 1080 x 1920 screen xw is 780 and yh is 1420, so fraction 0.125
                // gives (-390, -355).
                x = -xw * fraction * 4;
                y = -yh / 2 * fraction * 4;
            } else if (fraction < 0.5f && fraction >= 0.25f) {
                x = -xw + xw * (fraction - 0.25f) * 4;
                y = -yh / 2 - yh / 2 * (fraction - 0.25f) * 4;
            } else if (fraction >= 0.5f && fraction < 0.75f) {
                x = -xw * (fraction - 0.5f) * 4;
                y = -yh + yh / 2 * (fraction - 0.5f) * 4;
            } else if (fraction >= 0.75f && fraction < 1f) {
                x = -xw + xw * (fraction - 0.75f) * 4;
                y = -yh / 2 + yh / 2 * (fraction - 0.75f) * 4;
            }
            // Fraction 1 matches no branch and yields (0, 0), the end of the path.
            point = new Ponit(x, y);
            return point;
        }
    }

    /**
     * Holds the animator from the latest startAnim2 call so stopAnim can end it.
     */
    private ValueAnimator vanimator;

    public void startAnim2(final View view, Activity context) {
        float x = view.getTranslationX();
        float y = view.getTranslationY();
        Ponit pointA = new Ponit(x, y);
        Ponit pointB = new Ponit(x, x);
        vanimator = ValueAnimator.ofObject(new MyEvaluator(context),
                pointA, pointB);
        // 20 s at linear speed, so each leg takes 5 s and the path plays once.
        vanimator.setDuration(20000).setRepeatCount(0);
        vanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX(((Ponit) animation
                        .getAnimatedValue()).getX());
                view.setTranslationY(((Ponit) animation
                        .getAnimatedValue()).getY());
            }

        });
        vanimator.setInterpolator(new LinearInterpolator());
        vanimator.start();
    }

    /**
     * end() jumps to fraction 1, so the view snaps back to translation (0, 0) instead of stopping
     * where it is.
     */
    public void stopAnim(View view) {
        if (vanimator != null)
            vanimator.end();

    }

}
