/*
 * Sends two token-authenticated form POSTs about one custom item, a delete and a detail fetch, and
 * reports each outcome to the held CommodityCollectView. Each method shows loading, posts with the
 * token as a header and customId as the only form field, and dismisses loading first in either
 * callback. Only a response whose HTTP code CheckRequestCode accepts is parsed and then dispatched
 * by its status field.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.AllState;
import com.alsavo.model.MyCustomsDetailsModel;
import com.alsavo.ui.activity.DetailsMyCustomActivity;
import com.alsavo.ui.activity.view.CommodityCollectView;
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

public class MyCustomsDetailsPresenter extends BasePresenter<CommodityCollectView> {
    /**
     * The view and Context are read from inside the network callbacks, so they must stay valid for
     * as long as a request can still answer.
     */
    private CommodityCollectView view;
    private Context mContext;

    public MyCustomsDetailsPresenter(CommodityCollectView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * Deletes the custom item with the given id. Status 0 hands the whole parsed AllState to the
     * view, status -2 or an empty body shows the busy text, and a null parse shows the parse-error
     * text and finishes the activity. Any other status, for example -1, matches no branch and
     * shows nothing.
     */
    public void delCustom(String token, String customId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        view.showLoading();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("customId", customId);
        LogUtils.d("参数", customId);
        NetRequestUtil.postConn(Constant.delCustom, headerMap, formBuilder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read once and trimmed, so a body of only whitespace becomes empty
                // and takes the busy branch below.
                String json = response.body().string().trim();
                LogUtils.json("delCustom", json);
                // When checkCode returns false the response is dropped here, and any feedback
                // comes from CheckRequestCode itself.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        AllState state = GsonManager.getGson(json, AllState.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null result from GsonManager closes the screen through a cast, so
                            // mContext must be a DetailsMyCustomActivity or a ClassCastException
                            // is thrown.
                            view.showMessage("数据解析错误");
                            ((DetailsMyCustomActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Fetches one item's details with the same header, field and status handling as delCustom, but
     * parses into MyCustomsDetailsModel and logs under the tag getCustomList.
     */
    public void getCustomDetail(String token, String customId) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("customId", customId)
                .build();
        NetRequestUtil.postConn(Constant.getCustomDetail, headerMap, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("getCustomList", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        MyCustomsDetailsModel state = GsonManager.getGson(json, MyCustomsDetailsModel.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((DetailsMyCustomActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
