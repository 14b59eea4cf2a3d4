/*
 * Fills the cache and version labels when the screen is built, and rebuilds the cache label after
 * each clear. isLoop is set true in initView and false in onDestroy. The loop in run() therefore
 * ends at its next check after the screen is destroyed.
 */
package com.alsavo.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.utils.DataCleanManager;
import com.alsavo.utils.DeviceInfoUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

/**
 * Settings screen for clearing the image cache and all caches, and for showing the version. run(),
 * on a worker thread, re-reads the cache size every 3 seconds while isLoop is true and posts the
 * label to the UI thread.
 */
public class BeInCommonUseActivity extends BaseActivity implements Runnable {

    @Bind(R.id.back_rel)
    RelativeLayout back_rel;

    @Bind(R.id.clear_img_cache)
    TextView clear_img_cache;
    @Bind(R.id.clear_cache)
    TextView clear_cache;
    @Bind(R.id.version)
    TextView version;
    /**
     * Written on the UI thread and read by run() on its own thread; the loop ends only when it
     * reads false.
     */
    private boolean isLoop = false;//循环

    @Override
    protected void initView() {
        super.initView();
        clear_cache.setText("清除缓存" + DataCleanManager.getTotalCacheSize(this));
        isLoop=true;
        version.setText("版本号\t"+ DeviceInfoUtils.getLocalVersionName(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLoop=false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_be_in_common_use;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });

        clear_img_cache.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The size is read before clearing, so the toast reports how much was removed.
                String size = MyGlide.getCacheSize(BeInCommonUseActivity.this);
                MyGlide.clearImageAllCache(BeInCommonUseActivity.this);
                showToast("清除" + size);
                // Rebuilt from the total size, which still counts the caches other than images.
                clear_cache.setText("清除缓存" + DataCleanManager.getTotalCacheSize(BeInCommonUseActivity.this));
            }
        });

        clear_cache.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                DataCleanManager.clearAllCache(BeInCommonUseActivity.this);
                showToast("清除成功");
                // Read again after clearing, so the label shows what is left.
                clear_cache.setText("清除缓存" + DataCleanManager.getTotalCacheSize(BeInCommonUseActivity.this));
            }
        });
    }

    @Override
    public void run() {
        try {
            // Each pass reads the size on this thread and posts only the label change to the UI
            // thread, then waits 3000 ms.
            while (isLoop) {
                final String size = DataCleanManager.getTotalCacheSize(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clear_cache.setText("清除缓存" + size);
                    }
                });
                Thread.sleep(3000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
