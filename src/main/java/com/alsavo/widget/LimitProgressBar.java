/*
 * Horizontal progress bar that draws its own track, filled part and "已售 N%" label instead of the
 * platform drawing. init reads attributes by index from the HorizontalProgressBar styleable.
 * onMeasure stores the inner width that onDraw uses to scale progress, and setProgress clamps the
 * value and stores the fraction shown in the label. onDraw moves the origin to the left padding
 * and the vertical center, so every shape is drawn around y = 0. When a reach drawable is set, the
 * label and the fill are composited in a separate layer.
 */
package com.alsavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alsavo.R;

public class LimitProgressBar extends ProgressBar {

    private Context mContent;

    // 绘制的轴线
    private int mReachHeight;
    private int mUnReachHeight;

    private int mReachColor;
    private int mUnReachColor;

    // 绘制的轴线背景
    private GradientDrawable mReachDrawable;
    private GradientDrawable mUnReachDrawable;

    /**
     * Measured width minus left and right padding, set in onMeasure; it stays zero before the
     * first measure, so nothing fills until then.
     */
    private int mRealWidth;

    // 文字相关
    private boolean isShowText = false;
    private int mTextColor;
    private int mTextBgColor;
    private int mTextSize;
    private int mTextOffset;
    /**
     * Added to the measured label width and to the label's x position.
     */
    private final int textSpacing = 10;
    /**
     * Added to mReachHeight to get the height of the optional label box.
     */
    private final int textHeightSpacing = 6;
    /**
     * Fraction progress/max set only by setProgress; the label shows (int)(fraction*100), for
     * example 37 of 50 gives 0.74 and "74%".
     */
    private float mProgressText;

    private Paint mPaint;

    /**
     * Layer id returned by saveLayer, so restoreToCount removes exactly that layer.
     */
    int saveCount;

