/*
 * Fetches shipment tracking for one order and reports it to a generic IBaseView. getLogistics
 * sends the token as a header and the carrier code, tracking number and order id as form fields.
 * The callback dismisses loading, checks the HTTP code, parses LogisticsDetails and branches on
 * its status. This constructor takes the context first and the view second, the reverse of the
 * other presenters.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.LogisticsDetails;
import com.alsavo.ui.activity.LogisticsDetailsActivity;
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
 * 物流信息
 */
public class LogisticsDetailsPresenter extends BasePresenter<IBaseView> {

    private IBaseView view;
    /**
     * Cast to LogisticsDetailsActivity when the reply cannot be parsed, so callers must pass that
     * activity here.
     */
    private Context mContext;

    public LogisticsDetailsPresenter(Context mContext,IBaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * 获取物流信息
     */
    public void getLogistics(String token,String com,String num,String orderId) {
        view.showLoading();
        final Map<String, String> headersParams = new HashMap<>();
        headersParams.put("token",token);

        // The parameters com, num and orderId go out as the form fields com, num and orderInfoId.
        FormBody formBody = new FormBody.Builder()
                .add("com",com)
                .add("num",num)
                .add("orderInfoId",orderId)
                .build();
        NetRequestUtil.postConn(Constant.getLogisticsTrack, headersParams, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status,view,mContext)) {
                    // Trimmed so that a whitespace-only reply takes the busy-message branch
                    // instead of reaching the parser. Reading the string also closes the response.
                    String result = response.body().string().trim();
                    LogUtils.json("getLogistics", result);
                    if (!TextUtils.isEmpty(result)) {
                        LogisticsDetails state = GsonManager.getGson(result, LogisticsDetails.class);
                        // Success passes the whole LogisticsDetails object to the view. Status 1
                        // and -1 both show the server's msg, and any other value shows nothing.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == 1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((LogisticsDetailsActivity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // The body is unread here, so the response is closed explicitly.
                    response.close();
                }
            }
        });


    }

}
