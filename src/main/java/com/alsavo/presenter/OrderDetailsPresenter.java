/*
 * Drives the order-details screen by posting form requests with a token header and turning each
 * JSON reply into a call on the OrderDetailsView. Each public method follows one path: show a
 * loading indicator (except getJuyiOptimization), build a FormBody and pass it to
 * NetRequestUtil.postConn. The callback then hides the indicator, reads and trims the body, and
 * gates on CheckRequestCode. Only then does it parse with GsonManager and branch on the reply's
 * status field. The view and context set in the constructor are shared by all callbacks, and the
 * unparsable-reply branch casts the context to OrderDetailsActivity, so the context must be that
 * activity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.CommodityState;
import com.alsavo.model.OrderDetailsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.OrderDetailsActivity;
import com.alsavo.ui.activity.view.OrderDetailsView;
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

public class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {

    /**
     * Target of every callback below; assigned once in the constructor and not reassigned in this
     * class.
     */
    private OrderDetailsView view;
    /**
     * Given to CheckRequestCode on every reply, and cast to OrderDetailsActivity when a reply
     * cannot be parsed; any other Context type would throw ClassCastException on that path.
     */
    private Context mContext;

    public OrderDetailsPresenter(Context mContext, OrderDetailsView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Loads one order by id. Reply handling: status 0 hands the parsed OrderDetailsModel to the
     * view, -1 shows the server's msg, -2 shows the fixed busy text, and any other status value
     * (for example 1) reaches no view call at all.
     */
    public void getOrderDetailsInfo(String token, String orderInfoId) {
        // Paired with dismissLoading at the start of both callbacks, so the indicator is cleared
        // whether the request fails or a reply arrives.
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("orderInfoId", orderInfoId)
                .build();
        LogUtils.d("参数", orderInfoId + "\t");
        NetRequestUtil.postConn(Constant.getOrderDetails, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport or I/O failure: there is no body to inspect, so the exception goes
                // straight to the view.
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // An OkHttp body can be read only once, so it is captured here and reused for
                // logging and parsing; trimming lets a reply of only whitespace count as empty in
                // the check below.
                String str = response.body().string().trim();
                LogUtils.json("getOrderDetailsInfo",str);
                // Parsing continues only when checkCode accepts the HTTP code; when it returns
                // false this callback makes no further view call, and any handling is left to
                // checkCode, which receives the view and context.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        OrderDetailsModel orderDetailsModel = GsonManager.getGson(str, OrderDetailsModel.class);
                        // The null check is repeated in each branch so that a null model skips all
                        // status tests and falls to the parse-error branch at the end.
                        if (orderDetailsModel != null && orderDetailsModel.getStatus() == 0)  {
                            view.showMessage(orderDetailsModel);
                        }
                        else if (orderDetailsModel != null && orderDetailsModel.getStatus() == -1) {
                            view.showMessage(orderDetailsModel.getMsg());
                        } else if (orderDetailsModel != null && orderDetailsModel.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (orderDetailsModel == null) {
                            // A null result from GsonManager is reported as a parse error, and the
                            // hosting activity is then finished, closing the screen.
                            view.showMessage("数据解析错误");
                            ((OrderDetailsActivity) mContext).finish();
                        }
                    } else {
                        // An empty body, such as a reply of only spaces that trims to an empty
                        // string, gets the same busy text as status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Fetches a commodity list page by index and num. This method never calls showLoading, so
     * neither callback calls dismissLoading; status handling is the same as in
     * getOrderDetailsInfo, with a CommodityState passed to the view on status 0.
     */
    public void getJuyiOptimization(String token,String index,String num) {
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        // Prefixing an empty string yields a String for any argument; a null index or num is sent
        // as the literal text null rather than being left out.
        FormBody body = new FormBody.Builder()
                .add("index", ""+index)
                .add("num", ""+num)
                .build();
        NetRequestUtil.postConn(Constant.getHomeJuyiCommodityList, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No indicator to clear here, unlike the other methods' failure paths.
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string().trim();
                LogUtils.json("getJuyiOptimization",str);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        CommodityState commodityState = GsonManager.getGson(str, CommodityState.class);
                        if (commodityState != null && commodityState.getStatus() == 0)  {
                            view.showMessage(commodityState);
                        }
                        else if (commodityState != null && commodityState.getStatus() == -1) {
                            view.showMessage(commodityState.getMsg());
                        } else if (commodityState != null && commodityState.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (commodityState == null) {
                            // Same rule as the other methods: an unparsable reply closes the
                            // OrderDetailsActivity the context is cast to.
                            view.showMessage("数据解析错误");
                            ((OrderDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Posts the order id with a caller-supplied type value, sent unchanged. On status 0 the parsed
     * State goes to the dedicated view.canceOrDeletelOrder callback rather than showMessage.
     */
    public void canceOrDeletelOrder(String token,String orderInfoId,String type) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token );
        FormBody body = new FormBody.Builder()
                .add("orderInfoId", orderInfoId)
                .add("type", type)
                .build();
        LogUtils.d("参数", orderInfoId + "\t" + type);
        NetRequestUtil.postConn(Constant.canceOrDeletelOrder, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String str = response.body().string().trim();
                LogUtils.json("canceOrDeletelOrder",str);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        State state = GsonManager.getGson(str, State.class);
                        if (state != null && state.getStatus() == 0)  {
                            // Only success uses the dedicated callback; statuses -1 and -2 still
                            // go through showMessage with text.
                            view.canceOrDeletelOrder(state);
                        }
                        else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((OrderDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Confirms receipt of one order; a successful State is passed to the showMessage overload that
     * takes a State.
     */
    public void confirmTakeDelivery(String token,String orderInfoId) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token );
        FormBody body = new FormBody.Builder()
                .add("orderInfoId", orderInfoId)
                .build();
        LogUtils.d("参数", orderInfoId + "\t输出");
        NetRequestUtil.postConn(Constant.confirmTakeDelivery, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String str = response.body().string().trim();
                LogUtils.json("confirmTakeDelivery",str);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        State state = GsonManager.getGson(str, State.class);
                        if (state != null && state.getStatus() == 0)  {
                            view.showMessage(state);
                        }
                        else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((OrderDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Only orderInfoId is posted; spId and page are captured by the callback and handed back
     * unchanged with the State on status 0.
     */
    public void RemindShipments(String token,String orderInfoId,String spId,String page) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token );
        FormBody body = new FormBody.Builder()
                .add("orderInfoId", orderInfoId)
                .build();
        LogUtils.d("参数", orderInfoId+"");
        NetRequestUtil.postConn(Constant.remindShipments, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String str = response.body().string().trim();
                LogUtils.json("RemindShipments",str);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        State state = GsonManager.getGson(str, State.class);
                        if (state != null && state.getStatus() == 0)  {
                            // For example, a call with spId "7" and page "2" that gets status 0
                            // ends as remindShipments(state, "7", "2").
                            view.remindShipments(state,spId,page);
                        }
                        else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((OrderDetailsActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