    public LimitProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        init(attrs);
    }

    public LimitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        init(attrs);
    }

    /**
     * This constructor skips init, so sizes and colors stay zero, text stays hidden and both
     * drawables stay null.
     */
    public LimitProgressBar(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContent = context;
    }

    public void init(AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Numbers are positions within the styleable array. Defaults are the fields' current
        // values, all zero here. Both drawable attributes must resolve to GradientDrawable or the
        // cast fails, and a missing one gives null.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        mTextSize = (int) ta.getDimension(6, mTextSize);
        mTextColor = ta.getColor(4, mTextColor);
        mTextOffset = (int) ta.getDimension(5, mTextOffset);

        mReachColor = ta.getColor(1, mReachColor);
        mReachHeight = (int) ta.getDimension(3, mReachHeight);
        mUnReachColor = ta.getColor(8, mUnReachColor);
        mUnReachHeight = (int) ta.getDimension(10, mUnReachHeight);
        mReachDrawable = (GradientDrawable) ta.getDrawable(2);
        mUnReachDrawable = (GradientDrawable) ta.getDrawable(9);

        mTextBgColor = ta.getColor(7, mTextBgColor);
        isShowText = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first; the width is then taken straight from the spec size whatever the mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

        mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }


    /**
     * 描述: 设置高度测量规则
     * @param measureSpec  高度的Measure
     * @return 高度
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        // Uses mTextSize for the text height. Example:
        // bars 8 and 12, text 20, padding 4+4 gives 28, capped by an AT_MOST size.
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            // 计算文字高度
            mPaint.setTextSize(mTextSize);
            // ascent is negative, so descent minus ascent is the positive line height.
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            // 在文字高度和轴线高度中取最大值
            result = getPaddingTop() + getPaddingBottom() + Math.max(Math.max(mReachHeight, mUnReachHeight), Math.abs(textHeight));

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Only values above max are clamped; negative values pass through. A max of zero makes the
        // float fraction infinite or NaN.
        if (progress > getMax()) {
            progress = getMax();
        }
        mProgressText = (float) progress / getMax();
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        canvas.save();
        // The height is divided as an int, so an odd height puts the centerline half a pixel high.
        canvas.translate(getPaddingLeft(), (int) (getHeight() / 2));

        // Shapes scale with this fraction taken from getProgress, while the label text uses
        // mProgressText.
        float progressFraction = getProgress() * 1.0f / getMax();
        String progressValue = "已售 " + (int) (mProgressText * 100) + "%";
        mPaint.setTextSize(mTextSize);

        // Example: a label 50 wide gives textWidth 60.
        int textWidth = (int)mPaint.measureText(progressValue) + textSpacing;

        // 标记已经达到的位置
        float playWidth = (mRealWidth * progressFraction);
        // Example: mRealWidth 300 and fraction 0.9 give 270; plus 60 of text that exceeds 300, so
        // playWidth becomes 240. Only the plain unreached line uses playWidth.
        if (playWidth + textWidth > mRealWidth) {
            playWidth = mRealWidth - textWidth;
        }

        // 这里已经剔除掉了paddingLeft和paddingRight的长度
        // 判断是否有轴线背景以及文字背景
        if (mUnReachDrawable != null) {
            // 绘制轴线背景
            mPaint.setStrokeWidth(mUnReachHeight);
            // The drawable only acts as a switch here: the track is a full-width rounded rect in a
            // fixed color.
            RectF rect = new RectF(0, -mUnReachHeight / 2, getWidth(), mUnReachHeight / 2);
            mPaint.setColor(0xffffc4d2);
            canvas.drawRoundRect(rect, 50, 50, mPaint);
        } else {
            // 绘制未达到进度默认轴线
            float noPlayWidth = (playWidth + textWidth) + (mTextOffset / 2);
            // Without a drawable, the unreached line starts after playWidth, the label width and
            // half the offset, leaving room for the label.
            mPaint.setColor(mUnReachColor);
            mPaint.setStrokeWidth(mUnReachHeight);
            canvas.drawLine(noPlayWidth, 0, mRealWidth, 0, mPaint);
        }


        // 判断播放位置是否超越进度条背景颜色位置
        float progressWidth = (progressFraction * mRealWidth - mTextOffset / 2);
        // Example: fraction 0.5, mRealWidth 300 and mTextOffset 20 give 150 - 10 = 140; at or
        // below zero no fill is drawn.
        if (progressWidth > 0) {
            // 有背景
            if (mReachDrawable != null) {

                RectF rectP;
                // A fill narrower than the track height is widened to mUnReachHeight so its
                // rounded ends still show.
                if (progressWidth >= mUnReachHeight) {
                    rectP = new RectF(0, -mReachHeight / 2, progressWidth, mReachHeight / 2);
                } else {
                    rectP = new RectF(0, -mReachHeight / 2, mUnReachHeight, mReachHeight / 2);
                }
                mPaint.setColor(0xffffffff);

                canvas.drawRoundRect(rectP, 50, 50, mPaint);

                // The offscreen layer is limited to the track band; the text and the overlay are
                // composited inside it.
                saveCount = canvas.saveLayer( 0, -mUnReachHeight / 2, getWidth(), mUnReachHeight / 2 , mPaint, Canvas.ALL_SAVE_FLAG);
                // 绘制文本框
                RectF rectT = new RectF(0, -mUnReachHeight / 2, textWidth, mUnReachHeight / 2);
                // 绘制文字
                mPaint.setAntiAlias(true);
                mPaint.setColor(Color.RED);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontTop = fontMetrics.top;
                float fontBottom = fontMetrics.bottom;
                // Subtracting half of top plus bottom from the center puts the glyph box
                // mid-track; with center alignment, x is the middle of the label plus textSpacing.
                canvas.drawText(progressValue, textWidth / 2 + textSpacing, rectT.centerY() - fontTop / 2 - fontBottom / 2, mPaint);
                // 已达到部分以外的文字保留原色，其余区域用进度色覆盖
                Xfermode xfermode = mPaint.getXfermode();
                // With SRC_OUT, text pixels under rectP turn transparent so the white rect below
                // shows through as white text, and the fill color covers the rest of rectP.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                mPaint.setColor(0xffef315f);
                canvas.drawRoundRect(rectP, 50, 50, mPaint);
                // Restoring the earlier mode lets later draws with this paint blend normally.
                mPaint.setXfermode(xfermode);
                // Composites the layer onto the canvas.
                canvas.restoreToCount(saveCount);

            } else {
                // 绘制已经达到进度默认轴线
                mPaint.setColor(mReachColor);
                mPaint.setStrokeWidth(mReachHeight);
                canvas.drawLine(0, 0, progressWidth, 0, mPaint);
            }

        } else {
            // 绘制文本框
            Rect rectT = new Rect(0, -mUnReachHeight / 2, textWidth, mUnReachHeight / 2);
            // 绘制文字
            mPaint.setAntiAlias(true);
            // With no filled width, only the red label is drawn, starting at the left edge.
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTop = fontMetrics.top;
            float fontBottom = fontMetrics.bottom;
            canvas.drawText(progressValue, textWidth / 2 + textSpacing, rectT.centerY() - fontTop / 2 - fontBottom / 2, mPaint);
        }

        // Example: width 300, textWidth 60 and progressWidth 140 give a box from 110 to 170; 20
        // pins it to 0..60 and 280 pins it to 240..300.
        if (isShowText) {
            // 绘制文本所占的轴线框
            int textHeight = mReachHeight + textHeightSpacing;
            // 绘制文字背景
            mPaint.setColor(mTextBgColor);

            RectF rectF = null;
            if (progressWidth > textWidth / 2 && progressWidth < getWidth() - textWidth / 2) {
                rectF = new RectF((int) progressWidth - textWidth / 2, -textHeight / 2,
                        (int) progressWidth + textWidth / 2, textHeight / 2);
            } else if (progressWidth <= textWidth / 2) {
                rectF = new RectF(0, -textHeight / 2, textWidth,
                        textHeight / 2);
            } else if (progressWidth >= getWidth() - textWidth / 2) {
                rectF = new RectF(getWidth() - textWidth, -textHeight / 2, getWidth(),
                        textHeight / 2);
            }

            canvas.drawRoundRect(rectF, 50, 50, mPaint);

            // 绘制文字
            mPaint.setAntiAlias(true);
            mPaint.setColor(mTextColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTop = fontMetrics.top;
            float fontBottom = fontMetrics.bottom;
            canvas.drawText(progressValue, rectF.centerX(), rectF.centerY() - fontTop / 2 - fontBottom / 2, mPaint);
        }
        // Matches the save at the start and undoes the translate.
        canvas.restore();
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it renders into a new ARGB_8888
     * bitmap of the intrinsic size, or view width by mReachHeight when the size is unknown; both
     * of those must be positive or createBitmap throws.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(getWidth(), mReachHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
