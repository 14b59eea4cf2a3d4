/*
 * Fetches one page of the user's commodity history and hands the parsed HistoryModel to
 * HistoryView. The single method shows loading, posts and dismisses loading in its callback. It
 * then checks the HTTP code, parses the body and branches on status. The token goes through the
 * map argument, and the context is cast to HistoryActivity and finished when the body cannot be
 * parsed.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.HistoryModel;
import com.alsavo.ui.activity.HistoryActivity;
import com.alsavo.ui.activity.view.HistoryView;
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

public class HistoryPresenter extends BasePresenter<HistoryView> {
    private HistoryView view;
    private Context mContext;

    public HistoryPresenter(HistoryView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * The token travels in the map argument while only the page index goes in the form body; no
     * page size is sent.
     */
    public void getHistoryCommodityList(String token, int index) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("index", "" + index)
                .build();
        LogUtils.d("参数", "" + index);
        NetRequestUtil.postConn(Constant.getCommodityHistoryList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Read and logged before the code check, so the text is consumed whatever the code
                // turns out to be.
                String responseText = response.body().string().trim();
                LogUtils.json("getHistoryCommodityList", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        HistoryModel historyModel = GsonManager.getGson(responseText, HistoryModel.class);
                        // Like GroupSeetingPlacePresenter, only statuses 0 and -2 reach the view;
                        // other parsed statuses are silent.
                        if (historyModel != null && historyModel.getStatus() == 0) {
                            view.showMessage(historyModel);
                        } else if (historyModel != null && historyModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (historyModel == null) {
                            // A null model, meaning unparseable text, shows the parse-error
                            // message and closes HistoryActivity.
                            view.showMessage("数据解析错误");
                            ((HistoryActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
