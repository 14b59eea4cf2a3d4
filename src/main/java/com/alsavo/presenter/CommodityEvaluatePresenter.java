/*
 * Supports the evaluation screen with two independent steps. uploadImage sends a local picture to
 * Alibaba Cloud OSS through OSSTool and reports the chosen file name back. addEvaluateInfo posts
 * the scores, the anonymity flag and the serialized evaluation entries for an order. Each call
 * shows a loading indicator, and the view sees the outcome through showImgName, showMessage or
 * showError. Server replies are checked with CheckRequestCode.checkCode and parsed into State, and
 * a failed parse closes the screen, so mContext must be a CommodityEvaluateActivity.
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
import com.alsavo.model.AddEvaluteParamModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.CommodityEvaluateActivity;
import com.alsavo.ui.activity.view.CommodityEvaluateView;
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

public class CommodityEvaluatePresenter extends BasePresenter<CommodityEvaluateView> {

    private CommodityEvaluateView view;
    private Context mContext;

    public CommodityEvaluatePresenter(CommodityEvaluateView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 上传图片到阿里云服务器
     */
    public void uploadImage(final String fileName, String localPath){
        // Both OSS callbacks dismiss this indicator, so it is cleared on success and on either
        // kind of failure.
        view.showLoading();
        OSSTool.uploadImg(mContext, fileName, localPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                view.dismissLoading();
                // fileName is final so the callback can report it, and the view gets the name the
                // caller chose, not anything read from PutObjectResult.
                view.showImgName(fileName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                view.dismissLoading();
                // Client and service exceptions are both dropped and replaced by one fixed timeout
                // message, so the view cannot tell a network error from a server rejection.
                view.showError(new Exception("请求超时"));
            }
        });
    }

    /**
     * 上传评价信息
     */
    public void addEvaluateInfo(String token, AddEvaluteParamModel model){
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Numbers and the boolean become strings by concatenation, so a serveScore of 5 sends "5"
        // and isAnonymity sends "true" or "false". evaluateInfo goes as one JSON string built by
        // GsonManager.toJson.
        FormBody body = new FormBody.Builder()
                .add("storeId", "" + model.getStoreId())
                .add("orderNumber", model.getOrderNumber())
                .add("serveScore", "" + model.getServeScore())
                .add("deliveryScore", "" + model.getDeliveryScore())
                .add("isAnonymity", "" + model.isAnonymity())
                .add("evaluateInfo", GsonManager.toJson(model.getEvaluateInfo()).toString())
                .build();
        LogUtils.d("参数", model.getStoreId() + "\t" + model.getOrderNumber() + "\t" + model.getServeScore() + "\t"+
                model.getDeliveryScore() + "\t" + model.isAnonymity() + "\t" + GsonManager.toJson(model.getEvaluateInfo()));
        NetRequestUtil.postConn(Constant.addEvaluateInfo, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("addEvaluateInfo", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        State state = GsonManager.getGson(json, State.class);
                        // Status 0 passes the State to the view, -1 shows the server msg, -2 shows
                        // a busy message, and any other status shows nothing.
                        if(state!=null && state.getStatus()==0){
                            view.showMessage(state);
                        }else if(state!=null && state.getStatus()==-1){
                            view.showMessage(state.getMsg());
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state==null){
                            view.showMessage("数据解析错误");
                            ((CommodityEvaluateActivity)mContext).finish();
                        }
                    }else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
