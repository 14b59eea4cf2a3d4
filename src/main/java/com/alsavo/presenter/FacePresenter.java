/*
 * Asks the server which star's face matches a given face code and reports the outcome to a generic
 * IBaseView. getStarFace shows loading and posts the code without headers; both callbacks dismiss
 * loading before anything else. A reply that passes CheckRequestCode is parsed into FaceModel.
 * Status 0 delivers the model, 1 and -1 show the server's msg, and -2 shows the busy text. A null
 * parse finishes the host, which must therefore be a FaceActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.FaceModel;
import com.alsavo.ui.activity.FaceActivity;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class FacePresenter extends BasePresenter<IBaseView> {
    /**
     * Receives the loading, error and result calls from getStarFace.
     */
    private IBaseView view;
    private Context mContext;

    public FacePresenter(IBaseView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取相似之星
     * @param faceCode 人脸编码
     */
    public void getStarFace(String faceCode) {
        // faceCode is the only form field, and no token header is attached.
        view.showLoading();
        FormBody formBody = new FormBody.Builder().add("faceCode", faceCode).build();
        NetRequestUtil.postConn(Constant.getStarFace, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read only once checkCode accepts the HTTP code; otherwise the
                // response is closed unread.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("getStarFace", result);
                    if (!TextUtils.isEmpty(result)) {
                        FaceModel faceModel = GsonManager.getGson(result, FaceModel.class);
                        if (faceModel != null && faceModel.getStatus() == 0) {
                            view.showMessage(faceModel);
                        } else if (faceModel!= null && faceModel.getStatus() == 1) {
                            view.showMessage(faceModel.getMsg());
                        }else if (faceModel!= null && faceModel.getStatus() == -1) {
                            view.showMessage(faceModel.getMsg());
                        } else if (faceModel!= null && faceModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (faceModel == null) {
                            // The cast below throws ClassCastException if mContext is not a
                            // FaceActivity.
                            view.showMessage("数据解析错误");
                            ((FaceActivity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
