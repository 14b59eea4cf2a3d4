/*
 * Refresh header that keeps the library's classic header and also adds the home_news_title layout,
 * full width and centered, on top of it. Every constructor calls init after super. init sets the
 * finish duration to zero and adds the view last, so it is drawn over the inherited children.
 */
package com.alsavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsavo.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class LastClassicsHeader extends ClassicsHeader {

    public LastClassicsHeader(Context context) {
        super(context);
        init(context);
    }

    public LastClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LastClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mFinishDuration = 0;
        View view = View.inflate(context, R.layout.home_news_title, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
    }
}
