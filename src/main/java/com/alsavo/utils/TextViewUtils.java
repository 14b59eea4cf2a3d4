/*
 * Shortens a TextView's text to a maximum length and ends it with dots.
 */
package com.alsavo.utils;

import android.widget.TextView;

public class TextViewUtils  {


    /**
     * @param textView
     * @param size 最大的显示字数
     */
    public static void setLong(TextView textView,int size){

        if(textView == null || size < 1) return;
        // Example: size 5 and text abcdefg give abcd...
        if(textView.getText().toString().length() > size)
            textView.setText(textView.getText().toString().substring(0,size-1) + "...");
    }
}
