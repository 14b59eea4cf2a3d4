/*
 * Loads a page of collected shops and cancels one shop's collection, each through a form POST with
 * the token header whose reply is parsed and sent to ShopCollectView. The list call parses a
 * ShopCollect and the cancel call a State, and both branch on statuses 0, -1 and -2 or a failed
 * parse. The list method reads and logs the body before the HTTP check. The cancel method reads it
 * only after the check and closes the response otherwise.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ShopCollect;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ShopCollectActivity;
import com.alsavo.ui.activity.view.ShopCollectView;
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
 * 商铺收藏界面
 */

public class ShopCollectPresenter extends BasePresenter<ShopCollectView> {
    /**
     * Set only in the constructor and shared by both request callbacks.
     */
    private ShopCollectView view;
    /**
     * Cast to ShopCollectActivity to finish the screen on a parse failure in either method, so it
     * must be that activity.
     */
    private Context mContext;

    public ShopCollectPresenter(ShopCollectView view,Context mContext){
        this.view = view;
        this.mContext = mContext;
    }

    public void getAllCommodityCollect(String token,int page,int size){

        view.showLoading();
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", token);
        // page and size become strings by concatenation and go out unchanged as index and preNum;
        // for example page 2, size 10 sends index "2", preNum "10".
        FormBody body = new FormBody.Builder()
                .add("index",page + "")
                .add("preNum",size + "")
                .build();
        NetRequestUtil.postConn(Constant.getAllShopCollect, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Read before checkCode, so the reply is logged whatever the HTTP code.
                String result = response.body().string().trim();
                LogUtils.json("getAllCommodityCollect",result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        ShopCollect data = GsonManager.getGson(result, ShopCollect.class);
                        // 0 passes the ShopCollect to the view, -1 the server msg, -2 a busy text,
                        // and null a parse-error text plus finish; other statuses show nothing.
                        if (data != null && data.getStatus() == 0) {
                            view.showMessage(data);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((ShopCollectActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    public void cancelCommodityCollect(String token,String shopId){
        view.showLoading();
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", token);
        // Only null is rejected here, and the method returns before any request is sent; an empty
        // string passes and is posted as shopId="".
        if(shopId == null){
            view.showMessage("请选择取消收藏的商铺");
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("shopId",shopId)
                .build();
        NetRequestUtil.postConn(Constant.cancelShop, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read only once checkCode accepts the HTTP code.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    if (!TextUtils.isEmpty(result)) {
                        State data = GsonManager.getGson(result, State.class);
                        // Success hands the bare State to the view, and the other statuses follow
                        // the same message rules as the list call.
                        if (data != null && data.getStatus() == 0) {
                            view.showMessage(data);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((ShopCollectActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // Closes the unread response when the HTTP code is rejected.
                    response.close();
                }
            }
        });
    }

}
