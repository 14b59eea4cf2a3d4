/*
 * Drives the list of custom works: it pages through the user's items, cancels a chosen set, and
 * fetches one item's details, each by a token-authenticated form POST whose result goes to the
 * held CommodityCollectView. Each request shows loading before sending and dismisses it first in
 * both callbacks. Bodies are parsed only after CheckRequestCode accepts the HTTP code, then
 * dispatched by status: 0 hands over the model, -2 or an empty body shows the busy text, and a
 * null parse shows an error and finishes the activity, which requires mContext to be a
 * MyCustomsActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.MyCustomsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.MyCustomsActivity;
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

public class MyCustomsPresenter extends BasePresenter<CommodityCollectView> {
    private CommodityCollectView view;
    private Context mContext;

    public MyCustomsPresenter(CommodityCollectView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 定制中的条目
     */
    public void getCustomList(String token, int index, int preNum) {
        // Loads one page of items; index and preNum are sent as decimal strings, so index 2 and
        // preNum 10 become the form values "2" and "10".
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("index", "" + index)
                .add("preNum", "" + preNum)
                .build();
        NetRequestUtil.postConn(Constant.getCustomList, headerMap, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Trimming first means a whitespace-only body is treated as empty and gets the
                // busy message.
                String json = response.body().string().trim();
                LogUtils.json("getCustomList", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        MyCustomsModel state = GsonManager.getGson(json, MyCustomsModel.class);
                        // Statuses other than 0 and -2, such as -1, match no branch, so the view
                        // is left with only the loading indicator dismissed.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null parse finishes the hosting screen through a cast, so a
                            // presenter built with any other Context throws ClassCastException
                            // here.
                            view.showMessage("数据解析错误");
                            ((MyCustomsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 取消定制作品
     */
    public void cancelCommodityCollect(String token, List<String> customId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        // A null list is rejected before loading is shown, so no dismiss is needed; an empty list
        // is not caught and is sent as an empty commodityIds value.
        if (customId == null) {
            view.showMessage("请选择删除的作品");
            return;
        }
        view.showLoading();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The ids are joined with commas, so a list of "7" and "9" is sent as "7,9".
        formBuilder.add("commodityIds", TextUtils.join(",", customId));
        LogUtils.d("参数", TextUtils.join(",", customId));
        // The request goes to Constant.cancelCommodityCollection and the response is parsed as a
        // plain State before the same status dispatch.
        NetRequestUtil.postConn(Constant.cancelCommodityCollection, headerMap, formBuilder.build(), new Callback() {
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
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        State state = GsonManager.getGson(json, State.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((MyCustomsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }


    public void getCustomDetail(String token, String customId) {
        // Sends the same request as the detail fetch in MyCustomsDetailsPresenter, but the body is
        // parsed as MyCustomsModel and a null parse finishes MyCustomsActivity.
        view.showLoading();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("customId", customId)
                .build();
        NetRequestUtil.postConn(Constant.getCustomDetail, headerMap, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String json = response.body().string().trim();
                LogUtils.json("getCustomDetail", json);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(json)) {
                        // The detail response is read into the list model type, so only the fields
                        // MyCustomsModel declares reach the view.
                        MyCustomsModel state = GsonManager.getGson(json, MyCustomsModel.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((MyCustomsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
