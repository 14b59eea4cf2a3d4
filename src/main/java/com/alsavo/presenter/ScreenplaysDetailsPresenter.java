/*
 * Serves the screenplay details screen with two requests: one fetches a screenplay's details, the
 * other registers a partner contact for it with name, mobile and remarks. Both send the token
 * header through NetRequestUtil.postConn and dismiss the loading indicator before doing anything
 * else in their callbacks. Each routes a parsed status of 0, -1 or -2 to the view. A null parse
 * shows an error and finishes the host, so mContext must be a ScreenplaysDetailsActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ScreenplaysDetailsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ScreenplaysDetailsActivity;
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

/**
 * Typed against the generic IBaseView, so the view receives both the details model and the plain
 * State through the same showMessage overloads.
 */
public class ScreenplaysDetailsPresenter extends BasePresenter<IBaseView> {

    private Context mContext;
    private IBaseView view;
    /**
     * Takes the context first and the view second; the context is cast to
     * ScreenplaysDetailsActivity when a reply cannot be parsed.
     */
    public ScreenplaysDetailsPresenter(Context mContext, IBaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Posts screenplaysId as the only form field; the details are delivered asynchronously through
     * view.showMessage.
     */
    public void getScreenplaysDetailedInfo(String token, String screenplaysId) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("screenplaysId", screenplaysId)
                .build();
        LogUtils.d("参数", screenplaysId);
        NetRequestUtil.postConn(Constant.getScreenplaysDetailedInfo, headerMap, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Reading the body before checkCode means the raw reply is logged even when the
                // status code is rejected.
                String result = response.body().string().trim();
                LogUtils.json("getScreenplaysDetailedInfo", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        ScreenplaysDetailsModel detailsModel = GsonManager.getGson(result, ScreenplaysDetailsModel.class);
                        // Status 0 passes the details model, -1 the server's message, -2 the busy
                        // text; any other non-null status leaves the view without a message.
                        if(detailsModel != null && detailsModel.getStatus() == 0) {
                            view.showMessage(detailsModel);
                        }else if(detailsModel != null && detailsModel.getStatus() == -1) {
                            view.showMessage(detailsModel.getMsg());
                        }else if(detailsModel != null && detailsModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(detailsModel == null){
                            // A parse failure ends the details screen, which requires mContext to
                            // be the ScreenplaysDetailsActivity.
                            view.showMessage("数据解析错误");
                            ((ScreenplaysDetailsActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * All four form fields are added unconditionally, unlike the null or empty checks in the other
     * presenters shown, so every argument is always present in the request.
     */
    public void addScreenplaysPartner(String token, String screenplaysId, String linkmanName
            , String linkmanMobile, String remarks) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("screenplaysId", screenplaysId)
                .add("linkmanName", linkmanName)
                .add("linkmanMobile", linkmanMobile)
                .add("remarks", remarks)
                .build();
        // Only the screenplay id is logged; the contact name, mobile and remarks are not.
        LogUtils.d("参数", screenplaysId);
        NetRequestUtil.postConn(Constant.addScreenplaysPartner, headerMap, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("addScreenplaysPartner", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        State stateModel = GsonManager.getGson(result, State.class);
                        if(stateModel != null && stateModel.getStatus() == 0) {
                            // Status 0 hands the bare State to the view as the success signal for
                            // the partner request.
                            view.showMessage(stateModel);
                        }else if(stateModel != null && stateModel.getStatus() == -1) {
                            view.showMessage(stateModel.getMsg());
                        }else if(stateModel != null && stateModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(stateModel == null){
                            // As with the details fetch, an unparseable reply finishes the host
                            // activity.
                            view.showMessage("数据解析错误");
                            ((ScreenplaysDetailsActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
