/*
 * Shows a one-column list of crowdfunding entries loaded by CrowdFuntListPresenter, with
 * pull-to-refresh, a title bar that fades in as the list scrolls, and a share button. initView
 * creates the lists, the presenter and the adapter. initData, which pull-to-refresh runs again,
 * sends two requests. The presenter answers through showMessage(msg, type): type 0 carries the
 * main list and the share info, and type 1 carries the list kept in stayList. Both feed one
 * adapter that holds the same list objects. Share results come back through onActivityResult for
 * QQ and onNewIntent for Weibo.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.CrowdFuntingListRecyAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.CrowdFuntListNewModel;
import com.alsavo.model.ShareInfoModel;
import com.alsavo.model.ShareModel;
import com.alsavo.presenter.CrowdFuntListPresenter;
import com.alsavo.ui.activity.view.BannerListView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 众筹列表
 */
public class CrowdFuntingListActivity extends BaseActivityNoStatu implements BannerListView ,WbShareCallback {


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;




    /**
     * Shown or hidden according to the network state, both at start-up in initView and later in
     * onNetChange.
     */
    @Bind(R.id.body_layout)
    LinearLayout body_layout;


    @Bind(R.id.back_rel)
    RelativeLayout back_rel;

    @Bind(R.id.activityName)
    TextView activityName_txt;

    /**
     * The scroll listener changes this bar's background alpha so it fades in as the list moves up.
     */
    @Bind(R.id.title)
    RelativeLayout title;

    @Bind(R.id.layout)
    RelativeLayout layout;
    /**
     * RecyclerView布局
     **/
    private GridLayoutManager manager;


    private CrowdFuntListPresenter presenter;

    /**
     * Filled from type 0 responses. The adapter keeps this same instance, so it is only cleared
     * and refilled in place and never replaced.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> list;
    /**
     * Filled from type 1 responses and shared with the adapter in the same way as list.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> stayList;
    private List<CrowdFuntListModel.CrowdFuntingInfo> tempList2;


    /**
     * Last list received in a type 0 response. When it is not null, load-more is marked as
     * finished.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> tempList;
    private CrowdFuntingListRecyAdapter adapter;
    private List<String> imgs;
    // 分享
    private ShareInfoModel shareModel;
    /**
     * QQ share callback, created in initView and passed to both ShareUtils and Tencent.
     */
    private BaseUiListener listener;
    //需要的参数
    private int index = 1;
    private int num = 10;


