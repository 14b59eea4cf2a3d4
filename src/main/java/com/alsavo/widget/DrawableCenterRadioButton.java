/*
 * A radio button that draws its text and right-hand compound drawable (index 2) centered together:
 * it measures the block's width, uses right padding to pack the content to the left, and shifts
 * the canvas by half the spare width.
 */
package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class DrawableCenterRadioButton  extends AppCompatRadioButton {

  public DrawableCenterRadioButton(Context context) {
    super(context);
  }

  public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onDraw(Canvas canvas) {

    Drawable[] drawables = getCompoundDrawables();

    if (drawables != null) {
      Drawable leftDrawable = drawables[2];
      if (leftDrawable != null) {
        //获取text文字的宽度
        float textWidth = getPaint().measureText(getText().toString());

        //计算右边图标+文字组成的内容宽度
        int drawablePadding = getCompoundDrawablePadding();
        float drawableWidth = leftDrawable.getIntrinsicWidth();

        float realDrawableWidth = textWidth + drawableWidth + drawablePadding;

        // For width 120 and a block of 80, the right padding is 40 and the shift is 20; left, top
        // and bottom padding are reset to 0 on each draw.
        setPadding(0, 0, (int) (getWidth() - realDrawableWidth), 0);

        //计算大图标和文字同时居中的实际居中偏移量
        float offSet = (getWidth() - realDrawableWidth) / 2;

        //移动画布
        canvas.translate(offSet, 0);

      }
    }

    super.onDraw(canvas);
  }

}
