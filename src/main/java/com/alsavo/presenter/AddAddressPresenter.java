/*
 * Creates or updates a user address through token-authenticated form POSTs, and supplies the
 * address data wrapped by AddressData to the view. That data is read from a local JSON cache file
 * when the file exists and is either fresh or the device is offline; otherwise it is fetched, and
 * a successful fetch rewrites the cache. Both the cache path and the network path end in
 * showAddressInfo for status 0 and the server message otherwise. An unparseable body shows a
 * parse-error message and finishes the hosting activity, so mContext must be an
 * AddAddressActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.AddressData;
import com.alsavo.model.State;
import com.alsavo.ui.activity.AddAddressActivity;
import com.alsavo.ui.activity.view.AddAddressView;
import com.alsavo.utils.CacheUtils;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class AddAddressPresenter extends BasePresenter<AddAddressView> {

    /**
     * Must be the AddAddressActivity hosting the view, since parse failures cast it to close the
     * screen; it is also passed to the cache helpers.
     */
    private Context mContext;
    private AddAddressView view;

    public AddAddressPresenter(AddAddressView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * The fields from name through detailedAddress are added on every call, while reallyName and
     * idNumber are added only when non-null and non-empty, so the server sees them absent rather
     * than blank.
     */
    public void insertUserAddress(String token, String name, String phoneNumber, String province, String city, String district, String detailedAddress,
                                  String reallyName, String idNumber) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("name", name);
        builder.add("phoneNumber", phoneNumber);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("district", district);
        builder.add("detailedAddress", detailedAddress);
        if (!TextUtils.isEmpty(reallyName))
            builder.add("reallyName", reallyName);
        if (!TextUtils.isEmpty(idNumber))
            builder.add("idNumber", idNumber);

        NetRequestUtil.postConn(Constant.insertAddress, headers, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The trimmed body is read once before the code check, so a whitespace-only reply
                // falls through to the busy message.
                String result = response.body().string().trim();
                LogUtils.json("insertUserAddress", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    // Any parsed State goes to the view whatever its status; only a null parse
                    // result closes the screen.
                    if (state != null) {
                        view.showMessage(state);
                    } else {
                        view.showMessage("数据解析报错");
                        ((AddAddressActivity) mContext).finish();
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Builds the same body as insertUserAddress plus the record id and posts it to the update
     * endpoint; the optional fields follow the same skip-if-empty rule.
     */
    public void updateUserAddress(String token, String id, String name, String phoneNumber, String province, String city, String district, String detailedAddress,
                                  String reallyName, String idNumber) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("name", name);
        builder.add("id", id);
        builder.add("phoneNumber", phoneNumber);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("district", district);
        builder.add("detailedAddress", detailedAddress);
        if (!TextUtils.isEmpty(reallyName))
            builder.add("reallyName", reallyName);
        if (!TextUtils.isEmpty(idNumber))
            builder.add("idNumber", idNumber);

        NetRequestUtil.postConn(Constant.updateUserAddress, headers, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("updateUserAddress", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null) {
                        view.showMessage(state);
                    } else {
                        view.showMessage("数据解析错误");
                        ((AddAddressActivity) mContext).finish();
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Chooses between cache and network. A cached file is read directly when offline, whatever its
     * age, or when online and still within the age limit. A stale file while online, or no file at
     * all, triggers request, even when offline, in which case onFailure reports the error.
     */
    public void getAddressInfo() {
        File file = CacheUtils.readJson(mContext, "address_data.json");
        if (file.exists()) {
            if (!NetUtil.isNetworkConnected()) {
                reader(file);
            } else {
                long lastModified = file.lastModified();
                // refresh the cached address data once it is older than 30 days
                if (System.currentTimeMillis() - lastModified > 30 * 24 * 60 * 60 * 1000L) {
                    request();
                } else {
                    reader(file);
                }
            }
        } else {
            request();
        }
    }

    /**
     * Posts an empty form with null headers, so no token is sent; the raw, untrimmed body is what
     * gets cached.
     */
    private void request() {
        view.showLoading();

        FormBody body = new FormBody.Builder()
                .build();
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
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    AddressData data = GsonManager.getGson(result, AddressData.class);
                    if (data != null) {
                        if (data.getStatus() == 0) {
                            // Only a status-0 reply is written; its new modification time restarts
                            // the 30-day window checked in getAddressInfo.
                            CacheUtils.writeJson(mContext, result, "address_data.json");
                            view.showAddressInfo(data.getData());
                        } else {
                            // A parsed non-zero status shows the server's message and leaves the
                            // cache file as it was.
                            view.showMessage(data.getMsg());
                        }
                    } else {
                        view.showMessage("数据解析错误");
                        ((AddAddressActivity) mContext).finish();
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Runs synchronously without the loading indicator, since no network call is made; the stored
     * text is trimmed before parsing because request writes the body untrimmed.
     */
    private void reader(File file) {
        String json = CacheUtils.readFile(file).trim();
        AddressData data = GsonManager.getGson(json, AddressData.class);
        if (data != null) {
            if (data.getStatus() == 0) {
                view.showAddressInfo(data.getData());
            } else {
                view.showMessage(data.getMsg());
            }
        } else {
            // The file is left in place, so the same content is read on later calls until it ages
            // past the limit while the device is online.
            view.showMessage("数据解析错误");
            ((AddAddressActivity) mContext).finish();
        }
    }
}
