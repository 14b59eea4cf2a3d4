/*
 * Fetches the data for the order-confirmation screen by posting the order type, params and
 * optional commodity, activity and style fields, with the token as a separate map entry, through
 * NetRequestUtil.postConn. The reply is gated by CheckRequestCode.checkCode, parsed into
 * OrderState, and mapped by status to a view update, a message or closing the screen. Closing the
 * screen requires mContext to be a ConfirmOrderActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.OrderState;
import com.alsavo.ui.activity.ConfirmOrderActivity;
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

public class ConfirmOrderPresenter extends BasePresenter<IBaseView> {

    private IBaseView view;
    private Context mContext;

    public ConfirmOrderPresenter(IBaseView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取确认订单信息
     */
    public void getConfirmOrderInfo(String token, String type, String commodityId, String activityId, String activityType, String params, String style){
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        // type and params are always added. The other four fields are sent only when
        // TextUtils.isEmpty finds them non-null and non-empty, so a null activityId simply omits
        // that field.
        builder.add("type", type);
        builder.add("params", params);
        if(!TextUtils.isEmpty(commodityId))
            builder.add("commodityId", commodityId);
        if(!TextUtils.isEmpty(activityId))
            builder.add("activityId", activityId);
        if(!TextUtils.isEmpty(activityType))
            builder.add("activityType", activityType);
        if(!TextUtils.isEmpty(style))
            builder.add("style", style);
        LogUtils.d("参数", type + "\t" + params + "\t" + commodityId + "\t" + activityId + "\t" + activityType);
        NetRequestUtil.postConn(Constant.getConfirmOrderInfo, map, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Trimming makes a whitespace-only body take the empty branch and show the busy
                // message.
                String json = response.body().string().trim();
                LogUtils.json("getConfirmOrderInfo", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        OrderState state = GsonManager.getGson(json, OrderState.class);
                        // Statuses 0 and 1 both hand the OrderState to the view, which must check
                        // the status to tell them apart.
                        if(state!=null && (state.getStatus()==0 || state.getStatus()==1)){
                            view.showMessage(state);
                        }else if(state!=null && (state.getStatus()==2 || state.getStatus()==-1)){
                            view.showMessage(state.getMsg());
                            ((ConfirmOrderActivity)mContext).finish();
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state==null){
                            view.showMessage("数据解析错误");
                            ((ConfirmOrderActivity)mContext).finish();
                        }
                    }else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
