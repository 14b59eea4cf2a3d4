package com.alsavo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sunfusheng.marqueeview.MarqueeView;

/**
 * The home headline marquee; the app's own type for the MarqueeView in its layouts.
 */
public class MyMarqueeView extends MarqueeView {

    public MyMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
