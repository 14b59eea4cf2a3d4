/*
 * Handles the checkout screen's two server calls. getSingOfPay posts the order, delivery and
 * invoice choices to fetch a payment signature, and getPayResult posts a temporary order number to
 * ask for the outcome. Both send the token as a map entry beside a form body through
 * NetRequestUtil.postConn, gate the reply with CheckRequestCode.checkCode, and parse it with
 * GsonManager. The server status then picks the view reaction, and an unparsable body closes the
 * screen, so mContext must be a CashierDeskActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.PayState;
import com.alsavo.model.State;
import com.alsavo.ui.activity.CashierDeskActivity;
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
 * 收银台
 */

public class CashierDeskPresenter extends BasePresenter<IBaseView> {

    /**
     * Used for checkCode and for the activity cast when parsing fails.
     */
    private Context mContext;
    private IBaseView view;

    public CashierDeskPresenter(IBaseView view, Context act){
        this.view = view;
        this.mContext = act;
    }

    /**
     * 收银台获取签名
     */
    public void getSingOfPay(String token, String type, String confirmOrderNumber, String addressId, String invoiceId, String storeId){
        // This indicator is dismissed on failure, on statuses -1, -2 and -3, on a null parse and
        // on an empty body, but not on status 0 or on a status that no branch matches.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        builder.add("confirmOrderNumber", confirmOrderNumber);
        // TextUtils.isEmpty treats both null and "" as empty, so an empty addressId, invoiceId or
        // storeId leaves the field out of the form instead of sending a blank value.
        if(!TextUtils.isEmpty(addressId))
            builder.add("addressId", addressId);
        if(!TextUtils.isEmpty(invoiceId))
            builder.add("invoiceId", invoiceId);
        if(!TextUtils.isEmpty(storeId))
            builder.add("storeId", storeId);
        LogUtils.d("参数", type + "\t" + confirmOrderNumber + "\t" + addressId);
        NetRequestUtil.postConn(Constant.getSingOfPay, map, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is trimmed first, so a body of only spaces or newlines falls into the
                // empty branch and shows the busy message.
                String json = response.body().string().trim();
                LogUtils.json("getSingOfPay", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        PayState state = GsonManager.getGson(json, PayState.class);
                        // Status 0 hands the whole PayState to the view, -1 and -3 show the
                        // server's own msg, and -2 shows a fixed busy message.
                        if(state!=null && state.getStatus()==0){
                            view.showMessage(state);
                        }else if(state!=null && state.getStatus()==-1){
                            view.showMessage(state.getMsg());
                            view.dismissLoading();
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                            view.dismissLoading();
                        }else if(state!=null && state.getStatus()==-3){
                            view.showMessage(state.getMsg());
                            view.dismissLoading();
                        }else if(state==null){
                            view.dismissLoading();
                            view.showMessage("数据解析错误");
                            ((CashierDeskActivity)mContext).finish();
                        }
                    }else {
                        view.dismissLoading();
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 支付结果获取
     */
    public void getPayResult(String token, String type, String orderNumberTemp){
        // No loading indicator is shown here, unlike getSingOfPay, yet both callbacks still call
        // dismissLoading.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("type", type)
                .add("orderNumberTemp", orderNumberTemp)
                .build();
        NetRequestUtil.postConn(Constant.getPayResult, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The indicator is dismissed before the body is read, so every reply that gets
                // here clears it whatever its status.
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("getPayResult", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        State state = GsonManager.getGson(json, State.class);
                        // Statuses 0 and -3 both pass the parsed State to the view, so the view
                        // must read the status itself to tell them apart.
                        if(state!=null && (state.getStatus()==0 || state.getStatus()==-3)){
                            view.showMessage(state);
                        }else if(state!=null && state.getStatus()==-1){
                            view.showMessage(state.getMsg());
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state==null){
                            view.showMessage("数据解析错误");
                            ((CashierDeskActivity)mContext).finish();
                        }
                    }else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
