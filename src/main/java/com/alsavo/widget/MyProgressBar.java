/*
 * Draws a horizontal progress bar in its own style: an unreached track, a reached part, and
 * optionally a rounded bubble showing the percentage that follows the end of the progress. Sizes,
 * colours and optional gradient drawables come from styled attributes in init. onMeasure records
 * the usable width, and onDraw works from it with the canvas moved to the left padding and the
 * vertical centre. When a reached or unreached drawable is set, that part is drawn from a bitmap
 * made by drawableToBitmap; otherwise it is a plain line in the configured colour.
 */
package com.alsavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.alsavo.R;

/**
 * 自定义进度条带内置百分比文本
 */
public class MyProgressBar extends ProgressBar {
    private final int textSpacing = 10;           //文本左右内边距
    private final int textHeightSpacing = 6;     //文本上下内边距

    private Paint mPaint;
    private Context mContent;

    private int mTextSize;                       //进度百分比文字字体大小
    private int mTextColor;                      //进度百分比文字字体颜色
    private int mTextOffset;                     //文字周边间隔
    private int mTextBgColor;                    //文字背景颜色
    private int mProgressText;                   //进度百分比文本
    private int mReachHeight;               //已达到的进度条高度
    private int mReachColor;                //已达到的进度条颜色
    private int mUnReachHeight;             //未达到的进度条高度
    private int mUnReachColor;              //未达到的进度条颜色

    private int mRealWidth;                 //进度条宽度

    private GradientDrawable mReachDrawable;    //已达到进度的图片
    private GradientDrawable mUnReachDrawable;  //未达到进度的图片

    private boolean isShowText = false;  //是否显示文字


    /**
     * This constructor does not call init, so all sizes and colours stay 0, both drawables stay
     * null and the text is hidden.
     */
    public MyProgressBar(Context context) {
        super(context);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mContent = context;
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContent = context;
        this.init(attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContent = context;
        this.init(attrs);
    }

    public void init(AttributeSet attrs) {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        // Attributes are read by their numeric position in the HorizontalProgressBar styleable
        // array. An absent attribute leaves its field at the default passed in, which is the
        // field's current value of 0.
        TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        this.mTextSize = ((int) attributes.getDimension(6, this.mTextSize));
        this.mTextColor = attributes.getColor(4, this.mTextColor);
        this.mTextOffset = ((int) attributes.getDimension(5, this.mTextOffset));
        this.mReachColor = attributes.getColor(1, this.mReachColor);
        this.mReachHeight = ((int) attributes.getDimension(3, this.mReachHeight));
        this.mUnReachColor = attributes.getColor(8, this.mUnReachColor);
        this.mUnReachHeight = ((int) attributes.getDimension(10, this.mUnReachHeight));
        // A missing drawable attribute gives null, which makes onDraw use the plain-line branch
        // for that part.
        this.mReachDrawable = (GradientDrawable) attributes.getDrawable(2);
        this.mUnReachDrawable = (GradientDrawable) attributes.getDrawable(9);
        this.mTextBgColor = attributes.getColor(7, this.mTextBgColor);
        this.isShowText = attributes.getBoolean(0, false);
        attributes.recycle();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec's size whatever its mode; only the height is computed.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = this.measureHeight(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        // Usable width between the horizontal paddings; every progress position in onDraw is based
        // on it.
        this.mRealWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);

        // With an exact spec the given size is used. Otherwise the height is the vertical padding
        // plus the largest of the two bar heights and the text height. For example, no padding,
        // reach 8, unreach 4 and text 14 give 14, which an AT_MOST limit of 10 cuts to 10.
        if (mode != View.MeasureSpec.EXACTLY) {
            // The text size is only set in onDraw, so a first measurement uses the paint's default
            // text size.
            int textHeight = (int) (this.mPaint.descent() - this.mPaint.ascent());
            int finalHeight = this.getPaddingTop() + this.getPaddingBottom();
            //取进度条高度与文字高度中的较大者
            finalHeight += Math.max(Math.max(this.mReachHeight, this.mUnReachHeight), Math.abs(textHeight));


            if (mode == View.MeasureSpec.AT_MOST) {
                size = Math.min(finalHeight, size);
            } else {
                size = finalHeight;
            }
        }

        return size;
    }


