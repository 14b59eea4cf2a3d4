package com.alsavo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alsavo.utils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

/**
 * The application: holds the "user" preferences and the WeChat and QQ APIs, and sets up Fresco,
 * the push service and analytics at start.
 */
public class MyApplication extends Application {

    public static IWXAPI mWxApi;
    public static Tencent mTencent;
    private static MyApplication instance;

    /**
     * The "user" preferences (token, phone, grade, flags). Screens reassign the same file here.
     */
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        Fresco.initialize(this);
        //微信
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        mWxApi.registerApp(Constant.WX_APP_ID);
        //QQ
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this);
        //友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //阿里推送
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("阿里推送注册成功", s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.d("阿里推送注册失败", s + "\t" + s1);
            }
        });
    }

    /**
     * The application context, for helpers called without one (NetUtil, DeviceInfoUtils).
     */
    public static Context getContext() {
        return instance;
    }
}
