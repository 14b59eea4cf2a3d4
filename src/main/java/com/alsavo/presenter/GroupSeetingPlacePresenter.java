/*
 * Loads one page of commodities for a group-buy activity and delivers the parsed LimitModel to
 * GroupSeetingPlaceView. getData shows loading and posts activityId, index and num. Its callback
 * dismisses loading, logs the body, checks the HTTP code and branches on the model's status. The
 * context must be a GroupSeetingPlaceActivity, which is finished when parsing fails.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.LimitModel;
import com.alsavo.ui.activity.GroupSeetingPlaceActivity;
import com.alsavo.ui.activity.view.GroupSeetingPlaceView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class GroupSeetingPlacePresenter extends BasePresenter<GroupSeetingPlaceView> {
    private GroupSeetingPlaceView view;
    private Context mContext;

    public GroupSeetingPlacePresenter(GroupSeetingPlaceView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * index and num select the page and are sent as decimal text, e.g. index 2 and num 10 become 2
     * and 10 in the form.
     */
    public void getData(String activityId, int index, int num) {
        view.showLoading();
        FormBody body = new FormBody.Builder()
                .add("activityId", activityId)
                .add("index", "" + index)
                .add("num", "" + num)
                .build();
        LogUtils.d("result", activityId + "\t" + index + "\t" + num);
        NetRequestUtil.postConn(Constant.getComdityListOfGroupBuyActivity, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read and logged before the code check, so even a rejected reply has
                // its text consumed by string().
                String responseText = response.body().string().trim();
                LogUtils.json("getData", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        LimitModel limitModel = GsonManager.getGson(responseText, LimitModel.class);
                        // Only statuses 0 and -2 are handled; -1 or any other value on a parsed
                        // model produces no view call.
                        if (limitModel != null && limitModel.getStatus() == 0) {
                            view.showMessage(limitModel);
                        } else if (limitModel != null && limitModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (limitModel == null) {
                            // On a parse failure the message is shown and the hosting activity,
                            // which the cast requires to be GroupSeetingPlaceActivity, is
                            // finished.
                            view.showMessage("数据解析错误");
                            ((GroupSeetingPlaceActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });

    }
}
