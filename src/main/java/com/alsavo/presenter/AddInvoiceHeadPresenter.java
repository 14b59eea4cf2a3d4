/*
 * Creates or updates an invoice-title record (kind, title, tax number, address, phone and bank
 * details) through token-authenticated form POSTs, reusing AddAddressView as the view contract.
 * Each call shows loading and sends every field. On reply it dismisses loading, runs the HTTP code
 * check, then hands any parsed State to the view. A parse failure or an empty body produces only a
 * message; the screen is not closed here, unlike in the address presenter.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.State;
import com.alsavo.ui.activity.view.AddAddressView;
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

public class AddInvoiceHeadPresenter extends BasePresenter<AddAddressView> {

    private Context mContext;
    /**
     * Typed as AddAddressView to match the generic parameter, so the hosting screen must implement
     * that interface.
     */
    private AddAddressView view;

    public AddInvoiceHeadPresenter(AddAddressView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * isDefault is sent as the text "true" or "false", and the back parameter goes out under the
     * form key account; all eight form fields are added unconditionally, unlike the optional
     * fields in the address form.
     */
    public void insertUserAddress(String token, boolean isDefault, String kind, String title, String taxNo, String address, String phone, String bank, String back) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("isDefault", isDefault + "")
                .add("kind", kind)
                .add("title", title)
                .add("taxNo", taxNo)
                .add("address", address)
                .add("phone", phone)
                .add("bank", bank)
                .add("account", back)
                .build();
        NetRequestUtil.postConn(Constant.insertInvoice, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read and trimmed once before the code check, so an empty or
                // whitespace-only reply reaches the busy-message branch.
                String result = response.body().string().trim();
                LogUtils.json("insertUserAddress", result);
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    // The State is passed on whatever its status, so the view decides between
                    // success and server rejection.
                    if (state != null) {
                        view.showMessage(state);
                    } else {
                        view.showMessage("数据解析报错");
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Builds the same form as insert with the record id added and posts it to the update endpoint.
     */
    public void updateUserAddress(String token, boolean isDefault, String id, String kind, String title, String taxNo, String address, String phone, String bank, String back) {
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("isDefault", isDefault + "")
                .add("kind", kind)
                .add("id", id)
                .add("title", title)
                .add("taxNo", taxNo)
                .add("address", address)
                .add("phone", phone)
                .add("bank", bank)
                .add("account", back)
                .build();
        NetRequestUtil.postConn(Constant.updateInvoice, headers, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("updateUserAddress", result);
                // A false result ends handling; loading was already dismissed above.
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null) {
                        view.showMessage(state);
                    } else {
                        // There is no cast or finish here, so mContext can be any Context.
                        view.showMessage("数据解析错误");
                    }
                } else {
                    view.showMessage("系统忙，请稍后再试");
                }
            }
        });
    }
}
