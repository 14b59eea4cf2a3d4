package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Round chart: each CharData is a segment whose angle is its share of the sum of all values,
 * drawn clockwise from the start angle, with a text in the middle.
 */
public class ChartView extends View {
    /** setData type: segments drawn as a ring of arcWidth; any other type fills them as a pie. */
    public static final int TYPE_RING = 1;

    public static class CharData {
        private float value;
        private int color;

        public CharData(float value, int color) {
            this.value = value;
            this.color = color;
        }
    }

    private final List<CharData> mDatas = new ArrayList<>();
    private int type = TYPE_RING;
    private float mStartAngle = 0;
    private float arcWidth = 40;
    private String centerStr = "";
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Angle in degrees where the first segment starts; 0 is three o'clock, -90 twelve o'clock. */
    public void setmStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
        invalidate();
    }

    /** Ring thickness in pixels. */
    public void setArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
        invalidate();
    }

    public void setCenterStr(String centerStr) {
        this.centerStr = centerStr == null ? "" : centerStr;
        invalidate();
    }

    /** The values are copied, so the caller may reuse its list. */
    public void setData(List<CharData> datas, int type) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float total = 0;
        for (CharData d : mDatas) {
            total += d.value;
        }
        if (total > 0) {
            if (type == TYPE_RING) {
                float r = radius - arcWidth / 2;
                oval.set(cx - r, cy - r, cx + r, cy + r);
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(arcWidth);
            } else {
                oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                arcPaint.setStyle(Paint.Style.FILL);
            }
            float start = mStartAngle;
            for (CharData d : mDatas) {
                float sweep = d.value / total * 360;
                arcPaint.setColor(d.color);
                canvas.drawArc(oval, start, sweep, type != TYPE_RING, arcPaint);
                start += sweep;
            }
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(radius / 3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(centerStr, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
