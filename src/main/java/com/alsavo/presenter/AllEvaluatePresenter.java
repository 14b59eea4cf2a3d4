/*
 * Fetches one page of evaluations for a commodity with a token-authenticated POST and passes the
 * parsed model to the view. index and num are forwarded for paging exactly as given. The reply
 * path dismisses loading, applies the HTTP code check, then parses the trimmed body.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.AllEvaluateModel;
import com.alsavo.ui.activity.view.AllEvaluateView;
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

public class AllEvaluatePresenter extends BasePresenter<AllEvaluateView> {

    private AllEvaluateView view;
    private Context mContext;

    public AllEvaluatePresenter(AllEvaluateView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * index and num arrive already as text and are sent unchanged, so formatting them is the
     * caller's job.
     */
    public void getData(String token, String commodityId, String index, String num) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("commodityId", commodityId)
                .add("index", index)
                .add("num", num)
                .build();
        NetRequestUtil.postConn(Constant.getCommodityEvaluate, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read once before the code check; trimming lets a whitespace-only
                // body count as empty.
                String result = response.body().string().trim();
                LogUtils.json("evaluate", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    AllEvaluateModel model = GsonManager.getGson(result, AllEvaluateModel.class);
                    // Only status 0 reaches the view; a parsed non-zero status shows nothing,
                    // leaving just the dismissed loading indicator.
                    if (model != null && model.getStatus() == 0) {
                        view.showMessage(model);
                    } else if (model == null) {
                        // A parse failure shows a message but does not close the screen, so
                        // mContext needs no particular activity type.
                        view.showMessage("数据解析错误");
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

}
