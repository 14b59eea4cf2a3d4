/*
 * Loads the entries under one classification id and hands them to a MovieTypeView. getData shows
 * loading and posts classifyId without headers. The callback dismisses loading, checks the HTTP
 * code, parses MoveThreeModel and branches on its status: 0 passes the model, -1 shows the
 * server's msg, -2 shows a busy message, and a parse failure finishes the MovieTypeActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.MoveThreeModel;
import com.alsavo.ui.activity.MovieTypeActivity;
import com.alsavo.ui.activity.view.MovieTypeView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MovieTypePresenter extends BasePresenter<MovieTypeView> {
    /**
     * Must be the MovieTypeActivity, because the parse-error branch casts it to that class to
     * finish the screen.
     */
    private Context mContext;
    private MovieTypeView view;

    public MovieTypePresenter(MovieTypeView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    public void getData(String classifyId) {
        view.showLoading();
        FormBody formBody = new FormBody.Builder().add("classifyId", classifyId).build();

        NetRequestUtil.postConn(Constant.getByTowData, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    // Reading the string also closes the response. Trimming sends a
                    // whitespace-only body to the busy-message branch.
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {
                        MoveThreeModel state = GsonManager.getGson(result, MoveThreeModel.class);
                        // A status other than 0, -1 or -2 matches no branch and leaves the view
                        // without a message.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((MovieTypeActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // The body is unread on this path, so the response is closed here.
                    response.close();
                }
            }
        });
    }

}
