package com.alsavo.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.utils.DensityUtil;

/**
 * TabLayout whose tabs carry custom views; resetTabParams strips the default tab padding and
 * minimum width so each tab is its custom view with an even gap on both sides.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after the custom views are set on the tabs.
     */
    public void resetTabParams() {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int margin = DensityUtil.dip2px(getContext(), 10);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            tabView.setMinimumWidth(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            tabView.setLayoutParams(lp);
        }
        strip.requestLayout();
    }
}
