/*
 * Drives the personal-info screen by fetching the user's basic profile, posting changes to head
 * image, nickname or sex, and uploading an image through OSSTool. Each method first shows the
 * loading indicator, and its callback dismisses it before any other view call, so every outcome
 * ends the loading state. Network calls send the token as a header through
 * NetRequestUtil.postConn. Parsed responses are routed by their status field to the view. A null
 * parse shows an error message and finishes the host, so mContext must be a PersonalInfoActivity.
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
import com.alsavo.model.State;
import com.alsavo.model.UserModel;
import com.alsavo.ui.activity.PersonalInfoActivity;
import com.alsavo.ui.activity.view.PersonalInfoView;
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
 * Keeps its own view and context references, set once in the constructor and read by every
 * asynchronous callback.
 */
public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> {
    private Context mContext;
    private PersonalInfoView view;

    /**
     * The context is cast to PersonalInfoActivity when a response cannot be parsed, so callers
     * must pass that activity here.
     */
    public PersonalInfoPresenter(PersonalInfoView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * Posts an empty form that carries only the token header; the profile is delivered later
     * through view.showMessage(UserModel), not returned.
     */
    public void getUserBasicInfo(String token) {
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // The body is empty on purpose: the request is identified only by the token header.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.getUserBasicInfo, headerMap, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The status code is checked before the body is read; when checkCode rejects it,
                // the body is never consumed, which is why the response is closed in the else
                // branch.
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result____personal", result);
                    if(!TextUtils.isEmpty(result)) {
                        UserModel userModel = GsonManager.getGson(result, UserModel.class);
                        // Status 0 passes the whole model, -1 passes the server's own message and
                        // -2 shows the fixed busy text; any other non-null status matches no
                        // branch and the view gets no message.
                        if(userModel != null && userModel.getStatus() == 0) {
                            view.showMessage(userModel);
                        }else if(userModel != null && userModel.getStatus() == -1) {
                            view.showMessage(userModel.getMsg());
                        }else if(userModel != null && userModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(userModel == null){
                            // A body that cannot be parsed ends the screen, relying on mContext
                            // being the PersonalInfoActivity.
                            view.showMessage("数据解析错误");
                            ((PersonalInfoActivity) mContext).finish();
                        }
                    }else{
                        // The body was trimmed above, so a whitespace-only reply also lands here
                        // and is reported like a busy server.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }else{
                    response.close();
                }
            }
        });
    }

    /**
     * type is always sent; nickname, headPortraitUrl and sexStr are added only when non-null, so a
     * caller changing one field passes null for the rest, e.g. type plus nickname "Tom" gives a
     * two-field form, while an empty string is still sent as a field.
     */
    public void updateHeadImgOrNickname(String token, String type,  String nickname
            , String headPortraitUrl, String sexStr){
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        if(nickname != null) {
            builder.add("nickname", nickname);
        }
        if(headPortraitUrl != null) {
            builder.add("headPortraitUrl", headPortraitUrl);
        }
        if(sexStr != null) {
            builder.add("sexStr", sexStr);
        }
        NetRequestUtil.postConn(Constant.updateHeadImgOrNickname, headerMap, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Here the body is read and logged before the status check, so the raw text is
                // logged even when checkCode rejects the response.
                String result = response.body().string().trim();
                LogUtils.json("result____personal", result);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)) {
                        // Same routing as the profile fetch but with the generic State model; on
                        // status 0 the State object itself is handed to the view.
                        State state = GsonManager.getGson(result, State.class);
                        if(state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        }else if(state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        }else if(state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state == null){
                            view.showMessage("数据解析错误");
                            ((PersonalInfoActivity) mContext).finish();
                        }
                    }else{
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Uploads the local file at filePath under the object key fileName; fileName is final because
     * the callback hands that key, not a URL, to the view on success.
     */
    public void uploadImage(final String fileName, String filePath){
        view.showLoading();
        OSSTool.uploadImg(mContext, fileName, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                view.dismissLoading();
                view.shoheadImg(fileName);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException el) {
                // Client and service failures are both reported as one timeout exception, and the
                // original exceptions are not passed on.
                view.dismissLoading();
                view.showError(new Exception("请求超时"));
            }
        });
    }
}
