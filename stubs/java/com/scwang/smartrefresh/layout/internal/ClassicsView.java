// Stand-in for SmartRefreshLayout 1.0 (not served by any reachable registry): a small working replacement on Android's own classes.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Shared body of the classic header and footer: a centred busy mark and a state text. */
public abstract class ClassicsView extends RelativeLayout {
    protected TextView mTitleText;
    protected ImageView mProgressView;
    protected ProgressDrawable mProgressDrawable;
    /** How long (ms) the finished/failed text stays before the layout closes. */
    protected int mFinishDuration = 500;

    public ClassicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        LinearLayout center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER_VERTICAL);
        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        center.addView(mProgressView, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        center.addView(mTitleText);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(center, params);
    }

    public View getView() {
        return this;
    }

    /** Shows the turning busy mark (true) or hides and stops it (false). */
    protected void setBusy(boolean busy) {
        mProgressView.setVisibility(busy ? VISIBLE : GONE);
        if (busy) mProgressDrawable.start();
        else mProgressDrawable.stop();
    }
}
