/*
 * Loads the startup advertising list and uploads device details, each with one POST through
 * NetRequestUtil.postConn. The ad request carries no token map and an empty body. Its reply is
 * parsed with GsonManager, and only status 0 reaches the view as a model; every other outcome
 * shows the same busy text. The device upload sends a token only when one is given, and it does
 * nothing with the reply except log it.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.AdvertisingModel;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class StartPresenter extends BasePresenter<IBaseView> {

    private Context mContext;
    private IBaseView view;

    public StartPresenter(Context mContext, IBaseView loginView) {
        this.mContext = mContext;
        this.view = loginView;
    }

    /**
     * No showLoading is called before this request. onResponse still calls dismissLoading, while
     * onFailure reports the error without dismissing.
     */
    public void getAdvertisingList(){


        // An empty form body, so the request is still a POST but carries no fields.
        FormBody body = new FormBody.Builder().build();

        NetRequestUtil.postConn(Constant.getAdvertisingList, null, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getAdvertisingList", result);
                // Unlike the other presenters, a false checkCode here also shows the busy text.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        AdvertisingModel baseModel = GsonManager.getGson(result, AdvertisingModel.class);
                        if (baseModel != null && baseModel.getStatus() == 0) {//请求成功
                            view.showMessage(baseModel);
                        } else {//请求失败或解析错误
                            view.showMessage("服务器繁忙");
                        }
                    } else {
                        view.showMessage("服务器繁忙");
                    }
                }else {
                    view.showMessage("服务器繁忙");
                }
            }
        });
    }


    /**
     * 上传设备信息
     *
     * @param deviceId
     * @param appVersion
     * @param appBuild
     * @param osVersion
     * @param brand
     * @param model
     * @param type
     */
    public void sendDeviceInfo(String token, String deviceId, String appVersion, String appBuild, String osVersion, String brand, String model, String type) {
        // A null token makes the map itself null instead of empty, so no token entry is passed on.
        Map<String, String> maps = new HashMap<>();
        if (token == null)
            maps = null;
        else
            maps.put("token", token);

        // os is fixed to "android"; every other field comes straight from the caller's arguments.
        FormBody body = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("appVersion", appVersion)
                .add("appBuild", appBuild)
                .add("os", "android")
                .add("osVersion", osVersion)
                .add("brand", brand)
                .add("model", model)
                .add("type", type)
                .build();
        NetRequestUtil.postConn(Constant.sendDeviceInfo, maps, body, new Callback() {


            // Failures are dropped: nothing is shown and nothing is retried.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The reply is read and logged but never parsed or passed to the view.
                String result = response.body().string().trim();
                LogUtils.json("sendDeviceInfo", result);
            }
        });
    }
}