    /**
     * 设置当前进度百分比
     * @param progress
     */
    @Override
    public synchronized void setProgress(int progress) {
        // The label keeps the raw value while the bar itself gets at most 100. For example,
        // setProgress(130) shows 130% while the bar is given 100.
        this.mProgressText = progress;
        int max = 100;
        progress = progress > max ? max : progress;
        //最大值设为100
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // From here, y 0 is the vertical centre line, so every bar is drawn from minus half its
        // height to plus half its height.
        canvas.translate(this.getPaddingLeft(), this.getHeight() / 2);
        float radio = getProgress() * 1.0f / getMax();
        String txt = mProgressText + "%";
        mPaint.setTextSize(mTextSize);
        //文字宽度加左右内边距
        int txtWidth = (int) mPaint.measureText(txt) + textSpacing;
        float process = mRealWidth * radio;
        // 当前的进度位置, 在展示文字区域时超过最大量则取倒数点
        float currentPointPosition = process + txtWidth > mRealWidth ? (mRealWidth - txtWidth) : process;

        RectF mRectF = null;
        //绘制未达到精度的图片或线
        if (mUnReachDrawable != null) {
            int halfTextOffset = mTextOffset / 2;
            mPaint.setStrokeWidth(mUnReachHeight);
            // The unreached drawable is stretched across the whole view width at the unreached
            // height, whatever the progress.
            Rect rect = new Rect(0, -mUnReachHeight / 2, getWidth(), mUnReachHeight / 2);
            canvas.drawBitmap(drawableToBitmap(mUnReachDrawable), null, rect, mPaint);
        } else {
            //未达到部分的起点
            float unreachStartX = currentPointPosition + txtWidth + mTextOffset / 2;
            mPaint.setColor(mUnReachColor);
            mPaint.setStrokeWidth(mUnReachHeight);
            canvas.drawLine(unreachStartX, 0, mRealWidth, 0, this.mPaint);
        }

        //绘制已达到百分比图片或线
        float endX = process - mTextOffset / 2;
        if (endX > 0) {
            if (mReachDrawable != null) {
                // While not full, a cap one reach-height wide and ending at endX is drawn. Its
                // colour is sampled from the drawable's bitmap on the top row, half a cap before
                // endX, so the end of the bar matches the gradient at that point.
                if (getProgress() != getMax() && endX > mReachHeight) {
                    //在进度末端绘制取自图片颜色的圆角矩形
                    Bitmap bmp = drawableToBitmap(mReachDrawable);
                    int mPixel = bmp.getPixel((int) endX - mReachHeight / 2, 0);
                    int mRed = Color.red(mPixel);
                    int mGreen = Color.green(mPixel);
                    int mBlue = Color.blue(mPixel);
                    mPaint.setColor(Color.rgb(mRed, mGreen, mBlue));
                    mRectF = new RectF((int) endX - mReachHeight, -mReachHeight / 2, (int) endX, mReachHeight / 2);
                    canvas.drawRoundRect(mRectF, 50, 50, mPaint);
                }

                // With integer maths, a reach height of 8 gives a threshold of 12; below it only
                // the start cap is drawn.
                if (endX > mReachHeight / 2 * 3) {
                    //圆角长方形规则
                    if (getProgress() != getMax()) {
                        //未满时截取图片的已达到部分
                        Rect rect1 = new Rect(0, 0, (int) endX - mReachHeight / 2, mReachHeight);
                        // The source rectangle is cut from the bitmap's left edge at the same
                        // pixel width as the destination, so the gradient is cropped to the
                        // reached length rather than scaled.
                        Rect rect2 = new Rect(0, -mReachHeight / 2, (int) endX - mReachHeight / 2, mReachHeight / 2);
                        canvas.drawBitmap(drawableToBitmap(mReachDrawable), rect1, rect2, mPaint);

                    } else { //已满时绘制整张图片
                        Rect rect = new Rect(0, -mReachHeight / 2, getWidth(), mReachHeight / 2);
                        canvas.drawBitmap(drawableToBitmap(mReachDrawable), null, rect, mPaint);
                    }
                } else { //进度较小时只绘制起点圆角
                    mPaint.setStrokeWidth(mReachHeight);
                    // Small progress uses a fixed colour instead of one taken from the drawable.
                    mPaint.setColor(Color.rgb(228, 18, 18));
                    mRectF = new RectF(0, -mReachHeight / 2, mReachHeight, mReachHeight / 2);
                    canvas.drawRoundRect(mRectF, 50, 50, mPaint);
                }
            } else {
                mPaint.setColor(mReachColor);
                mPaint.setStrokeWidth(mReachHeight);
                // Line mode draws the reached part from the left edge straight to endX in
                // mReachColor.
                canvas.drawLine(0, 0, endX, 0, mPaint);
            }
        }

        if (isShowText) {
            // The bubble is 6 pixels taller than the reached bar.
            int newReachHeight = mReachHeight + textHeightSpacing;
            //圆角矩形的位置
            mPaint.setColor(mTextBgColor);
            // The bubble is centred on endX and pushed inside the view near either edge; with
            // txtWidth 40 and endX 10 it spans 0 to 40. The three cases cover every value of endX,
            // so mRectF is always set before it is drawn.
            if (endX > txtWidth / 2 && endX < getWidth() - txtWidth / 2) {
                mRectF = new RectF((int) endX - txtWidth / 2, -newReachHeight / 2, (int) endX + txtWidth / 2, newReachHeight / 2);
            } else if (endX <= txtWidth / 2) {
                mRectF = new RectF(0, -newReachHeight / 2, txtWidth, newReachHeight / 2);
            } else if (endX >= getWidth() - txtWidth / 2) {
                mRectF = new RectF(getWidth() - txtWidth, -newReachHeight / 2, getWidth(), newReachHeight / 2);
            }
            canvas.drawRoundRect(mRectF, 50, 50, mPaint);
            mPaint.setAntiAlias(true);
            mPaint.setColor(mTextColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Offsetting the centre by half of top plus bottom puts the middle of the font's box
            // on the bubble's centre line. The centred alignment does the same horizontally.
            canvas.drawText(txt, mRectF.centerX(), mRectF.centerY() - top / 2 - bottom / 2, mPaint);

        }
        canvas.restore();
    }

    /**
     * drawable转换成bitmap
     *
     * @param drawbale
     * @return
     */
    public Bitmap drawableToBitmap(Drawable drawbale) {
        // A BitmapDrawable that has a bitmap returns that bitmap directly. Any other drawable is
        // rendered into a new ARGB_8888 bitmap on every call.
        if (drawbale instanceof BitmapDrawable) {
            BitmapDrawable bmpDraw = (BitmapDrawable) drawbale;
            if (bmpDraw.getBitmap() != null) {
                return bmpDraw.getBitmap();
            }
        }
        Bitmap bitmap;
        // A drawable without an intrinsic size, such as a GradientDrawable with no size set, is
        // rendered at the view width and the reached height.
        if (drawbale.getIntrinsicWidth() <= 0 || drawbale.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(this.getWidth(), this.mReachHeight, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawbale.getIntrinsicWidth(), drawbale.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawbale.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawbale.draw(canvas);
        return bitmap;
    }



}
