/*
 * Loads data for a limited-time selection screen. One call fetches a slice of content for an
 * activity, and the other fetches the list of selectable times. Neither method sends a token
 * header or shows loading, yet both callbacks dismiss loading before reading the reply. Results go
 * to the LimitSeetingPlaceView held in view. getData calls updateList for status 0, -1 and -2 and
 * for an unparseable body, while getSelectTime only shows a message or passes the parsed model.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.LimitTimeListModel;
import com.alsavo.model.LimitTimeModel;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.ui.activity.view.LimitSeetingPlaceView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class LimitSeetingPlacePresenter extends BasePresenter<LimitSeetingPlaceView> {
    /**
     * Must be the LimitSeetingPlaceActivity, because getData casts it to that class to finish the
     * screen on a parse error.
     */
    private Context mContext;
    private LimitSeetingPlaceView view;

    public LimitSeetingPlacePresenter(LimitSeetingPlaceView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * tc is never sent to the server. It is only handed back, unchanged, to updateList with each
     * result.
     */
    public void getData(String activityId,int staPage,int endPage,String id,final String tc) {
        // The numbers become text by concatenation. For example, staPage 1 and endPage 10 go out
        // as index=1 and num=10, and a null id is sent as the text null.
        FormBody formBody = new FormBody.Builder().add("activityId", activityId)
                .add("index", ""+staPage)
                .add("num", ""+endPage)
                .add("id",""+id)
                .build();

        LogUtils.d("result",activityId+"\t"+staPage+"\t"+endPage);
        NetRequestUtil.postConn(Constant.getSelectLimitContent, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Unlike the other presenters, the body is read before the HTTP code is checked.
                // It is therefore consumed, and the response closed, whatever checkCode decides.
                String result = response.body().string().trim();
                LogUtils.json("getData", result);

                int status = response.code();
                // There is no else branch: a rejected code needs no close because the body was
                // already read.
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        LimitTimeModel state = GsonManager.getGson(result, LimitTimeModel.class);
                        if (state != null && state.getStatus() == 0) {
                            view.updateList(state,tc);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                            view.updateList(state,tc);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                            view.updateList(state,tc);
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            view.updateList(state,tc);
                            ((LimitSeetingPlaceActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Posts an empty body with no headers. Success passes the parsed LimitTimeListModel to
     * showMessage, and a parse failure only shows a message without closing the screen.
     */
    public void  getSelectTime(){
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getSelectTime, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getSelectTime", result);

                int status = response.code();
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        LimitTimeListModel state = GsonManager.getGson(result, LimitTimeListModel.class);
                        // Any status other than 0, -1 or -2 produces no call to the view.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }




}
