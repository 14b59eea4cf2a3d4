/*
 * Requests the coupon list for one coupon status. It sends the token in a map and the status as a
 * form field through NetRequestUtil.postConn. It then checks the reply with
 * CheckRequestCode.checkCode, parses it into ShopCouponModel, and maps the status to view data, a
 * message or closing the screen.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.ui.activity.CouponCenterActivity;
import com.alsavo.ui.activity.view.CouponView;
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

public class CouponCenterPresenter extends BasePresenter<CouponView> {

    private CouponView view;
    private Context mContext;

    public CouponCenterPresenter(CouponView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取卡券列表
     */
    public void getCouponList(String token, int couponStatus){
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The status int is sent as text, so 1 becomes "1".
        FormBody body = new FormBody.Builder().add("couponStatus", "" + couponStatus).build();
        LogUtils.d("couponStatus", couponStatus +"\t");
        NetRequestUtil.postConn(Constant.getCouponListByStatus, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The indicator is cleared before the body is read, so every reply clears it
                // regardless of status.
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("getCouponList", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        ShopCouponModel model = GsonManager.getGson(json, ShopCouponModel.class);
                        // Status 0 shows the data and -2 shows a busy message. A null parse shows
                        // an error and closes the screen, so mContext must be a
                        // CouponCenterActivity. Other statuses show nothing.
                        if(model!=null && model.getStatus()==0){
                            // The requested couponStatus is passed back with the model so the view
                            // can tell which status this list was requested for.
                            view.showData(model, couponStatus);
                        }else if(model!=null && model.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(model==null){
                            view.showMessage("数据解析错误");
                            ((CouponCenterActivity)mContext).finish();
                        }
                    }else {
                        // An empty or whitespace-only body is reported as a busy server.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

}
