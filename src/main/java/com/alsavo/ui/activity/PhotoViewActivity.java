/*
 * Shows a pager of images whose addresses arrive as one comma-separated intent extra. It opens at
 * an optional start index and keeps an "n/total" label in step with the visible page; the close
 * label finishes the screen.
 */
package com.alsavo.ui.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.PhotoViewViewPagerAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.Arrays;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.index_txt)
    TextView index_txt;
    @Bind(R.id.close_txt)
    TextView close_txt;

    private PhotoViewViewPagerAdapter adapter;

    private List<String> mList;

    private String url;
    private int currentIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initView() {
        super.initView();

        // -1 means no start index was passed, so the pager stays on its first page.
        currentIndex = getIntent().getIntExtra("currentIndex",-1);
        url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            // "a,b,c" becomes three pages; with an empty or missing extra nothing is set up and
            // the label keeps its layout text.
            mList = Arrays.asList(url.split(","));
           adapter = new PhotoViewViewPagerAdapter(this,mList);
            viewPager.setAdapter(adapter);
            if(currentIndex!=-1){

                viewPager.setCurrentItem(currentIndex,false);

            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions start at zero, so the label adds one: the second page of "a,b,c"
                    // reads 2/3.
                    index_txt.setText(position+1+"/"+mList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The listener was added after setCurrentItem, so the starting label is set here
            // directly.
            index_txt.setText(viewPager.getCurrentItem()+1+"/"+mList.size());
            LogUtils.d("mlistsize",mList.size()+"");

        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        close_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                finish();
            }
        });
    }
}
