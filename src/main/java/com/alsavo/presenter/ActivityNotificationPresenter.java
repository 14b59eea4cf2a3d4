/*
 * Sends three token-authenticated form POSTs (list messages of a type, delete one message by id,
 * clear messages of a type) and routes each reply to the view. Each call shows the loading
 * indicator first, and both callbacks dismiss it before doing anything else, so failure and reply
 * paths both hide it. A reply goes through the HTTP code check, then is trimmed, parsed with Gson
 * and passed to the view. An unparseable reply shows an error and finishes the hosting activity,
 * which requires mContext to be an ActivityNotificationActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ActivityNotificationModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ActivityNotificationActivity;
import com.alsavo.ui.activity.view.ActivityNotificationView;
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

public class ActivityNotificationPresenter extends BasePresenter<ActivityNotificationView> {

    /**
     * Kept for the code check and for the cast used to close the screen when parsing fails.
     */
    private Context mContext;
    private ActivityNotificationView view;

    public ActivityNotificationPresenter(Context context, ActivityNotificationView view) {
        this.mContext = context;
        this.view = view;
    }

    /**
     * Posts the type under the token header; the reply model reaches the view only with status 0,
     * status -2 shows the busy message, and any other parsed status shows nothing.
     */
    public void getMsgList(String token, String type) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("type", type)
                .build();
        NetRequestUtil.postConn(Constant.getMsgList, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body can be read only once, so it is captured before the code check;
                // trimming makes a whitespace-only reply count as empty below.
                String result = response.body().string().trim();
                LogUtils.json("getMsgList", result);
                // When the check fails, handling stops here, with the loading indicator already
                // dismissed above.
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    ActivityNotificationModel model = GsonManager.getGson(result, ActivityNotificationModel.class);
                    if (model != null && model.getStatus() == 0) {
                        view.showMessage(model);
                    } else if (model != null && model.getStatus() == -2) {
                        view.showMessage("系统忙，请稍后再试");
                    } else if (model == null) {
                        view.showMessage("数据解析错误");
                        ((ActivityNotificationActivity) mContext).finish();
                    }
                } else {
                    // An empty or whitespace-only body shows the busy message without any parsing.
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Sends the int id as its decimal text, e.g. 42 becomes "42"; any parsed State is handed to
     * the view whatever its status, leaving status handling to the view.
     */
    public void deleteMsg(String token, int informationId) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("informationId", informationId + "")
                .build();
        NetRequestUtil.postConn(Constant.deleteMsg, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("deleteMsg", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State model = GsonManager.getGson(result, State.class);
                    if (model != null) {
                        view.showMessage(model);
                    } else if (model == null) {
                        view.showMessage("数据解析错误");
                        ((ActivityNotificationActivity) mContext).finish();
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });

    }


    /**
     * Same flow as deleteMsg, with the type field in place of an id; the parsed State goes to the
     * view regardless of its status.
     */
    public void clearMsg(String token,String type) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("type",type)
                .build();
        NetRequestUtil.postConn(Constant.clearMsg, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("clearMsg", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State model = GsonManager.getGson(result, State.class);
                    if (model != null) {
                        view.showMessage(model);
                    } else if (model == null) {
                        view.showMessage("数据解析错误");
                        ((ActivityNotificationActivity) mContext).finish();
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }
}
