/*
 * Backs the refund confirmation screen with three independent operations: uploading an image
 * through OSSTool, loading refund information for an order, and submitting a refund with a reason
 * code and optional image reference. Each method shows the loading indicator first and dismisses
 * it at the start of every callback. Network calls send the token header via
 * NetRequestUtil.postConn, then trim, log and vet the response with CheckRequestCode before
 * parsing it with GsonManager. A null parse shows an error and finishes the host, so mContext must
 * be a RefundConfirmActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.RefundConfirmModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.RefundConfirmActivity;
import com.alsavo.ui.activity.view.RefundConfirmView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.OSSTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * Keeps its own context and view references, assigned once in the constructor and used from the
 * asynchronous callbacks.
 */
public class RefundConfirmPresenter extends BasePresenter<RefundConfirmView> {

    private Context mContext;
    private RefundConfirmView view;

    /**
     * Takes the context first and the view second, the reverse of PersonalInfoPresenter; the
     * context is later cast to RefundConfirmActivity.
     */
    public RefundConfirmPresenter(Context mContext, RefundConfirmView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Uploads the file at path under the object key fileName and, on success, gives that key back
     * to the view through showImgName.
     */
    public void uploadImage(final String fileName, String path){
        view.showLoading();
        OSSTool.uploadImg(mContext, fileName, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                view.dismissLoading();
                view.showImgName(fileName);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException el) {
                // Any upload failure, client or service side, is shown as the same timeout
                // exception.
                view.dismissLoading();
                view.showError(new Exception("请求超时"));
            }
        });
    }


    /**
     * orderInfoId is always added, while orderDetailIds is optional: a null or empty value leaves
     * the field out, so the request covers the order as a whole.
     */
    public void getConfirmRefundInfo(String token, String orderInfoId, String orderDetailIds) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("orderInfoId", orderInfoId);
        if(!TextUtils.isEmpty(orderDetailIds)) {
            builder.add("orderDetailIds", orderDetailIds);
        }
        // Logs both parameters separated by a tab, including a null orderDetailIds.
        LogUtils.d("参数", orderInfoId  + "\t" + orderDetailIds);
        NetRequestUtil.postConn(Constant.getConfirmRefundInfo, headerMap, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read before checkCode runs, so the logged text is available even for
                // rejected status codes.
                String result = response.body().string().trim();
                LogUtils.json("getConfirmRefundInfo", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        RefundConfirmModel refundModel = GsonManager.getGson(result, RefundConfirmModel.class);
                        if(refundModel != null && refundModel.getStatus() == 0) {
                            view.showMessage(refundModel);
                        }else if(refundModel != null && (refundModel.getStatus() == -1 || refundModel.getStatus() == 1)) {
                            view.showMessage(refundModel.getMsg());
                        }else if(refundModel != null && refundModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(refundModel == null){
                            // A parse failure ends the refund screen; this cast requires mContext
                            // to be the RefundConfirmActivity.
                            view.showMessage("数据解析错误");
                            ((RefundConfirmActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * refundNum and refundReasonCode are always sent, and refundImagUrl only when non-empty, so a
     * refund can be confirmed without an image.
     */
    public void confirmRefund(String token, String refundNum, String refundReasonCode, String refundImagUrl){
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("refundNum", refundNum);
        builder.add("refundReasonCode", refundReasonCode);
        if(!TextUtils.isEmpty(refundImagUrl)) {
            builder.add("refundImagUrl", refundImagUrl);
        }
        // Logs all three parameters, including an empty or null image reference that was not sent.
        LogUtils.d("参数", refundNum + "\t" + refundReasonCode + "\t" + refundImagUrl);
        NetRequestUtil.postConn(Constant.confirmRefund, headerMap, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("confirmRefund", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        // Status 0 passes the bare State to the view as the success signal; there
                        // is no further payload.
                        if(state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        }else if(state != null && state.getStatus() == 1) {
                            view.showMessage(state.getMsg());
                        }else if(state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        }else if(state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state == null){
                            view.showMessage("数据解析错误");
                            ((RefundConfirmActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
