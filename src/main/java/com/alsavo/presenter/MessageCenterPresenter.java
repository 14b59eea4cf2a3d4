package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.UnreadMsgModel;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.view.MessageCenterView;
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

/**
 * 消息中心
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterView> {

    private MessageCenterView view;
    private Context mContext;

    public MessageCenterPresenter(MessageCenterView mView,Context mContext) {
        this.view = mView;
        this.mContext = mContext;
    }

    /**
     * Only the token header identifies the user. The form body is empty, and on status 0 the whole
     * model goes to the view.
     */
    public void getUnreadMsgCount(String token) {
        view.showLoading();
        final Map<String, String> headersParams = new HashMap<>();
        headersParams.put("token",token);
        /**
         * 设置请求参数
         */
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getUnreadMessageCount, headersParams, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed first so the indicator closes even when checkCode rejects the status.
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status,view,mContext)) {
                    // Trimming makes a blank reply fall through to the busy message instead of the
                    // parser.
                    String result = response.body().string().trim();
                    LogUtils.json("message_result", result);
                    if (!TextUtils.isEmpty(result)) {
                        UnreadMsgModel model = GsonManager.getGson(result, UnreadMsgModel.class);
                        if (model != null && model.getStatus() == 0) {
                            view.showMessage(model);
                        } else if (model != null && model.getStatus() == -1) {
                            view.showMessage(model.getMsg());
                        } else if (model != null && model.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (model == null) {
                            // A null parse result closes the screen. mContext must be a
                            // MessageCenterActivity.
                            view.showMessage("数据解析错误");
                            ((MessageCenterActivity)mContext).finish();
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
