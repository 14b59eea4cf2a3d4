/*
 * Backs the second business-registration screen. It uploads the licence image through OSSTool,
 * submits the registration form, and supplies province address data. The address data is served
 * from a cached address_data.json and fetched again when that file is missing or more than thirty
 * days old while online. Every network and upload path dismisses the loading indicator before
 * reporting. Each server reply must pass CheckRequestCode before its JSON is parsed into State or
 * AddressData. The stored Context is also used as the hosting Activity, which is finished when
 * parsing fails.
 */
package com.alsavo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.AddressData;
import com.alsavo.model.State;
import com.alsavo.ui.activity.BusinessRegisterActivity2;
import com.alsavo.ui.activity.view.BusinessRegister2View;
import com.alsavo.utils.CacheUtils;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NetUtil;
import com.alsavo.utils.OSSTool;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class BusinessRegister2Presenter extends BasePresenter<BusinessRegister2View> {
    private Context mContext;
    private BusinessRegister2View view;

    public BusinessRegister2Presenter(Context mContext, BusinessRegister2View view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * 上传图片
     * @param fileName
     * @param fileContent
     */
    public void uploadImage(String fileName, String fileContent) {
        view.showLoading();
        OSSTool.uploadImg(mContext, fileName, fileContent, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                view.dismissLoading();
                view.showImg_licenseCopy(fileName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                view.dismissLoading();
                // Client and service exceptions are both replaced by one generic timeout
                // exception, so their details never reach the view.
                view.showError(new Exception("请求超时"));
            }
        });
    }

    /**
     * 提交注册信息
     * @param registerCode
     * @param password
     * @param enterpriseName
     * @param businessLicenseNumber
     * @param businessLicenseUrl
     * @param linkman
     */
    public void businessRegister(String phoneNumber, String registerCode, String password, String enterpriseName,
                                 String businessLicenseNumber, String businessLicenseUrl, String linkman, String phonePrefix) {
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber)
                .add("registerCode", registerCode)
                .add("password", password)
                .add("enterpriseName", enterpriseName)
                .add("businessLicenseNumber", businessLicenseNumber)
                .add("businessLicenseUrl", businessLicenseUrl)
                .add("linkman", linkman)
                .add("phonePrefix", phonePrefix)
                .build();
        // The logged parameters include every form field except password and phonePrefix.
        LogUtils.d("参数", phoneNumber + "\t" + registerCode + "\t" + enterpriseName
                + "\t" + businessLicenseNumber + "\t" + businessLicenseUrl + "\t" + linkman);
        NetRequestUtil.postConn(Constant.businessRegisterUrl, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string();
                LogUtils.json("businessRegister", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        // The reply status is mapped as follows: 0 hands the State to
                        // showRegisterState, -2 shows the generic busy message, and -1 shows the
                        // server's own msg. Any other status on a parsed State falls through with
                        // no message.
                        if (state != null && state.getStatus() == 0) {
                            view.showRegisterState(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state == null) {
                            // The cast requires this presenter to be created with a
                            // BusinessRegisterActivity2 as its context.
                            view.showMessage("数据解析错误");
                            ((BusinessRegisterActivity2)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 获取城镇信息
     */
    public void getAddressInfo() {
        /**
         * 先检测是否存在缓存文件，如果不存在认为第一次或者被删除，重新请求数据，在根据文件最后修改时间去设置是否重新请求，
         * 单位是毫秒，目前是一个月重新请求一次
         */
        File file = CacheUtils.readJson(mContext, "address_data.json");
        // With no cache file, request() always runs. With a cache file and no network, the file is
        // read regardless of its age. With a cache file and a connection, request() runs only if
        // the file is older than thirty days.
        if (file.exists()) {
            if (!NetUtil.isNetworkConnected()) {
                reader(file);
                return;
            }
            long last = file.lastModified();
            // 30L forces long arithmetic, because 30 days is 2,592,000,000 ms, which exceeds
            // Integer.MAX_VALUE (2,147,483,647) and would overflow as an int. For example, a file
            // last modified 31 days ago gives a difference of about 2,678,400,000 ms, so request()
            // runs; at 10 days, reader(file) is used instead.
            if ((System.currentTimeMillis() - last) > (30L * 24 * 60 * 60 * 1000)) {
                request();
            } else {
                reader(file);
            }
        } else {
            request();
        }
    }

    /**
     * Fetches province data and rewrites address_data.json when the reply parses with status 0.
     */
    private void request() {
        view.showLoading();
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getProvince, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string();
                LogUtils.json("request", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        AddressData addressData = GsonManager.getGson(result, AddressData.class);
                        if (addressData != null) {
                            // Only a status-0 reply is written to address_data.json, so an error
                            // reply does not overwrite a good cached copy. This also keeps
                            // reader() seeing the data it expects.
                            if (addressData.getStatus() == 0) {
                                //将结果缓存到文件
                                CacheUtils.writeJson(mContext, result, "address_data.json");
                                view.showAddressInfo(addressData.getData());
                            } else {
                                // A non-zero status shows the server's msg and leaves the existing
                                // cache file and its modification time unchanged. As a result, the
                                // next online call fetches again if the file is still stale.
                                view.showMessage(addressData.getMsg());
                            }
                        } else {
                            view.showMessage("数据解析错误");
                            ((Activity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**从文件读取*/
    private void reader(File file) {
        // Reading happens synchronously on the calling thread with no loading indicator. The text
        // is trimmed and then goes through the same status and parse-failure handling as
        // request(), so cached and fresh data reach showAddressInfo the same way.
        String jsonData = CacheUtils.readFile(file).trim();
        AddressData addressData = GsonManager.getGson(jsonData, AddressData.class);
        if (addressData != null) {
            if (addressData.getStatus() == 0) {
                view.showAddressInfo(addressData.getData());
            } else {
                view.showMessage(addressData.getMsg());
            }
        } else {
            // A cache file that cannot be parsed finishes the screen just as a bad server reply
            // does, and the file is left in place.
            view.showMessage("数据解析错误");
            ((Activity)mContext).finish();
        }
    }

}
