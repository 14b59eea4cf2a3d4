/*
 * Loads the user's shipping addresses, deletes one and sets the default, reporting each outcome to
 * a ShoppingAddressView. Each method shows the loading indicator, posts a form with the token
 * header through NetRequestUtil, and in the callback dismisses the indicator and checks the HTTP
 * code with CheckRequestCode. It then parses the trimmed JSON and branches on status: 0 delivers
 * the result, -1 shows the server's msg, -2 and an empty body show a fixed busy text, and a failed
 * parse shows an error and finishes the address activity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.AddressModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ShoppingAddressActivity;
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

public class ShoppingAddressPresenter extends BasePresenter<ShoppingAddressView> {
	private ShoppingAddressView view;
	/**
	 * Cast to ShoppingAddressActivity and finished when a reply can't be parsed, so it must be
	 * that activity.
	 */
	private Context mContext;

	public ShoppingAddressPresenter(ShoppingAddressView v, Context mContext) {
		this.view = v;
		this.mContext = mContext;
	}

	/**
	 * The form body is empty; the only data sent is the token header. Status 0 hands the whole
	 * AddressModel to the view.
	 */
	public void getUserAddressList(String token) {
		view.showLoading();
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("token", token);
		FormBody formBody = new FormBody.Builder()
				.build();
		NetRequestUtil.postConn(Constant.getUserAddressList, headersMap, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				view.dismissLoading();
				view.showError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				view.dismissLoading();
				// A rejected HTTP code leaves the body unread, so the response is closed here.
				if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
					response.close();
				} else {
					String result = response.body().string().trim();
					LogUtils.json("result_shopaddress",result);
					if (!TextUtils.isEmpty(result)) {
						AddressModel stateModel = GsonManager.getGson(result, AddressModel.class);
						if (stateModel != null && stateModel.getStatus() == 0) {//成功
							view.showMessage(stateModel);
						} else if(stateModel != null && stateModel.getStatus() == -1){
							view.showMessage(stateModel.getMsg());
						} else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
							view.showMessage("系统忙，请稍后再试");
						} else if (stateModel == null) {
							view.showMessage("数据解析错误");
							((ShoppingAddressActivity) mContext).finish();
						}
					} else {
						view.showMessage("系统忙，请稍后再试");
					}
				}
			}
		});
	}

	/**
	 * 删除用户收货地址
	 * @param token
	 * @param addId
	 */
	public void deleteAddress(String token, String addId) {
		view.showLoading();
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("token", token);
		FormBody formBody = new FormBody.Builder()
				.add("id", addId)
				.build();

		NetRequestUtil.postConn(Constant.deleteAddress, headersMap, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				view.dismissLoading();
				view.showError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				view.dismissLoading();
				if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
					response.close();
				} else {
					String result = response.body().string().trim();
					LogUtils.json("result",result);
					if (!TextUtils.isEmpty(result)) {
						// On status 0 the whole State goes to showMessage, so the view receives
						// the result object rather than text.
						State stateModel = GsonManager.getGson(result, State.class);
						if (stateModel != null && stateModel.getStatus() == 0) {//删除地址成功
							view.showMessage(stateModel);
						} else if(stateModel != null && stateModel.getStatus() == -1){
							view.showMessage(stateModel.getMsg());
						} else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
							view.showMessage("系统忙，请稍后再试");
						} else if (stateModel == null) {
							view.showMessage("数据解析错误");
							((ShoppingAddressActivity) mContext).finish();
						}
					} else {
						view.showMessage("系统忙，请稍后再试");
					}
				}
			}
		});

	}
	/**
	 * 设置默认地址
	 * @param token
	 * @param goodsId
	 */
	public void setDefaultAddress(String token, String goodsId) {
		// goodsId is sent as idNew and must hold a decimal int. On status 0 it is parsed and
		// passed to view.setDefaultAddress, so "42" becomes 42, and a non-numeric id throws
		// NumberFormatException inside the callback.
		view.showLoading();
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("token", token);
		FormBody formBody = new FormBody.Builder()             
				.add("idNew", goodsId)
				.build();

		NetRequestUtil.postConn(Constant.setDefaultAddress, headersMap, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				view.dismissLoading();
				view.showError(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Cleared first so that every outcome below, including a rejected code, ends the
				// loading state.
				view.dismissLoading();
				if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
					response.close();
				} else {
					String result = response.body().string().trim();
					LogUtils.json("result",result);
					if (!TextUtils.isEmpty(result)) {
						State stateModel = GsonManager.getGson(result, State.class);
						if (stateModel != null && stateModel.getStatus() == 0) {//成功
							view.setDefaultAddress(Integer.parseInt(goodsId));
						} else if(stateModel != null && stateModel.getStatus() == -1){
							view.showMessage(stateModel.getMsg());
						} else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
							view.showMessage("系统忙，请稍后再试");
						} else if (stateModel == null) {
							view.showMessage("数据解析错误");
							((ShoppingAddressActivity) mContext).finish();
						}
					} else {
						view.showMessage("系统忙，请稍后再试");
					}
				}
			}
		});

	}
}