    @Override
    protected void initData() {
        super.initData();
        // Uses presenter, which initView creates, so initView must have run before this method.
        presenter.getCrowdFuntList();
        presenter.getStayCrowdfundList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();


        // Clears the shared lists and tells the adapter before reloading, so stale rows are not
        // drawn while the two requests run. It then re-enables load-more, which the load-more
        // handler may have turned off.
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                index = 1;
                imgs.clear();
                stayList.clear();
                adapter.notifyDataSetChanged();
                initData();
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
        // Sends no request of its own. It only ends the loading animation, and once a type 0 list
        // has arrived it also marks load-more as finished.
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (tempList != null) {
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    smart_refresh_layout.setLoadmoreFinished(true);
                } else {
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                }





            }
        });


        //头部滑动
        //得到屏幕宽度
        headHeight = ScreenUtils.getScreenWidth(this) * 1 / 2 - DensityUtil.dip2px(this, 80);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mDistanceY is the running sum of dy, so scrolling back up (negative dy) lowers
                // it again.
                mDistanceY += dy;
                if (mDistanceY < headHeight) {
                    // Worked example: with headHeight 300 and mDistanceY 150, scale is 0.5 and the
                    // alpha is 127. At or past headHeight the alpha stays fully opaque at 255.
                    float scale = (float) mDistanceY / headHeight;
                    float alpha = (255 * scale);
                    // mutate() makes the alpha change apply only to this view's copy of the
                    // drawable, not to other views that share the same drawable.
                    title.getBackground().mutate().setAlpha((int) alpha);
                } else {
                    title.getBackground().mutate().setAlpha(255);
                }


            }
        });
        // When this activity is the task root, it opens HomeActivity before finishing, so the user
        // lands on the home screen instead of leaving the app.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若为任务栈根则先打开首页
                if (isTaskRoot()) {
                    startActivity(new Intent(CrowdFuntingListActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareModel is set only by a type 0 response that has data, so tapping share does
                // nothing until that response has arrived.
                if(shareModel==null){return;}

                ShareModel shareModel1 = new ShareModel();
                shareModel1.setTitle(shareModel.getTitle());
                shareModel1.setCopyTitle(shareModel.getDescribe());
                shareModel1.setImg(shareModel.getGoodsTitileImgUrls());
                // The stored phone number is Base64-encrypted and then URL-encoded, and the result
                // is added to the share URL between '#' and '@'. If the encoding throws, result
                // keeps its initial value.
                String  phoneNum = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
                String result="";
                try {
                    phoneNum = RSAEncrypt.getBase64Encrypt(phoneNum);
                    result = URLEncoder.encode(phoneNum, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shareModel1.setUrl(shareModel.getUrl()+"#"+result+"@");
                ShareUtils.showShare(CrowdFuntingListActivity.this, layout, listener, shareModel1);


            }
        });

    }
    private int headHeight;
    private int mDistanceY = 0;

    @Override
    protected void initView() {
        super.initView();
        listener = new BaseUiListener();
        list = new ArrayList<>();
        stayList = new ArrayList<>();
        imgs = new ArrayList<>();


        // Hides the list area at start-up when inspectNet() reports no network.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }

        activityName_txt.setText("众筹列表");

        presenter = new CrowdFuntListPresenter(this, this);


        // A grid with a span count of 1 lays the items out in a single column.
        manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);

        // The adapter gets the same imgs, list and stayList objects, so later in-place changes to
        // them plus notifyDataSetChanged update what is shown.
        adapter = new CrowdFuntingListRecyAdapter(imgs, list,stayList, this);

        recyclerView.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_crowd_list;
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    // A netMobile value of -1 hides the list area, and any other value shows it.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smart_refresh_layout.finishRefresh(false);
                smart_refresh_layout.finishLoadmore(false);

            }
        });
    }

    @Override
    public void showMessage(Object msg) {

    }

    @Override
    public void showMessage(final Object msg, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The type code and the message class must both match. A type 0 message of any
                // other class falls through to the final branch, which shows msg as a toast.
                if (msg instanceof CrowdFuntListNewModel && type == 0) {

                    CrowdFuntListNewModel bannerModel = (CrowdFuntListNewModel) msg;
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    if (bannerModel != null && bannerModel.getData() != null) {
                        shareModel = bannerModel.getData().getSharInfo();
                        tempList = bannerModel.getData().getCrowdfundActivityList();
                        // The list is cleared before adding, so each type 0 response replaces the
                        // rows instead of appending. addAll at list.size() therefore inserts at
                        // index 0.
                        list.clear();
                        if (tempList != null) {
                            list.addAll(list.size(), tempList);
                        }

                        adapter.notifyDataSetChanged();
                    }


                    // The refresh layout becomes visible only after a response that has data.
                    if (bannerModel != null && bannerModel.getData() != null) {
                        smart_refresh_layout.setVisibility(View.VISIBLE);

                    }
                }else if (msg instanceof CrowdFuntListModel && type == 1){
                    CrowdFuntListModel bannerModel = (CrowdFuntListModel) msg;
                    smart_refresh_layout.finishRefresh(true);
                    smart_refresh_layout.finishLoadmore(true);
                    if (bannerModel != null && bannerModel.getData() != null) {

                        // The data field of a type 1 response is itself the list, and it replaces
                        // the contents of stayList.
                        tempList2 = bannerModel.getData();
                        stayList.clear();
                        if (tempList2 != null) {
                            stayList.addAll(stayList.size(), tempList2);
                        }

                        adapter.notifyDataSetChanged();
                    }


                    if (bannerModel != null && bannerModel.getData() != null) {
                        smart_refresh_layout.setVisibility(View.VISIBLE);

                    }

                }else {

                    // Any unmatched message ends refreshing with a failure result and is shown as
                    // a toast through toString().
                    smart_refresh_layout.finishRefresh(false);
                    smart_refresh_layout.finishLoadmore(false);

                    showToast(msg.toString());
                }
            }
        });

    }


    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");
    }

    /**
     * Logs the outcome of a QQ share. The same instance is handed to ShareUtils when a share
     * starts and to Tencent when the result returns.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtils.d("分享成功","分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("分享失败","分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享","取消分享");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to Tencent with listener. For the request and result codes
        // checked below, handleResultData is also called on the same data.
        Tencent.onActivityResultData(requestCode, resultCode, data,listener);

        // QQ 分享回调结果
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, listener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results through a new intent. It is handed on with this activity,
        // which implements WbShareCallback, so the onWbShare methods receive the outcome.
        if(ShareUtils.shareHandler !=null){
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same task-root rule as the back button. After finishing, it still passes the
        // event on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //若为任务栈根则先打开首页
            if(isTaskRoot()){
                startActivity(new Intent(CrowdFuntingListActivity.this, HomeActivity.class));
                finish();
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.share)
    ImageView share;


}
