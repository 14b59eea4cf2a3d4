/*
 * Loads the details of one IP entry and submits a partner application for it, reporting both
 * through a plain IBaseView. Each method sends the token in the map argument and ipId in the form
 * body. In its callback it dismisses loading, logs the reply, checks the HTTP code, parses the
 * text and branches on status, using IPDetailsModel for details and State for the application. The
 * context must be an IPDetailsActivity, which either method finishes on a parse failure.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.IPDetailsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.IPDetailsActivity;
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

public class IPDetailsPresenter extends BasePresenter<IBaseView> {
    /**
     * Cast to IPDetailsActivity and finished when a reply cannot be parsed.
     */
    private Context mContext;
    /**
     * Only the base IBaseView is known, so both results go to its showMessage method rather than
     * to dedicated callbacks.
     */
    private IBaseView view;


    public IPDetailsPresenter(Context mContext, IBaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Posts ipId with the token in the map, and hands a status-0 IPDetailsModel to the view.
     */
    public void getIpDetailedInfo(String token, String ipId) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("ipId", ipId)
                .build();
        LogUtils.d("参数", ipId);
        NetRequestUtil.postConn(Constant.getIpDetailedInfo, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // trim() turns a whitespace-only reply into the empty case below.
                String responseText = response.body().string().trim();
                LogUtils.json("getIpDetailedInfo", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        IPDetailsModel detailsModel = GsonManager.getGson(responseText, IPDetailsModel.class);
                        // Status 0 passes the whole model, -1 the server's msg and -2 the fixed
                        // busy text; any other status gives no view call.
                        if (detailsModel != null && detailsModel.getStatus() == 0) {
                            view.showMessage(detailsModel);

                        } else if (detailsModel != null && detailsModel.getStatus() == -1) {
                            view.showMessage(detailsModel.getMsg());

                        } else if (detailsModel != null && detailsModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (detailsModel == null) {
                            // Unparseable text shows the parse-error message and finishes the
                            // details activity.
                            view.showMessage("数据解析错误");
                            ((IPDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 申请合作者
     */
    public void addIpPartner(String token, String ipId, String name, String phone, String remark) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The caller's name, phone and remark go out as linkmanName, linkmanMobile and remarks
        // next to ipId; only ipId is logged.
        FormBody body = new FormBody.Builder()
                .add("ipId", ipId).add("linkmanName", name).add("linkmanMobile", phone)
                .add("remarks", remark)
                .build();
        LogUtils.d("参数", ipId);
        NetRequestUtil.postConn(Constant.addIpPartner, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String responseText = response.body().string().trim();
                LogUtils.json("addIpPartner", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        State state = GsonManager.getGson(responseText, State.class);
                        // Success passes the State itself, so the view has to tell it apart from
                        // the details model that reaches the same showMessage.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);

                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());

                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (state == null) {
                            // A null State shows the parse-error message and finishes the details
                            // activity, the same as a details parse failure.
                            view.showMessage("数据解析错误");
                            ((IPDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
