/*
 * Test screen that shows activity_test and loads one image into its img_list view.
 */
package com.alsavo.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.utils.MyGlide;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // The URL is Constant.BASE_URL with a fixed file name appended. This activity is passed as
        // the context.
        MyGlide.intoImg(
                Constant.BASE_URL + "sample-file.jpg",
                (ImageView) findViewById(R.id.img_list), TestActivity.this);

    }
}
