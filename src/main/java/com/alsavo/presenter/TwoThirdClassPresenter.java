/*
 * Fetches second- and third-level classification data, and the star avatars under a
 * classification, by posting form requests without a token map through NetRequestUtil.postConn.
 * Each method shows loading and builds a body from its arguments. In the callback it dismisses
 * loading and checks the HTTP code with CheckRequestCode, and only then reads and parses the
 * trimmed body with GsonManager. Status 0 hands the parsed model to the view, -1 shows the server
 * message and -2 a busy text. A null parse shows an error and finishes the Activity held in
 * mContext, and a failed code check closes the response without reading its body.
 */
package com.alsavo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ThreeAllModel;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.ui.activity.TwoThreeClassActivity;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class TwoThirdClassPresenter extends BasePresenter<IBaseView> {

    private IBaseView view;
    private Context mContext;

    /**
     * The view comes first and the Context second, the reverse of the order the other presenters
     * take.
     */
    public TwoThirdClassPresenter(IBaseView commonView, Context mContext) {
        this.view = commonView;
        this.mContext = mContext;
    }

    /**
     * 获取二三级分类的数据
     */
    public void getData(String classifyId) {
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("classifyId", classifyId)
                .build();
        // The map argument is null, so no token is sent with this request.
        NetRequestUtil.postConn(Constant.getByOneData, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                view.dismissLoading();

                // The body is read only after checkCode passes; string() consumes it in full.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {

                        // A null result from getGson is handled as a parse error below. A non-null
                        // model whose status is not 0, -1 or -2 shows nothing.
                        TwoThreeModel twoThreeModel = GsonManager.getGson(result, TwoThreeModel.class);
                        if (twoThreeModel != null && twoThreeModel.getStatus() == 0) {//请求成功
                            view.showMessage(twoThreeModel);
                        } else if (twoThreeModel != null && twoThreeModel.getStatus() == -1) {//参数错误
                            view.showMessage(twoThreeModel.getMsg());
                        } else if (twoThreeModel != null && twoThreeModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (twoThreeModel == null) {//解析错误
                            // The cast to TwoThreeClassActivity means this method requires
                            // mContext to be that activity, while the other two methods accept any
                            // Activity.
                            view.showMessage("数据解析错误");
                            ((TwoThreeClassActivity) mContext).finish();
                        }

                    } else {
                        // A reply that trims to empty is reported as busy and not parsed.
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // The body was never read on this path, so closing the response here releases
                    // it.
                    response.close();
                }
            }
        });

    }


    /**
     * 获取二三级分类的数据（给自定义使用）
     * @param classifyId
     */
    public void getDataforCustomize(String classifyId) {
        // Same steps and reply model as getData; only the endpoint differs.
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("classifyId", classifyId)
                .build();
        NetRequestUtil.postConn(Constant.getCustomizeList, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                view.dismissLoading();

                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    // Read only after the code check, as in getData.
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {

                        TwoThreeModel twoThreeModel = GsonManager.getGson(result, TwoThreeModel.class);
                        if (twoThreeModel != null && twoThreeModel.getStatus() == 0) {//请求成功
                            view.showMessage(twoThreeModel);
                        } else if (twoThreeModel != null && twoThreeModel.getStatus() == -1) {//参数错误
                            view.showMessage(twoThreeModel.getMsg());
                        } else if (twoThreeModel != null && twoThreeModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (twoThreeModel == null) {//解析错误
                            // Only requires mContext to be some Activity; any other Context would
                            // throw ClassCastException.
                            view.showMessage("数据解析错误");
                            ((Activity) mContext).finish();
                        }

                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // Releases the unread response when checkCode rejects it.
                    response.close();
                }
            }
        });
    }

    /**
     * 获取二三级分类对应的明星头像列表
     *
     * @param classifyId
     * @param index
     * @param perNum
     */
    public void getStarData(String classifyId, String index, String perNum) {
        // index and perNum are sent exactly as passed; this method does not check the paging
        // values.
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("classifyId", classifyId)
                .add("index", index)
                .add("perNum", perNum)
                .build();
        // Like the other two methods, this request carries no token map.
        NetRequestUtil.postConn(Constant.getByOneThreeData, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                view.dismissLoading();

                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {
                        // The reply is parsed as ThreeAllModel rather than TwoThreeModel, and the
                        // status branches are the same as in getData.
                        ThreeAllModel threeAllModel = GsonManager.getGson(result, ThreeAllModel.class);
                        if (threeAllModel != null && threeAllModel.getStatus() == 0) {//请求成功
                            view.showMessage(threeAllModel);
                        } else if (threeAllModel != null && threeAllModel.getStatus() == -1) {//参数错误
                            view.showMessage(threeAllModel.getMsg());
                        } else if (threeAllModel != null && threeAllModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (threeAllModel == null) {//解析错误
                            // Parse failure finishes whatever Activity mContext holds.
                            view.showMessage("数据解析错误");
                            ((Activity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // Closes the unread response when the HTTP code check fails.
                    response.close();
                }
            }
        });

    }

}
