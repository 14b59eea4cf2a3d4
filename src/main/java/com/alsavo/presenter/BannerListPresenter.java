/*
 * Loads a page of banner-linked commodities with a form POST sent without a token and shows the
 * parsed list. A status-0 reply reaches the view. A null parse result shows an error and finishes
 * the hosting activity, so mContext must be a BannerListActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.BannerListModel;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.view.BannerListView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class BannerListPresenter extends BasePresenter<BannerListView> {

    private BannerListView view;
    private Context mContext;

    public BannerListPresenter(BannerListView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * index and num are converted to decimal text, e.g. index 0 and num 10 go out as "0" and "10";
     * appending "" to activityId leaves a String unchanged.
     */
    public void getData(String activityId, String fromType, int index, int num) {
        view.showLoading();

        FormBody body = new FormBody.Builder()
                .add("activityId", activityId + "")
                .add("fromType", fromType)
                .add("index", index + "")
                .add("num", num + "")
                .build();
        // Logs the four request values, tab-separated, under the result_banner tag before the
        // request is sent.
        LogUtils.d("result_banner", activityId + "\t" + fromType + "\t" + index + "\t" + num);
        // Headers are null, so no token accompanies this request.
        NetRequestUtil.postConn(Constant.getBannerCommodityList, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getData", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    BannerListModel model = GsonManager.getGson(result, BannerListModel.class);
                    // A parsed non-zero status shows nothing beyond dismissing the loading
                    // indicator.
                    if (model != null && model.getStatus() == 0) {
                        view.showMessage(model);
                    } else if (model == null) {
                        view.showMessage("数据解析错误");
                        ((BannerListActivity) mContext).finish();
                    }
                } else {
                    // An empty or whitespace-only body, after trimming, shows the busy message.
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }
}
