/*
 * Lets the user drag an image around the screen and still tap it. Touch events are tracked in raw
 * screen coordinates. The down point is kept for tap detection, and each move repositions the view
 * so that its centre follows the finger within the screen bounds. The release fires the
 * NoDoubleClickListener only if the finger ended exactly where it went down. The new position is
 * written into RelativeLayout margins so that a later layout pass keeps the view where it was
 * dropped.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;

public class MoveImageView extends AppCompatImageView {

    private float startX;
    private float startY;
    private float preY;
    private float preX;
    private int screenWidth;
    private int screenHeight;
    private Context mContext;
    private NoDoubleClickListener clickListener;
    /**
     * Becomes true on the first move event and is not reset anywhere in this class after init, so
     * it records that a drag has happened at some point.
     */
    public boolean isMove = false;
    public MoveImageView(Context context) {
        super(context);
        init(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setNoDoubleClickListener(NoDoubleClickListener listener) {
        clickListener = listener;
    }

    private void init(Context context) {
        mContext = context;
        //获取手机分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        isMove = false;


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (float) event.getRawX();
                startY = (float) event.getRawY();
                //记录按下时的坐标
                preX = (float) event.getRawX();
                preY = (float) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                // Only a move that changes both axes is applied, so a purely horizontal or purely
                // vertical step is skipped.
                if (startX != event.getRawX() && startY != event.getRawY()) {
                    startX = (float) event.getRawX();
                    startY = (float) event.getRawY();
                    //防止x轴坐标溢出
                    if (startX + getWidth() / 2 > screenWidth) {
                        startX = screenWidth - getWidth() / 2;
                    }
                    if (startX - getWidth() / 2 < 0) {
                        startX = getWidth() / 2;
                    }

                    //防止y轴越界
                    if (startY + getHeight() / 2 > (screenHeight - DensityUtil.dip2px(mContext, 60))) {
                        startY = screenHeight - getHeight() / 2 - DensityUtil.dip2px(mContext, 60);
                    }
                    if (startY - getHeight() / 2 < 0) {
                        startY = getHeight() / 2;
                    }
                    // layout moves the view at once. The margins set below make the same position
                    // survive the parent's next layout, and they assume the parent is a
                    // RelativeLayout.
                    layout((int) startX - getWidth() / 2, (int) startY - getHeight() / 2, (int) startX + getWidth() / 2, (int) startY + getHeight() / 2);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = getLeft();
                    layoutParams.topMargin = getTop();

                    layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                // A tap counts only when the release is at exactly the down coordinates; any
                // difference on either axis suppresses the click.
                if (preX == upX && preY == upY) {
                    if (clickListener != null)
                        clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, which is what lets this view receive the move
        // and up events.
        return true;
    }
}
