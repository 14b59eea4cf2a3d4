/*
 * Drives the server calls for the invoice-header screen: fetching the user's list, deleting one
 * entry and marking one as default. Each public method shows loading, puts the token in a request
 * header, and posts a form through NetRequestUtil with an okhttp Callback that reports back
 * through the ShoppingAddressView held in view. Every callback dismisses loading first, then
 * checks the HTTP code with CheckRequestCode and branches on the parsed status: 0 delivers the
 * result, -1 shows the server's msg, -2 shows a busy message, and an unparseable body shows a
 * parse-error message and finishes the activity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.InvoiceHeadModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.InvoiceInfoActivity;
import com.alsavo.ui.activity.view.ShoppingAddressView;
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
 * 发票抬头页面
 */
public class InvoiceHeadPresenter extends BasePresenter<ShoppingAddressView> {

    /**
     * Must be the InvoiceInfoActivity that owns this presenter, because each parse-error branch
     * casts it to that class to finish it; any other Context would throw ClassCastException there.
     */
    private Context mContext;
    /**
     * Set once in the constructor and used by every callback to report loading, errors and
     * results.
     */
    private ShoppingAddressView view;

    public InvoiceHeadPresenter(ShoppingAddressView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * Sends an empty form body, so the token header is the only input. On status 0 the whole
     * parsed InvoiceHeadModel goes to the view rather than a text message.
     */
    public void getUserAddressList(String token) {
        view.showLoading();
        final Map<String, String> headersParams = new HashMap<>();
        headersParams.put("token", token);

        /**
         * 设置请求参数
         */
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getUserInvoiceList, headersParams, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before any check so that the indicator clears on every HTTP outcome,
                // including codes that CheckRequestCode rejects.
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    // string() consumes the body and closes the response, so only the rejected
                    // branch needs its own close. trim() makes a whitespace-only body count as
                    // empty below.
                    String result = response.body().string().trim();
                    LogUtils.json("result_shopaddress", result);
                    if (!TextUtils.isEmpty(result)) {
                        InvoiceHeadModel model = GsonManager.getGson(result, InvoiceHeadModel.class);
                        // A status other than 0, -1 or -2 matches no branch, so the view gets
                        // nothing beyond the dismissed loading indicator.
                        if (model != null && model.getStatus() == 0) {
                            view.showMessage(model);
                        } else if (model != null && model.getStatus() == -1) {
                            view.showMessage(model.getMsg());
                        } else if (model != null && model.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (model == null) {
                            view.showMessage("数据解析错误");
                            ((InvoiceInfoActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    // The body is never read on this path, so the response is closed here to
                    // release it.
                    response.close();
                }
            }
        });
    }

    /**
     * Sends the id as the only form field. On status 0 the parsed State itself is passed to
     * showMessage, and the local id is not used.
     */
    public void deleteAddress(String token, final String id) {
        view.showLoading();
        final Map<String, String> headersParams = new HashMap<>();
        headersParams.put("token", token);

        FormBody formBody = new FormBody.Builder().add("id", id).build();
        NetRequestUtil.postConn(Constant.deleteInvoice, headersParams, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((InvoiceInfoActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Marks the entry with this id as default. Unlike delete, success reports the id back to the
     * view rather than the server reply.
     */
    public void setDefaultAddress(String token, final String id) {
        view.showLoading();
        final Map<String, String> headersParams = new HashMap<>();
        headersParams.put("token", token);

        FormBody formBody = new FormBody.Builder().add("id", id).build();
        NetRequestUtil.postConn(Constant.setDefaultInvoice, headersParams, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                int status = response.code();
                if (CheckRequestCode.checkCode(status, view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("result", result);
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        if (state != null && state.getStatus() == 0) {
                            // The id is parsed locally after the server has accepted it, so "42"
                            // becomes 42 for the view, while a non-numeric id throws
                            // NumberFormatException at this point.
                            view.setDefaultAddress(Integer.parseInt(id));
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((InvoiceInfoActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                } else {
                    response.close();
                }
            }
        });
    }

}
