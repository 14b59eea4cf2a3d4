/*
 * Splits the padded height into 27 equal label slices, paints them with the chosen one
 * highlighted, and maps each touch's y back to a slice. dispatchTouchEvent updates choose, the
 * listener and the dialog. Every event ends in invalidate, so onDraw repaints the highlight, and
 * release clears it again.
 */
package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A-Z and #) beside a sorted list. Touching or dragging over it reports the
 * letter under the finger once per change and shows it enlarged in the TextView given by
 * setTextView while the finger is down.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted label, -1 while no finger is down; comparing against
     * it keeps a held finger from reporting the same letter twice.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private int textSize = 24;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    /**
     * Letter size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each label gets an equal slice of the height between the paddings, e.g. 540 px usable
        // gives 540 / 27 = 20 px per label.
        float singleHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        paint.setTextSize(textSize);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            float y = getPaddingTop() + singleHeight * i + (singleHeight + textSize) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float usable = getHeight() - getPaddingTop() - getPaddingBottom();
        // With top padding 0 and 540 px usable, y = 95 gives 95 / 540 * 27 = 4.75, cast to 4, "E";
        // y = -10 gives -0.5, which the cast truncates toward zero to 0, "A".
        int c = (int) ((event.getY() - getPaddingTop()) / usable * LETTERS.length);
        // Release or cancel clears the highlight; down and move report c only when it differs from
        // choose and lies in 0..26, so dragging past the bar keeps the last letter.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so the later moves and the release reach this
        // view.
        return true;
    }
}
