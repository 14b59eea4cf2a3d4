/*
 * Loads the dictionary entries for a typeCode and a filtered, paged list of IP entries, and passes
 * both to IPSupermarketView. Both methods send the token in the map argument and check, parse and
 * dispatch the reply the same way. The list request builds its form body conditionally so that
 * unused filters are left out, and it hands the category filter back along with the result. The
 * context must be an IPSupermarketActivity, which is finished when a reply cannot be parsed.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.ui.activity.view.IPSupermarketView;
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

public class IPSupermarketPresenter extends BasePresenter<IPSupermarketView> {
    /**
     * Cast to IPSupermarketActivity and finished by either request when its reply cannot be
     * parsed.
     */
    private Context mContext;
    /**
     * Receives the dictionary model through showMessage and the IP list through updateIPList.
     */
    private IPSupermarketView view;

    public IPSupermarketPresenter(Context mContext, IPSupermarketView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Posts only typeCode in the body, with the token in the map; a status-0 DictionariesModel
     * goes to showMessage.
     */
    public void getDictionariesList(String token, String typeCode) {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("typeCode", typeCode)
                .build();
        LogUtils.d("参数", typeCode + "\t");
        NetRequestUtil.postConn(Constant.getDictionariesList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String responseText = response.body().string().trim();
                LogUtils.json("getDictionariesList", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        // A null result means Gson could not map the text, which leads to the
                        // parse-error branch further down.
                        DictionariesModel dictionariesModel = GsonManager.getGson(responseText, DictionariesModel.class);
                        if (dictionariesModel != null && dictionariesModel.getStatus() == 0) {
                            view.showMessage(dictionariesModel);

                        } else if (dictionariesModel != null && dictionariesModel.getStatus() == -1) {
                            view.showMessage(dictionariesModel.getMsg());

                        } else if (dictionariesModel != null && dictionariesModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (dictionariesModel == null) {
                            // The parse-error message is shown first, then the supermarket
                            // activity is finished.
                            view.showMessage("数据解析错误");
                            ((IPSupermarketActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * index and num arrive already as strings and are always sent, while title and ipClassify are
     * optional filters.
     */
    public void getIpBaseInfoList(String token, String title, String ipClassify, String index, String num) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("index", index);
        builder.add("num", num);
        // Null or empty filters are left out of the body rather than sent blank; e.g. a null title
        // with ipClassify 3 sends index, num and ipClassify only.
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }
        if (!TextUtils.isEmpty(ipClassify)) {
            builder.add("ipClassify", ipClassify);
        }
        FormBody body = builder.build();
        // Logs the raw arguments, so a filter that was left out prints as null or as nothing.
        LogUtils.d("参数", title + "\t" + ipClassify + "\t" + index + "\t" + num);
        NetRequestUtil.postConn(Constant.getIpBaseInfoList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The callbacks dismiss loading even though this method never calls showLoading
                // itself.
                view.dismissLoading();
                String responseText = response.body().string().trim();
                LogUtils.json("getIpBaseInfoList", responseText);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(responseText)) {
                        IPSupermarketListModel listModel = GsonManager.getGson(responseText, IPSupermarketListModel.class);
                        if (listModel != null && listModel.getStatus() == 0) {
                            // The view receives the same ipClassify this page was requested with,
                            // empty or null when no category filter was applied.
                            view.updateIPList(listModel, ipClassify);

                        } else if (listModel != null && listModel.getStatus() == -1) {
                            // For status -1 the server's msg is shown and the list is left as it
                            // is.
                            view.showMessage(listModel.getMsg());

                        } else if (listModel != null && listModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");

                        } else if (listModel == null) {
                            // Unparseable text shows the parse-error message and closes the
                            // supermarket activity.
                            view.showMessage("数据解析错误");
                            ((IPSupermarketActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
