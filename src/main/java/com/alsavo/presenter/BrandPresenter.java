/*
 * Loads the brand list by sending an empty form POST to Constant.getBarndList and reports the
 * result to an IBaseView. Both callback paths clear the loading indicator first. A network failure
 * goes to showError. A reply whose HTTP code passes CheckRequestCode is parsed into a BrandModel,
 * which is shown when its status is 0.
 */
package com.alsavo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.base.IBaseView;
import com.alsavo.model.BrandModel;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class BrandPresenter extends BasePresenter<IBaseView> {
    private IBaseView view;
    private Context mContext;

    public BrandPresenter(IBaseView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    public void getData() {
        view.showLoading();
        FormBody body = new FormBody.Builder().build();
        // The request is asynchronous, so getData returns at once and all view updates happen
        // inside this callback.
        NetRequestUtil.postConn(Constant.getBarndList, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is trimmed before the emptiness check, so a reply made only of
                // whitespace is treated as empty and gets the busy message.
                String result = response.body().string().trim();
                LogUtils.json("getData", result);
                // Parsing is reached only when CheckRequestCode accepts the HTTP code; otherwise
                // this method does nothing more.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        BrandModel model = GsonManager.getGson(result, BrandModel.class);
                        // A model that parses but has a status other than 0 matches neither branch
                        // and produces no message.
                        if (model != null && model.getStatus() == 0) {
                            view.showMessage(model);
                        } else if (model == null) {
                            // On a parse failure the screen is closed by casting mContext to
                            // Activity, so the context passed to the constructor must be an
                            // Activity or the cast throws.
                            view.showMessage("数据解析错误");
                            ((Activity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
