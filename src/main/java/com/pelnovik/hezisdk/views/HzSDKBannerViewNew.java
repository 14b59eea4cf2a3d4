/*
 * Shows a swipeable image banner: a ViewPager fed by HzSDKBannerAdapterNew, with a row of
 * indicator dots laid over its bottom edge. disPlayWithBean checks the bean and shows any cached
 * banner list at once. It then calls reload, which fetches the list on a worker thread and hands
 * it to uiHanlder on the UI thread; that handler updates the adapter and calls updateView.
 * updateView rebuilds the dots, moves to page 1 and, when there is more than one page and
 * auto-loop is on, starts a Timer whose CarouselTask asks carouseHandler to advance one page per
 * period. The first and last pages act as wrap-around edges: no dot is drawn for them, and the
 * page listener jumps off them without animation.
 */
package com.pelnovik.hezisdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.b.H5;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;
import com.pelnovik.hezisdk.utils.e;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HzSDKBannerViewNew extends FrameLayout implements View.OnClickListener {

    /**
     * Horizontal row of indicator dots, added over the pager by initPointView and refilled by
     * initViewpagerItem.
     */
    private LinearLayout pointLayout;
    /**
     * Banner entries handed to the adapter's constructor; initViewpagerItem draws one dot for each
     * entry except the first and the last.
     */
    private final List<com.pelnovik.hezisdk.bean.a> images = new ArrayList<com.pelnovik.hezisdk.bean.a>();
    /**
     * Dots in display order; dot i stands for pager page i + 1, because onPageSelected selects dot
     * realPosition - 1.
     */
    private List<ImageView> pointViews;

    private int nomalPointBgColor;
    private int selectPointBgColor;
    /**
     * These two drawables are shared by every dot, so a color change through the setters repaints
     * all existing dots at once.
     */
    private GradientDrawable nomalDrawable;
    private GradientDrawable selectDrawable;
    /**
     * Dot width and height in pixels; it also sets the corner radius, but only once, in
     * initPointView during construction.
     */
    private int pointSize = 10;
    private int pointRightMargin = 10;
    private int pointBottomMargin = 20;
    private ViewPager bannarPagerView;
    /**
     * Weak, so the placeholder bitmap can be reclaimed by the garbage collector once nothing else
     * holds it.
     */
    private WeakReference<Bitmap> defaultBitmap;
    private ImageView.ScaleType scaleType;
    /**
     * Non-null only while the carousel runs; stopTimer cancels it and sets it back to null.
     */
    private Timer timer;
    private HzSDkBannerListener bannerListener;
    private boolean isRequest;
    private final int currentItem = 6666;
    private boolean auto = true;
    /**
     * Set by touch events while more than one page exists; the next CarouselTask tick clears it
     * instead of advancing, and carouseHandler ignores queued steps while it is set.
     */
    private boolean isTouching;
    private HzSDKBean hzSdkBean;
    private ImageView bannarImg;
    private HzSDKBannerAdapterNew mdBanberAdp;
    /**
     * Delay before the first step and time between steps, in milliseconds; read only when a timer
     * is scheduled, so a change waits for the next updateView or focus gain.
     */
    private int PERIOD_TIME = 3000; //默认为3秒播放间隔
    private List<com.pelnovik.hezisdk.bean.a> newData;


    /**
     * Created during construction, so it runs on the thread that builds the view and receives the
     * parsed list from reload's worker thread.
     */
    private Handler uiHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    List<com.pelnovik.hezisdk.bean.a> data = (List<com.pelnovik.hezisdk.bean.a>) msg.obj;
                    mdBanberAdp.a(data);
                    // An empty or missing result goes to the listener, which then decides what to
                    // show; with no listener the whole banner is hidden.
                    if (data == null || data.isEmpty()) {

                        isRequest = true;
                        // banner 提供外部监听 ， 自行处理。
                        if (bannerListener != null) {
                            bannerListener.bannerDataIsEmpty(HzSDKBannerViewNew.this, true);
                        } else {
                            HzSDKBannerViewNew.this.setVisibility(GONE);
                        }
                        e.a("HdhzSDK banner", " can't found the banner");

                    } else {

                        if (bannerListener != null) {
                            bannerListener.bannerDataIsEmpty(HzSDKBannerViewNew.this, false);
                        }
                    }
                    // Runs in both cases, so the dots and the timer match the new page count.
                    updateView();
                    break;
            }
        }
    };


    public HzSDKBannerViewNew(Context context) {
        super(context);
        initView();
    }

    public HzSDKBannerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HzSDKBannerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HzSDKBannerViewNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Looks the attribute up in the app's res-auto namespace first and falls back to the android
     * namespace when that value is missing or empty.
     */
    private String getAttrsValue(AttributeSet attrs, String key) {
        String val = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
        if (TextUtils.isEmpty(val)) {
            val = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", key);
        }
        return val;
    }

    private void initView() {


        // Before the view has a parent, getLayoutParams normally returns null, so in a constructor
        // both sizes stay 0.
        ViewGroup.LayoutParams rLayoutParams = getLayoutParams();

        int arvheight = 0;
        int arvwidth = 0;

        // 设置默认的宽高
        if (rLayoutParams != null) {
            arvwidth = rLayoutParams.width;
            arvheight = rLayoutParams.height;

            // A zero in either dimension zeroes both: width MATCH_PARENT (-1) with height 0 gives
            // 0 by 0.
            if (arvwidth == 0
                    || arvheight == 0) {
                arvwidth = 0;
                arvheight = 0;
            }
        }

        bannarPagerView = new ViewPager(getContext());
        // The adapter gets the current values of defaultBitmap, scaleType and the size. In a
        // constructor defaultBitmap and scaleType are still null; setDefaultLoadingBg and
        // setImgScaleType hand later values on to the adapter.
        mdBanberAdp = new HzSDKBannerAdapterNew(getContext(), images, this, defaultBitmap, arvwidth, arvheight, scaleType);
        bannarPagerView.setAdapter(mdBanberAdp);
        //添加滑动监听
        try {
            bannarPagerView.addOnPageChangeListener(bannerPageChangeListener);
        } catch (NoSuchMethodError e) {
            bannarPagerView.setOnPageChangeListener(bannerPageChangeListener);
        }
        addView(bannarPagerView);

        // The dot row is added after the pager, so it is drawn on top of it.
        initPointView();
    }

    /**
     * Rebuilds the dots first, then cancels any running timer, so that at most one CarouselTask
     * drives the pager.
     */
    private void updateView() {

        initViewpagerItem();
        stopTimer();
        if (bannarPagerView.getAdapter().getCount() > 1) {
            // Page 1 is the first page that has a dot; page 0 is the wrap-around edge.
            bannarPagerView.setCurrentItem(1);
            isRequest = true;
            if (auto) {
                timer = new Timer();
                // The task keeps the page count from this moment; new data arrives through another
                // updateView call, which replaces the task.
                timer.schedule(new CarouselTask(mdBanberAdp.getCount()), PERIOD_TIME, PERIOD_TIME);
            }
        }
    }

    /**
     * A null bean, or one without mobile or user name, gets a toast and changes nothing; otherwise
     * the bean is stored for reload and onClick.
     */
    public void disPlayWithBean(HzSDKBean hzSdkBean) {

        if (hzSdkBean == null) {
            Toast.makeText(getContext(), "hzSdkBean is null", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(hzSdkBean.getMobile()) || TextUtils.isEmpty(hzSdkBean.getUserName())) {
            Toast.makeText(getContext(), "hzSdkBean mobile and userName is null", Toast.LENGTH_SHORT).show();
            return;
        }

        this.hzSdkBean = hzSdkBean;
        // Cached banner JSON for this position key is shown first, so the view is not blank while
        // the network request runs.
        String banner = HzSDK.getInstance().getLocalBanner(getContext(), hzSdkBean.getPositionKey());
        List<com.pelnovik.hezisdk.bean.a> localBanners = com.pelnovik.hezisdk.bean.a.a(banner);
        if (localBanners != null && !localBanners.isEmpty()) {
            mdBanberAdp.a(localBanners);

            updateView();

        }

        // Runs even when the cache gave nothing.
        reload();

    }

    /**
     * Each call starts a new thread. Nothing is posted when the response is empty or not valid
     * JSON, so the pages already shown stay.
     */
    public void reload() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Blocking call, made on this worker thread rather than the UI thread; it reads
                // the bean stored by disPlayWithBean.
                String webBanner = HzSDK.getInstance().getBanner(getContext(), hzSdkBean);
                if (!TextUtils.isEmpty(webBanner)) {

                    try {
                        List<com.pelnovik.hezisdk.bean.a> banners = new ArrayList<com.pelnovik.hezisdk.bean.a>();
                        JSONObject jobj = new JSONObject(webBanner);
                        jobj.optInt("error", -1);
                        JSONArray images = jobj.optJSONArray("images");
                        String content = jobj.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            e.a("HdhzSDK_banner match rules==>", content);
                        }
                        // A response without images still posts an empty list, which uiHanlder
                        // treats as no banner.
                        if (images != null && images.length() > 0) {
                            for (int i = 0; i < images.length(); i++) {
                                JSONObject imageJobj = images.getJSONObject(i);
                                com.pelnovik.hezisdk.bean.a item = new com.pelnovik.hezisdk.bean.a();
                                // Each JSON object becomes one bean: action goes to a, the link
                                // onClick opens; image to b; height to d; width to e_3; and
                                // activity_id to c.
                                item.a = imageJobj.optString("action");
                                item.b = imageJobj.optString("image");
                                item.d = imageJobj.optInt("height");
                                item.e_3 = imageJobj.optInt("width");
                                item.c = imageJobj.optString("activity_id");
                                banners.add(item);
                            }
                        }
                        // What 1 is the only case uiHanlder handles.
                        uiHanlder.obtainMessage(1, banners).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
                .start();

    }


    private ViewPager.OnPageChangeListener bannerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        // Maps the two edge pages onto the inner pages they mirror. With count 5, position 0 maps
        // to 3 and position 4 maps to 1, so landing on page 4 selects dot 0 and then jumps to page
        // 1.
        @Override
        public void onPageSelected(int position) {
            int realPosition = position;
            int count = mdBanberAdp.getCount();
            if (realPosition == 0) {
                realPosition = count - 2;
            } else if (realPosition == count - 1) {
                realPosition = 1;
            }
            for (int i = 0; i < pointViews.size(); i++) {
                if (i == realPosition - 1) {
                    pointViews.get(i).setBackgroundDrawable(selectDrawable);
                } else {
                    pointViews.get(i).setBackgroundDrawable(nomalDrawable);
                }
            }

            if (position != realPosition) { //说明发生了切换
                // The jump has no animation, so the wrap-around is not visible as a scroll.
                bannarPagerView.setCurrentItem(realPosition, false);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Ids of 0 or below are ignored. The decoded bitmap goes to the adapter and the pages are
     * redrawn; a decode that runs out of memory is logged and keeps the old placeholder.
     */
    public void setDefaultLoadingBg(int id) {
        if (id > 0) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                defaultBitmap = new WeakReference<Bitmap>(bitmap);
                mdBanberAdp.defaultBitmap = defaultBitmap;
                mdBanberAdp.notifyDataSetChanged();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


    public void setNomalPointBgColor(int nomalPointBgColor) {
        this.nomalPointBgColor = nomalPointBgColor;
        if (nomalDrawable != null) {
            nomalDrawable.setColor(this.nomalPointBgColor);
        }
    }


    public void setSelectPointBgColor(int selectPointBgColor) {
        this.selectPointBgColor = selectPointBgColor;

        if (selectDrawable != null) {
            selectDrawable.setColor(this.selectPointBgColor);
        }
    }


    /**
     * Sizes of 0 or below are ignored. A new size applies only to dots built by the next
     * updateView, and the corner radius keeps its construction value: a size of 20 gives squares
     * with corners of radius 5.
     */
    public void setPointSize(int pointSize) {
        if (pointSize > 0) {
            this.pointSize = pointSize;
        }
    }

    /**
     * Pushes the scale type into the adapter and redraws the pages.
     */
    public void setImgScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        mdBanberAdp.scaleType = scaleType;
        mdBanberAdp.notifyDataSetChanged();
    }

    public void setBannerListener(HzSDkBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Read only when a timer is about to start; turning it off does not stop a timer that is
     * already running.
     */
    public void setAutoLoop(boolean auto) {
        this.auto = auto;
    }

    /**
     * Used only when updateView rebuilds the dots.
     */
    public void setPointRightMargin(int pointRightMargin) {
        this.pointRightMargin = pointRightMargin;
    }

    /**
     * Unlike the other dot setters, this one moves the existing dot row at once.
     */
    public void setPointBottomMargin(int pointBottomMargin) {
        this.pointBottomMargin = pointBottomMargin;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointLayout.getLayoutParams();
        lp.bottomMargin = pointBottomMargin;
        pointLayout.setLayoutParams(lp);
    }

    /**
     * Takes effect the next time a timer is scheduled.
     */
    public void setBannerPeriodTime(int periodTime) {
        PERIOD_TIME = periodTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // With one page or fewer, touches do not mark the view as touched; either way the event is
        // passed on to the pager.
        if (bannarPagerView != null && bannarPagerView.getAdapter().getCount() > 1) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouching = true;
                    break;
                default:
                    isTouching = true;
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * With exactly one page, no dots are shown. For five entries, indices 0 and 4 are skipped and
     * three dots are added, the first of them selected.
     */
    private void initViewpagerItem() {
        pointViews = new ArrayList<ImageView>();
        pointLayout.removeAllViews();

        if (bannarPagerView.getAdapter().getCount() == 1) {
            return;
        }

        int index = 0;
        for (com.pelnovik.hezisdk.bean.a bean : images) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            layoutParams.rightMargin = pointRightMargin;
            if (index == 0 || index == images.size() - 1) {
                index++;
                continue;
            }

            ImageView pointImg = new ImageView(getContext());
            if (index == 1) {
                pointImg.setBackgroundDrawable(selectDrawable);
            } else {
                pointImg.setBackgroundDrawable(nomalDrawable);
            }
            pointImg.setLayoutParams(layoutParams);
            pointLayout.addView(pointImg);
            pointViews.add(pointImg);
            index++;
        }
    }

    /**
     * Builds the two shared dot drawables with the colors set so far, falling back to gray and
     * white for 0. Their corner radius is half of pointSize, so 10 gives 5.
     */
    private void initPointView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        pointLayout = new LinearLayout(getContext());
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointLayout.setLayoutParams(layoutParams);

        int halfSize = pointSize / 2;
        // In a constructor both colors are still 0, so the defaults always apply here; the setters
        // can change them later.
        if (nomalPointBgColor == 0) {
            nomalPointBgColor = Color.GRAY;
        }

        if (selectPointBgColor == 0) {
            selectPointBgColor = Color.WHITE;
        }

        nomalDrawable = new GradientDrawable();
        nomalDrawable.setColor(nomalPointBgColor);
        nomalDrawable.setCornerRadius(halfSize);

        selectDrawable = new GradientDrawable();
        selectDrawable.setColor(selectPointBgColor);
        selectDrawable.setCornerRadius(halfSize);


        // addView below installs these params in place of the ones set on the row above, so the
        // row sits at the bottom, centred.
        FrameLayout.LayoutParams pointlayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointlayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // pointBottomMargin is read here at construction and again by setPointBottomMargin.
        pointlayoutParams.bottomMargin = pointBottomMargin;

        addView(pointLayout, pointlayoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            stopTimer();
        } else {
            stopTimer();
            if (auto && bannarPagerView.getAdapter().getCount() > 1) {
                timer = new Timer();

                timer.schedule(new CarouselTask(mdBanberAdp.getCount()), PERIOD_TIME, PERIOD_TIME);
            }
        }
    }

    /**
     * Timer.cancel does not call CarouselTask.cancel, so queued step messages are also removed
     * here.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        carouseHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels only the timer; steps already queued on carouseHandler stay queued.
        super.onDetachedFromWindow();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        com.pelnovik.hezisdk.bean.a item = (com.pelnovik.hezisdk.bean.a) v.getTag();
        if (item == null || TextUtils.isEmpty(item.a)) {
            Toast.makeText(v.getContext(), "活动已经过期", Toast.LENGTH_SHORT).show();
        } else {
            boolean ifStartBroswers = true;

            if (bannarPagerView != null) {

                if (bannerListener != null) {
                    ifStartBroswers = bannerListener.onBannerClick(v, bannarPagerView.getCurrentItem() % bannarPagerView.getAdapter().getCount(), item.a);
                }
            }

            if (ifStartBroswers) {
                // Static field, so this bean's listener is shared by every H5 screen started
                // afterwards.
                H5.listener = hzSdkBean.getListener();
                Intent intent = new Intent(v.getContext(), H5.class);
                intent.putExtra("url", item.a);
                v.getContext().startActivity(intent);
            }
        }
    }


    /**
     * Runs on the Timer's own thread and only reads the current page there; the actual move is
     * posted to carouseHandler on the UI thread.
     */
    private class CarouselTask extends TimerTask {

        private int lastItem = -1;
        private int nextItem;
        private int count;

        public CarouselTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {

            // Does nothing when the pager had no pages at the time the task was created.
            if (count == 0) {
                return;
            }

            // A touch skips exactly this one tick and is then forgotten.
            if (isTouching) {
                isTouching = false;
                return;
            }
            nextItem = bannarPagerView.getCurrentItem() + 1;
            Message msg = Message.obtain();
            msg.arg1 = nextItem;
            carouseHandler.sendMessage(msg);
            lastItem = nextItem;
        }

        @Override
        public boolean cancel() {
            // Also clears queued steps when the task itself is cancelled.
            carouseHandler.removeCallbacksAndMessages(null);
            return super.cancel();
        }
    }

    /**
     * Applies one animated step per message and drops it if a touch arrived in the meantime.
     * Reaching the last edge page makes onPageSelected jump back to page 1.
     */
    private android.os.Handler carouseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (bannarPagerView != null) {
                if (!isTouching) {
                    bannarPagerView.setCurrentItem(msg.arg1);
                }
            }
        }
    };


}
