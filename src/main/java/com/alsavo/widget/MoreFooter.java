/*
 * Reuses the library's classic load-more footer, with its status labels replaced by Chinese texts,
 * and changes how a finished load is shown. Each constructor runs init after the superclass is
 * built. onFinish stops the spinner and shows a success or failure label unless everything has
 * already been loaded.
 */
package com.alsavo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MoreFooter extends ClassicsFooter {
    public MoreFooter(Context context) {
        super(context);
        init(context);
    }

    public MoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }




    public void init(Context context){
         // Replaces the inherited label texts used for the pull, release, loading, refreshing,
         // finished, failed and all-loaded states.
         REFRESH_FOOTER_PULLUP = "上拉加载更多";
         REFRESH_FOOTER_RELEASE= "释放立即加载";
         REFRESH_FOOTER_LOADING= "正在加载...";
         REFRESH_FOOTER_REFRESHING= "正在刷新...";
         REFRESH_FOOTER_FINISH = "加载完成";
         REFRESH_FOOTER_FAILED = "加载失败";
         REFRESH_FOOTER_ALLLOADED = "全部加载完成";
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Once the footer is in the all-loaded state it is left untouched, and a delay of 0 is
        // returned.
        if (mLoadmoreFinished) {
            return 0;
        } else {
            // A progress drawable is stopped; without one, the spinning view's rotation is reset
            // at once.
            if (mProgressDrawable != null) {
                mProgressDrawable.stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(0);
            }
            mProgressView.setVisibility(View.GONE);
            if (success) {
                mTitleText.setText(REFRESH_FOOTER_FINISH);
            } else {
                mTitleText.setText(REFRESH_FOOTER_FAILED);
            }
            // The returned value is how long the finish or failure label is held before the layout
            // moves on.
            return mFinishDuration;
        }
    }
}
