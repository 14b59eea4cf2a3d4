/*
 * Loads one refund's details for a screen typed only against IBaseView. A single request posts the
 * refund id with the token header through NetRequestUtil.postConn, then dismisses the loading
 * indicator before reporting. The response is parsed into RefundDetailsModel and routed to the
 * view by its status field. A null parse shows an error and finishes the host, which must then be
 * a RefundDetailsActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.RefundDetailsModel;
import com.alsavo.ui.activity.RefundDetailsActivity;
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

public class RefundDetailsPresenter extends BasePresenter<IBaseView> {
    private Context mContext;
    private IBaseView view;
    /**
     * Takes the view first and the context second; the context is cast to RefundDetailsActivity
     * only on a parse failure.
     */
    public RefundDetailsPresenter(IBaseView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * orderRefundId is the only form field; the result reaches the view through showMessage rather
     * than a return value.
     */
    public void getRefundDetailsInfo(String token, String orderRefundId) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("orderRefundId", orderRefundId)
                .build();
        LogUtils.d("参数", orderRefundId);
        NetRequestUtil.postConn(Constant.getRefundDetails, headerMap, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is consumed and trimmed before checkCode, so it is logged regardless of
                // the status code.
                String result = response.body().string().trim();
                LogUtils.json("getRefundDetailsInfo", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        RefundDetailsModel detailsModel = GsonManager.getGson(result, RefundDetailsModel.class);
                        // Status 0 passes the model, -1 the server message, -2 the busy text;
                        // other non-null statuses produce no message.
                        if(detailsModel != null && detailsModel.getStatus() == 0) {
                            view.showMessage(detailsModel);
                        }else if(detailsModel != null && detailsModel.getStatus() == -1) {
                            view.showMessage(detailsModel.getMsg());
                        }else if(detailsModel != null && detailsModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(detailsModel == null){
                            // An unparseable reply closes the details screen, relying on mContext
                            // being the RefundDetailsActivity.
                            view.showMessage("数据解析错误");
                            ((RefundDetailsActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
