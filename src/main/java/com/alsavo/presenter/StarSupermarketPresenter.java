/*
 * Loads dictionary entries for a category and pages through the star supermarket list, posting
 * form requests and sending the replies to a StarSupermarketView. Both methods put the token into
 * a map and their fields into a form body, then call NetRequestUtil.postConn. In the callback they
 * dismiss loading, check the HTTP code with CheckRequestCode, parse the trimmed body with
 * GsonManager and branch on status. Dictionary results go to showMessage, while list results go to
 * updateStarList together with the requested category. A parse failure finishes the screen, so the
 * Context must be a StarSupermarketActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.ui.activity.view.StarSupermarketView;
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

public class StarSupermarketPresenter extends BasePresenter<StarSupermarketView> {

    private Context mContext;
    private StarSupermarketView view;

    public StarSupermarketPresenter(Context mContext, StarSupermarketView starSupermarketView) {
        this.mContext = mContext;
        this.view = starSupermarketView;
    }

    /**
     * 获取字典数据列表
     *
     * @param token
     * @param typeCode 字典分类编码
     */
    public void getDictionariesList(final String token, final String typeCode) {

        // Both callback paths call dismissLoading, which closes this spinner when the request
        // ends.
        view.showLoading();

        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        //私有参数
        FormBody body = new FormBody.Builder()
                .add("typeCode", typeCode)
                .build();
        LogUtils.d("参数", typeCode + "\t");
        NetRequestUtil.postConn(Constant.getDictionariesList, maps, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read before the code check so it is logged in every case.
                String result = response.body().string().trim();
                LogUtils.json("getDictionariesList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        DictionariesModel baseModel = GsonManager.getGson(result, DictionariesModel.class);
                        // Status 0 sends the model to the view, -1 shows the server message and -2
                        // a busy text. A non-null model with any other status shows nothing.
                        if (baseModel != null && baseModel.getStatus() == 0) {//请求成功
                            view.showMessage(baseModel);
                        } else if (baseModel != null && baseModel.getStatus() == -1) {//参数错误
                            view.showMessage(baseModel.getMsg());
                        } else if (baseModel != null && baseModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (baseModel == null) {//解析错误
                            view.showMessage("数据解析错误");
                            ((StarSupermarketActivity) (mContext)).finish();
                        }
                    } else {
                        // An empty or whitespace-only reply is treated as busy rather than parsed.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }


    /**
     * 返回明星超市的列表
     *
     * @param token
     */
    public void getStarBaseInfoList(final String token, final String title, final String starClassify, final String index, final String num) {

        // Unlike getDictionariesList, this method does not call showLoading, yet both callback
        // paths still call dismissLoading.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        //私有参数
        FormBody.Builder body = new FormBody.Builder()
                .add("index", index)
                .add("num", num);

        // title and starClassify are optional filters. An empty or null value leaves the field out
        // of the body, while index and num are always sent. For example, title "" with
        // starClassify "3" sends index, num and starClassify only.
        if (!TextUtils.isEmpty(title))
            body.add("title", title);
        if (!TextUtils.isEmpty(starClassify))
            body.add("starClassify", starClassify);

        LogUtils.d("参数", title + "\t" + starClassify + "\t" + index + "\t" + num);
        // build() runs here, after the optional fields, so the body holds whatever was added
        // above.
        NetRequestUtil.postConn(Constant.getStarBaseInfoList, maps, body.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getStarBaseInfoList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        StarSupermarketListModel baseModel = GsonManager.getGson(result, StarSupermarketListModel.class);
                        if (baseModel != null && baseModel.getStatus() == 0) {//请求成功
                            // The starClassify argument the request was made with is passed along
                            // with the list, captured from the method's final parameter.
                            view.updateStarList(baseModel, starClassify);
                        } else if (baseModel != null && baseModel.getStatus() == -1) {//参数错误
                            view.showMessage(baseModel.getMsg());
                        } else if (baseModel != null && baseModel.getStatus() == -2) {//服务器正忙
                            view.showMessage("系统忙，请稍后再试");
                        } else if (baseModel == null) {//解析错误
                            // Same parse-failure path as getDictionariesList, closing the
                            // StarSupermarketActivity.
                            view.showMessage("数据解析错误");
                            ((StarSupermarketActivity) (mContext)).finish();
                        }
                    } else {
                        // An empty reply after trimming shows the busy text.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

}
