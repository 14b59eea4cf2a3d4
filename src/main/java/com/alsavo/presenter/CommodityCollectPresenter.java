/*
 * Loads a user's collected commodities page by page and removes chosen ones from the collection.
 * Each request posts the token as a separate map entry with a form body through
 * NetRequestUtil.postConn. Each reply goes through CheckRequestCode.checkCode and is then parsed
 * by GsonManager. Status 0 passes the object to the view, -2 gives a busy message, and a failed
 * parse closes the screen, so mContext must be a CommodityCollectActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.CommodityState;
import com.alsavo.model.State;
import com.alsavo.ui.activity.CommodityCollectActivity;
import com.alsavo.ui.activity.view.CommodityCollectView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class CommodityCollectPresenter extends BasePresenter<CommodityCollectView> {

    private CommodityCollectView view;
    private Context mContext;

    public CommodityCollectPresenter(CommodityCollectView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取所有商品收藏
     */
    public void getAllCommodityCollect(String token, int index, int preNum){
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The ints become form strings by concatenation, so index 2 and preNum 10 are sent as "2"
        // and "10".
        FormBody body = new FormBody.Builder()
                .add("index", "" + index)
                .add("preNum", "" + preNum)
                .build();
        NetRequestUtil.postConn(Constant.getAllCollectCommodity, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Trimming makes a whitespace-only body count as empty, which shows the busy
                // message.
                String json = response.body().string().trim();
                LogUtils.json("getAllCommodityCollect", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        CommodityState state = GsonManager.getGson(json, CommodityState.class);
                        // Only status 0, status -2 and a null parse are handled, so any other
                        // status shows nothing, though loading was already dismissed above.
                        if(state!=null && state.getStatus()==0){
                            view.showMessage(state);
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state==null){
                            view.showMessage("数据解析错误");
                            ((CommodityCollectActivity)mContext).finish();
                        }
                    }else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 取消商品收藏
     */
    public void cancelCommodityCollect(String token, List<String> list){
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // A null list stops before any request or loading indicator. An empty list still passes
        // and is sent as an empty commodityIds value.
        if(list==null){
            view.showMessage("请选择取消收藏的商品");
            return;
        }
        // Loading starts only after the null check, so the early return never leaves an indicator
        // showing.
        view.showLoading();
        FormBody.Builder builder = new FormBody.Builder();
        // Ids are joined with commas, so ["12","15"] becomes "12,15" in a single commodityIds
        // field.
        builder.add("commodityIds", TextUtils.join(",", list));
        LogUtils.d("参数", TextUtils.join(",", list));
        NetRequestUtil.postConn(Constant.cancelCommodityCollection, map, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("cancelCommodityCollect", json);
                if(CheckRequestCode.checkCode(response.code(), view, mContext)){
                    if(!TextUtils.isEmpty(json)){
                        State state = GsonManager.getGson(json, State.class);
                        // Status handling matches getAllCommodityCollect, except that the parsed
                        // type is the plain State.
                        if(state!=null && state.getStatus()==0){
                            view.showMessage(state);
                        }else if(state!=null && state.getStatus()==-2){
                            view.showMessage("系统忙，请稍后再试");
                        }else if(state==null){
                            view.showMessage("数据解析错误");
                            ((CommodityCollectActivity)mContext).finish();
                        }
                    }else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
