/*
 * A check box that centers its text and right-hand compound drawable together as one block by
 * shifting the canvas before the normal draw.
 */
package com.alsavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CheckBoxCenter extends AppCompatCheckBox {
    public CheckBoxCenter(Context context) {
        super(context);
    }

    public CheckBoxCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //获取四周的drawable
        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {
            //读取右边的drawable
            Drawable leftDrawable = drawables[2];
            // Without a right-hand drawable the check box draws normally.
            if (leftDrawable != null) {
                //获取text文字的宽度
                float textWidth = getPaint().measureText(getText().toString());

                //计算右边图标+文字组成的内容宽度
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = leftDrawable.getIntrinsicWidth();

                // Example: width 200, text 60, icon 24 and padding 16 give a block of 100; the
                // right padding becomes 100, which also sets the other three paddings to 0, and
                // the canvas moves right by 50, so the block spans 50 to 150.
                float realDrawableWidth = textWidth + drawableWidth + drawablePadding;

                setPadding(0, 0, (int) (getWidth() - realDrawableWidth), 0);//设置控件的padding

                //计算大图标和文字同时居中的实际居中偏移量
                float offSet = (getWidth() - realDrawableWidth) / 2;
                //移动画布
                canvas.translate(offSet, 0);

            }
        }

        super.onDraw(canvas);
    }
}
