/*
 * RecyclerView that remembers where a gesture went down and, on every move event, passes that
 * point and the current one to an optional listener. It never consumes events: each one still
 * reaches RecyclerView's own handling, so scrolling works as before.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alsavo.widget.CountryTools.RecyclerViewTouchListener;

public class TouchRecyclerView extends RecyclerView {
    /**
     * Set on ACTION_DOWN and kept for the whole gesture, so every move report carries the same
     * start point.
     */
    private float x1;
    private float y1;
    /**
     * Overwritten on each ACTION_MOVE with the latest position.
     */
    private float x2;
    private float y2;
    private Context mContext;
    /**
     * Stays null until setRecyclerViewTouchListener is called; until then moves are not reported.
     */
    private RecyclerViewTouchListener listener;

    public TouchRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
    }

    public void setRecyclerViewTouchListener(RecyclerViewTouchListener recyclerViewTouchListener) {
        listener = recyclerViewTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = event.getX();
                y2 = event.getY();
                if (y1 - y2 > 0) {
                } else if (y2 - y1 > 0) {
                } else if (x1 - x2 > 0) {
                } else if (x2 - x1 > 0) {
                }
                if (listener != null) {
                    listener.update(x1, y1, x2, y2);
                }
                break;
        }
        // Returning the superclass result keeps normal scrolling and flinging.
        return super.onTouchEvent(event);
    }

}
