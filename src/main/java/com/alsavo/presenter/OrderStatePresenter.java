/*
 * Drives the order-state list screen with the same request pattern: a token header, a FormBody,
 * NetRequestUtil.postConn, then a callback. The callback hides the loading indicator, reads and
 * trims the body, gates on CheckRequestCode, parses with GsonManager and dispatches on the status
 * field. The constructor captures the view and context for all callbacks. Unparsable replies cast
 * the context to OrderStateActivity and finish it, so that activity must be the context passed in.
 * Order and refund listings both parse into OrderStateList, while confirm, cancel/delete and
 * remind actions parse into State.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.OrderStateList;
import com.alsavo.model.State;
import com.alsavo.ui.activity.OrderStateActivity;
import com.alsavo.ui.activity.view.OrderStateView;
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

public class OrderStatePresenter extends BasePresenter<OrderStateView> {

    /**
     * Every callback reports through this field; it is set only in the constructor.
     */
    private OrderStateView view;
    /**
     * Passed to CheckRequestCode and cast to OrderStateActivity on the parse-error path, where any
     * other Context type would throw ClassCastException.
     */
    private Context mContext;

    /**
     * Parameters come as view then context, the reverse order of OrderDetailsPresenter's
     * constructor.
     */
    public OrderStatePresenter(OrderStateView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * Lists orders, optionally filtered by status. This is the only method in these presenters
     * that handles reply status 1, showing the server msg just as for -1.
     */
    public void getOrderInfo(String token,String status) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        // An empty or null status omits the field, so the form carries no parameters and only the
        // token header identifies the request; for example getOrderInfo(token, "") posts an empty
        // form.
        if (!TextUtils.isEmpty(status)) {
            builder.add("status", status);
        }
        FormBody body = builder.build();
        // A null status is logged as the text null because string concatenation converts it.
        LogUtils.d("参数", status + "\t");
        NetRequestUtil.postConn(Constant.getOrderInfo, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Read once because an OkHttp body cannot be consumed twice; trim makes a
                // whitespace-only reply count as empty below.
                String str = response.body().string().trim();
                LogUtils.json("getOrderInfo",str);
                // Nothing more happens in this callback when checkCode rejects the HTTP code.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        OrderStateList orderStateList = GsonManager.getGson(str, OrderStateList.class);
                        if (orderStateList != null && orderStateList.getStatus() == 0)  {
                            view.showMessage(orderStateList);
                        } else if (orderStateList != null && orderStateList.getStatus() == 1 ) {
                            view.showMessage(orderStateList.getMsg());
                        }
                        else if (orderStateList != null && orderStateList.getStatus() == -1) {
                            view.showMessage(orderStateList.getMsg());
                        } else if (orderStateList != null && orderStateList.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (orderStateList == null) {
                            // Unparsable data: after the message the list activity is finished,
                            // closing the screen.
                            view.showMessage("数据解析错误");
                            ((OrderStateActivity) mContext).finish();
                        }
                    } else {
                        // An empty trimmed body is reported with the same busy text used for
                        // status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }


    /**
     * Loads the refund list for the given index into the same OrderStateList type and showMessage
     * overload used by getOrderInfo; index is always sent, unlike the optional status above.
     */
    public void getOrderRefundList(String token,String index) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("index", index)
                .build();
        // The tab comes before the index, the reverse of the log format in the other methods.
        LogUtils.d("参数", "\t"+index);
        NetRequestUtil.postConn(Constant.getOrderRefundList, header, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure clears the indicator before reporting, as in every method of this class.
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String str = response.body().string().trim();
                LogUtils.json("getOrderRefundList",str);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(str)) {
                        OrderStateList orderStateList = GsonManager.getGson(str, OrderStateList.class);
                        if (orderStateList != null && orderStateList.getStatus() == 0)  {
                            view.showMessage(orderStateList);
                        }
                        else if (orderStateList != null && orderStateList.getStatus() == -1) {
                            view.showMessage(orderStateList.getMsg());
                        } else if (orderStateList != null && orderStateList.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (orderStateList == null) {
                            view.showMessage("数据解析错误");
                            ((OrderStateActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * Confirms receipt of one order; status 0 passes the State to the showMessage overload, while
     * -1 and -2 show text.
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
                // Cleared before the body is read, so the indicator goes away even if reading the
                // body throws IOException.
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
                            ((OrderStateActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Posts the order id with a caller-supplied type value, sent unchanged; only status 0 reaches
     * view.canceOrDeletelOrder, while other handled statuses show text.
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
                        // A null State means the reply could not be parsed, which leads to the
                        // finish branch below.
                        State state = GsonManager.getGson(str, State.class);
                        if (state != null && state.getStatus() == 0)  {
                            view.canceOrDeletelOrder(state);
                        }
                        else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((OrderStateActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * Only orderInfoId is posted; spId and page never go over the network and are returned
     * unchanged to view.remindShipments with the State on status 0.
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
                            // For example, spId "7" and page "2" with a status 0 reply produce
                            // remindShipments(state, "7", "2").
                            view.remindShipments(state,spId,page);
                        }
                        else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2 ) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // Like the other methods here, an unparsable reply closes the
                            // OrderStateActivity the context is cast to.
                            view.showMessage("数据解析错误");
                            ((OrderStateActivity) mContext).finish();
                        }
                    } else {
                        // An empty body gets the busy text, so the user sees the same message for
                        // an empty reply and for status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
