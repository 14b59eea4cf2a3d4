/*
 * Fetches a star's details and adds a star to the user's contacts, each by posting a form request
 * and routing the reply to the view. Each method shows loading, puts the token into a map and its
 * own fields into a form body, and hands both to NetRequestUtil.postConn with an anonymous
 * callback. The callback dismisses loading, passes the HTTP code through CheckRequestCode, then
 * parses the trimmed body with GsonManager and branches on the status field. A parse failure casts
 * the stored Context to StarDetailsActivity and finishes it, so this presenter must be built with
 * that activity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.StarDetailsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.StarDetailsActivity;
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

public class StarDetailsPresenter extends BasePresenter<IBaseView> {

    /**
     * Used both for CheckRequestCode and as the activity that is closed when a reply cannot be
     * parsed.
     */
    private Context mContext;
    private IBaseView view;

    public StarDetailsPresenter(Context mContext, IBaseView starBaseIntroductiontView) {
        this.mContext = mContext;
        this.view = starBaseIntroductiontView;
    }

    /**
     * 获取明星基本信息
     *
     * @param token
     * @param starId
     */
    public void getStarDetailedInfo(final String token, final String starId) {

        // Both callback paths below call dismissLoading first, which closes this spinner whether
        // the request fails or answers.
        view.showLoading();

        // The token goes in this map, kept apart from the form body; postConn receives both.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        //私有参数
        FormBody body = new FormBody.Builder()
                .add("starId", starId)
                .build();
        LogUtils.d("参数", starId);
        NetRequestUtil.postConn(Constant.getStarDetailedInfo, maps, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // string() reads the whole body. It is read before the code check so that it is
                // logged whatever the HTTP code is.
                String result = response.body().string().trim();
                LogUtils.json("getStarDetailedInfo", result);
                // The body is parsed only when checkCode returns true; otherwise this callback
                // shows nothing more.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        // A null result from getGson is treated as a parse error by the last
                        // branch.
                        StarDetailsModel starDetailsModel = GsonManager.getGson(result, StarDetailsModel.class);
                        // Status 0 passes the whole model to the view, -1 shows the server's
                        // message and -2 shows a fixed busy text. Any other non-null status
                        // matches no branch and shows nothing.
                        if (starDetailsModel != null && starDetailsModel.getStatus() == 0) {//请求成功
                            view.showMessage(starDetailsModel);
                        } else if (starDetailsModel != null && starDetailsModel.getStatus() == -1) {//参数错误
                            view.showMessage(starDetailsModel.getMsg());
                        } else if (starDetailsModel != null && starDetailsModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (starDetailsModel == null) {//解析错误
                            view.showMessage("数据解析错误");
                            ((StarDetailsActivity) (mContext)).finish();
                        }
                    } else {
                        // A reply that trims to empty, such as one made only of whitespace, is
                        // reported as busy rather than parsed.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }


    /**
     * 添加到我的人脉
     *
     * @param token
     * @param starId
     */
    public void addStarPartner(final String token, final String starId, final String linkmanName, final String linkmanMobile, final String remarks) {

        // Same flow as getStarDetailedInfo, except the reply is parsed as a State.
        view.showLoading();

        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        //私有参数
        FormBody body = new FormBody.Builder()
                .add("starId", starId)
                .add("linkmanName", linkmanName)
                .add("linkmanMobile", linkmanMobile)
                .add("remarks", remarks)
                .build();
        // Only starId is logged; the contact name, mobile and remarks are not.
        LogUtils.d("参数", starId);
        NetRequestUtil.postConn(Constant.addStarPartner, maps, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("addStarPartner", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        // On status 0 the State object itself goes to showMessage, so the view
                        // receives an object here and a String in the other branches.
                        State state = GsonManager.getGson(result, State.class);
                        if (state != null && state.getStatus() == 0) {//请求成功
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {//参数错误
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {//解析错误
                            view.showMessage("数据解析错误");
                            ((StarDetailsActivity) (mContext)).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
