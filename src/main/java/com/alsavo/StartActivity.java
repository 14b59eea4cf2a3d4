/*
 * Splash screen that decides where a launch goes. initView asks for storage permission, closes a
 * duplicate launcher start, and reads page, id and image from a view link. A usable page opens its
 * target screen after two seconds; otherwise init runs the normal launch, also after a two-second
 * wait. On the first open, init shows a guide banner; on later opens with a network, it asks the
 * presenter for adverts. The presenter answers through showMessage or showError, which either show
 * one advert with a countdown to the home screen or go home at once.
 */
package com.alsavo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.base.IBaseView;
import com.alsavo.model.AdvertisingModel;
import com.alsavo.presenter.StartPresenter;
import com.alsavo.ui.activity.AgreementActivity;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.DetailsCrowdFuntingActivity;
import com.alsavo.ui.activity.HeadInfoActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.IPDetailsActivity;
import com.alsavo.utils.AppStatusManager;
import com.alsavo.utils.DeviceInfoUtils;
import com.alsavo.utils.NetUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.StartGuideBannerHolder;
import com.alsavo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartActivity extends BaseActivityNoStatu implements ViewPager.OnPageChangeListener, IBaseView {

    @Bind(R.id.convenient_banner)
    ConvenientBanner banner;
    @Bind(R.id.start_btn)
    Button start_btn;
    @Bind(R.id.img_view)
    ImageView img_view;//广告图片
    @Bind(R.id.skip)
    Button skip;

    private List<Integer> mList;
    private StartPresenter presenter;
    private AdvertisingModel.DataBean data;
    /**
     * Number on the skip button. Each timer tick lowers it by one and it is clamped at zero. It is
     * never reset, because the timer is started at most once per activity.
     */
    private int count = 4;
    /**
     * Created only inside init's delayed task, so it is still null on the link path and for the
     * first two seconds.
     */
    private CountDownTimer countDownTimer;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together under request code 1, though only the write permission
     * is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * getQueryParameter returns null for an absent parameter, so these three can become null.
     * TextUtils.isEmpty treats null and empty alike.
     */
    private String page = "";
    private String id = "";
    private String image = "";
    public String[] PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE};

    @Bind(R.id.ll_test)
    LinearLayout ll_test;
    @Bind(R.id.et_http)
    EditText et_http;
    @Bind(R.id.cb_web)
    CheckBox cb_web;
    @Bind(R.id.cb_istest)
    CheckBox cb_istest;
    @Bind(R.id.ok)
    Button ok;

    private String deviceId = "";

    @Override
    protected void setAppStatus() {
        // Records status 1 with the shared status manager before the base class runs its own
        // status handling.
        AppStatusManager.getInstance().setAppStatus(1);
        super.setAppStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs before the task-root check, so the permission request is made even when this launch
        // finishes at once.
        verifyStoragePermissions(this);
        //不是任务栈根部时，从桌面图标启动则直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        //链接直接跳转
        Intent intent = getIntent();
        // Only a view intent carrying data fills page, id and image; any other launch keeps them
        // empty and falls through to init.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                page = uri.getQueryParameter("page");
                id = uri.getQueryParameter("id");
                image = uri.getQueryParameter("image");
            }
        }
        //商品、IP、项目详情缺少id时按正常启动处理
        if (TextUtils.isEmpty(id) && ("1".equals(page) || "2".equals(page) || "4".equals(page))) {
            // init is called here with no wait before it, unlike the two-second wait before
            // gotoPage.
            isProduction();
            return;
        }
        // Any non-empty page waits two seconds for gotoPage, including 3, 5 and values with no
        // case there.
        if (!TextUtils.isEmpty(page)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPage();
                }
            }, 2000);
        } else {
            isProduction();
        }
    }

    private void isProduction() {
        init();
    }

    /**
     * A page that is not a decimal integer is handled as a normal launch. Values
     * with no case here start no activity and do not finish.
     */
    private void gotoPage() {
        Intent intentGo;
        int pageNo;
        try {
            pageNo = Integer.parseInt(page);
        } catch (NumberFormatException e) {
            init();
            return;
        }
        switch (pageNo) {
            case 1://跳转商品详情
                if (TextUtils.isEmpty(id)) {
                    init();
                    return;
                }
                intentGo = new Intent(this, DetailsActivity.class);
                // The id must parse as an int; a link with page 1 and id abc falls back to init
                // instead of opening details.
                try {
                    intentGo.putExtra("commodityId", Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    init();
                    return;
                }
                startActivity(intentGo);
                finish();
                break;
            case 2://跳转IP详情
                if (TextUtils.isEmpty(id)) {
                    init();
                    return;
                }
                intentGo = new Intent(this, IPDetailsActivity.class);
                // IP details take the id as a string, so any non-empty value is passed on
                // unparsed.
                intentGo.putExtra("ipId", id);
                startActivity(intentGo);
                finish();
                break;
            case 3://项目列表
                intentGo = new Intent(this, CrowdFuntingListActivity.class);
                startActivity(intentGo);
                finish();
                break;
            case 4://跳转项目详情
                if (TextUtils.isEmpty(id)) {
                    init();
                    return;
                }
                intentGo = new Intent(this, DetailsCrowdFuntingActivity.class);
                try {
                    intentGo.putExtra("commodityId", Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    init();
                    return;
                }
                startActivity(intentGo);
                finish();
                break;
            case 5://跳转签到抽奖页面
                // If id or image is missing, the list address opens with no extras. If both are
                // present, the single-entry address opens with id and image passed along.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(image)) {
                    intentGo = new Intent(this, HeadInfoActivity.class);
                    intentGo.putExtra("url", Constant.headInfoList);
                    startActivity(intentGo);
                    finish();
                } else {
                    intentGo = new Intent(this, HeadInfoActivity.class);
                    intentGo.putExtra("url", Constant.headInfo);
                    intentGo.putExtra("id", id);
                    intentGo.putExtra("image", image);
                    startActivity(intentGo);
                    finish();
                }
                break;
        }
    }

    private void init() {
        // Created before the delayed task, so the presenter exists before any request that the
        // task sends.
        presenter = new StartPresenter(this, this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guide images in display order, with guide_05 before guide_04. onPageSelected
                // treats this list's last index as the final page.
                mList = new ArrayList<>();
                mList.add(R.mipmap.guide_01);
                mList.add(R.mipmap.guide_02);
                mList.add(R.mipmap.guide_03);
                mList.add(R.mipmap.guide_05);
                mList.add(R.mipmap.guide_04);
                // Five seconds with one-second ticks. It is started only in showMessage once an
                // advert is chosen; when it finishes it opens the home screen.
                countDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        count--;
                        if (count < 0) {
                            count = 0;
                        }
                        skip.setText("跳过" + count);
                    }

                    @Override
                    public void onFinish() {
                        startActivity(new Intent(StartActivity.this, HomeActivity.class));
                        finish();
                    }
                };
                //判断是否是第一次开启应用
                ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                boolean isFirstOpen = ((MyApplication) getApplication()).sharedPreferences.getBoolean("isInstall", false);
                // Device info is sent when the stored version name does not end with the current
                // one, for example a stored 1.1 against a current 1.2. The current name is then
                // saved, so the next launch with the same version skips this.
                if (!((MyApplication) getApplication()).sharedPreferences.getString("v", "").endsWith(DeviceInfoUtils.getLocalVersionName(StartActivity.this))) {
                    String token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
                    presenter.sendDeviceInfo(token, DeviceInfoUtils.getInstance().getUniqueID(), DeviceInfoUtils.getLocalVersionName(StartActivity.this),
                            DeviceInfoUtils.getLocalVersion(StartActivity.this) + "", Build.VERSION.RELEASE, Build.BRAND, Build.MANUFACTURER + " " + Build.MODEL, DeviceInfoUtils.getType(StartActivity.this));
                    ((MyApplication) getApplication()).sharedPreferences.edit().putString("v", DeviceInfoUtils.getLocalVersionName(StartActivity.this)).commit();
                }
                // The flag is written as true right away, so the guide banner appears only on the
                // first launch; every later launch takes the advert branch.
                if (!isFirstOpen) {
                    ((MyApplication) getApplication()).sharedPreferences.edit().putBoolean("isInstall", true).commit();
                    // With looping off the last guide page is a real end, where onPageSelected
                    // shows start_btn.
                    banner.setCanLoop(false);
                    banner.setPages(new CBViewHolderCreator<StartGuideBannerHolder>() {
                        @Override
                        public StartGuideBannerHolder createHolder() {
                            return new StartGuideBannerHolder();
                        }
                    }, mList)
                            .setPageIndicator(new int[]{R.drawable.banner_point_selected, R.drawable.banner_point_noselected})
                            .setOnPageChangeListener(StartActivity.this)//监听翻页事件
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    start_btn.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            startActivity(new Intent(StartActivity.this, HomeActivity.class));
                            finish();
                        }
                    });
                } else {
                    //每次启动应用，根据是否有网调用广告接口
                    int connectStatus = NetUtil.getNetWorkState(StartActivity.this);
                    if (isNetConnect(connectStatus)) {
                        // The reply comes through showMessage or showError; the countdown is
                        // started there, not here.
                        presenter.getAdvertisingList();
                    } else {
                        startActivity(new Intent(StartActivity.this, HomeActivity.class));
                        finish();
                    }
                }
            }
        }, 2000);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Cancels the countdown so its onFinish does not open the home screen a second time.
        // showMessage makes skip visible when an advert is shown.
        skip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                countDownTimer.cancel();
                finish();
            }
        });
        //图片点击监听
        img_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // A click opens the advert only when the chosen entry has a non-empty link, which
                // is trimmed first. Otherwise nothing happens and the countdown keeps running.
                if (data != null && !TextUtils.isEmpty(data.getLink())) {
                    Intent intent = new Intent(StartActivity.this, AgreementActivity.class);
                    intent.putExtra("url", data.getLink().trim());
                    startActivity(intent);
                    countDownTimer.cancel();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Needed because the timer exists only after init's delayed task has run; link launches
        // and early finishes leave it null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // mList is built in init before this listener is registered, and the listener is
        // registered only on the first-open path.
        if (position == mList.size() - 1) {//最后一个
            if (start_btn != null) {
                start_btn.setVisibility(View.VISIBLE);
            }
        } else {
            if (start_btn != null) {
                start_btn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void showMessage(final Object object) {
        // View updates are posted to the main thread whatever thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (object instanceof AdvertisingModel) {
                    List<AdvertisingModel.DataBean> listBean = ((AdvertisingModel) object).getData();
                    if (listBean != null && listBean.size() > 0) {
                        // Picks one advert by the hour. Hour 0 takes the first; any other hour
                        // takes hour modulo the list size. For example, hour 14 with 3 adverts
                        // gives 14 % 3 = 2, the third entry.
                        Map<String, Integer> timeMap = TimeUtil.getCurrentData();
                        int currentHour = timeMap.get("hour24");
                        if (currentHour == 0) {
                            data = listBean.get(0);
                        } else {
                            data = listBean.get(currentHour % listBean.size());
                        }
                        // If the chosen entry is null, nothing is shown, the timer is not started,
                        // and the activity stays open.
                        if (data != null) {
                            if (img_view != null) {
                                img_view.setVisibility(View.VISIBLE);
                            }
                            if (skip != null) {
                                skip.setVisibility(View.VISIBLE);
                            }
                            // The image path is relative, so it is joined to Constant.BASE_URL
                            // before loading.
                            Glide.with(StartActivity.this).load(Constant.BASE_URL + data.getImageUrl()).into(img_view);
                            countDownTimer.start();
                        }
                    } else {
                        // An empty or null list goes straight to the home screen.
                        startActivity(new Intent(StartActivity.this, HomeActivity.class));
                        countDownTimer.cancel();
                        finish();
                    }
                } else {
                    // Any response that is not an advert model also goes home.
                    startActivity(new Intent(StartActivity.this, HomeActivity.class));
                    countDownTimer.cancel();
                    finish();
                }

            }
        });
    }

    @Override
    public void showError(Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same timeout message is shown for every kind of error before going home.
                showToast("连接超时");
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                countDownTimer.cancel();
                finish();
            }
        });
    }

    /**
     * 检查是否拥有android.Manifest.permission.WRITE_EXTERNAL_STORAGE权限
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            // 检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only a denied write permission triggers the request. Failures during the check or
            // request are printed and ignored.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否缺少权限（Android6.0及以上）
     */
    public boolean isLacksOfPermission(String permission) {
        // Below API 23 permissions are granted at install, so nothing is reported as lacking.
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED;
        } else {
            return false;
        }
    }

    /**
     * 判断网络连接状态
     *
     * @param connectStatus 网络连接类型
     * @return 是否有网络连接
     */
    private boolean isNetConnect(int connectStatus) {
        // Status codes 1 and 0 count as connected; -1 and any other value count as offline, which
        // sends init straight to the home screen.
        switch (connectStatus) {
            case 1:
                return true;
            case 0:
                return true;
            case -1:
                return false;
            default:
                return false;
        }
    }
}
