/*
 * Loads two crowdfunding lists from the server and passes each parsed result to a BannerListView.
 * Results from the in-preparation list carry the tag 1 and results from the latest list carry 0,
 * so one view can tell them apart. Both methods post an empty form. Their callbacks follow the
 * same chain: check the HTTP code through CheckRequestCode, reject a blank body, parse it with
 * GsonManager, then branch on the model's status. A null parse result shows the parse-error text
 * and finishes the host, so the Context passed in must be a CrowdFuntingListActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.CrowdFuntListNewModel;
import com.alsavo.ui.activity.CrowdFuntingListActivity;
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

/**
 * 众筹列表
 */
public class CrowdFuntListPresenter extends BasePresenter<BannerListView> {

    /**
     * Target of every loading, error and result call made by both request methods.
     */
    private BannerListView view;
    /**
     * Handed to CheckRequestCode with each response, and cast to CrowdFuntingListActivity when a
     * reply cannot be parsed.
     */
    private Context mContext;

    public CrowdFuntListPresenter(BannerListView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 筹备中的众筹列表
     */
    public void getStayCrowdfundList()  {
        // Only this list request toggles the loading indicator. Both of its callbacks dismiss it
        // first, so it clears whether the call fails or answers.
        view.showLoading();

        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getStayCrowdfundList, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("result_crowd_list", result);
                // checkCode decides from the HTTP status whether to go on. When it returns false,
                // this callback does nothing further with the body.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        CrowdFuntListModel crowdFuntListModel = GsonManager.getGson(result, CrowdFuntListModel.class);
                        // Status 0 is the only success here. A non-null model with any other
                        // status matches neither branch and makes no view call.
                        if (crowdFuntListModel !=  null && crowdFuntListModel.getStatus() == 0) {
                            view.showMessage(crowdFuntListModel, 1);
                        } else if (crowdFuntListModel == null) {
                            // The cast below throws ClassCastException if mContext is not a
                            // CrowdFuntingListActivity.
                            view.showMessage("数据解析错误", 1);
                            ((CrowdFuntingListActivity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试", 1);
                    }
                }
            }
        });
    }

    /**
     * 获取众筹列表，最新
     */
    public void getCrowdFuntList()  {
        // Unlike the in-preparation list, this request never shows or dismisses a loading
        // indicator.
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getCrowdfund, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getCrowdFuntList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        CrowdFuntListNewModel model = GsonManager.getGson(result, CrowdFuntListNewModel.class);
                        if (model != null && model.getStatus() == 0) {
                            view.showMessage(model, 0);
                        } else if (model!= null && model.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试", 0);
                        } else if (model == null) {
                            view.showMessage("数据解析错误", 0);
                            ((CrowdFuntingListActivity)mContext).finish();
                        }

                    } else {
                        view.showMessage("系统忙，请稍后再试", 0);
                    }
                }
            }
        });
    }
}
