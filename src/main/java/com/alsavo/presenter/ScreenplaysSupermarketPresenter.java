/*
 * Drives the script-market screen by posting two form requests, one for the category dictionary
 * and one for a page of script summaries, and sending each reply back to the view. Both methods
 * put the token in a request header, log their parameters and pass a callback to
 * NetRequestUtil.postConn. That callback clears loading, checks the HTTP code, parses the JSON
 * into a model with GsonManager and picks the view call from the model's status. The view and
 * context are fixed at construction and shared by both requests.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.ui.activity.ScreenplaysSupermarketActivity;
import com.alsavo.ui.activity.view.ScreenplaysSupermarketView;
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
 * 剧本超市 P
 */
public class ScreenplaysSupermarketPresenter extends BasePresenter<ScreenplaysSupermarketView> {

    /**
     * Set once in the constructor and used from both callbacks for loading, error and result
     * calls.
     */
    private ScreenplaysSupermarketView view;
    /**
     * Passed to CheckRequestCode.checkCode, and cast to ScreenplaysSupermarketActivity to finish
     * the screen when a reply cannot be parsed, so it must be that activity or the cast throws
     * ClassCastException.
     */
    private Context mContext;

    public ScreenplaysSupermarketPresenter(Context mContext, ScreenplaysSupermarketView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * 剧本分类列表
     * @param token 用户凭证
     * @param typeCode 剧本分类code
     */
    public void getDictionariesList(String token, String typeCode) {
        // Loading is shown before the request is built; both callback paths dismiss it as their
        // first step.
        view.showLoading();
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("typeCode", typeCode)
                .build();
        StringBuffer str = new StringBuffer();
        // Only typeCode is logged, followed by a tab; a null typeCode is written as "null".
        str.append(typeCode + "\t");
        LogUtils.d("参数",str.toString());
        NetRequestUtil.postConn(Constant.getDictionariesList, header,body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is cleared before the status code is checked, so it also goes away for
                // rejected responses.
                view.dismissLoading();
                // The body is read and trimmed before checkCode, so it is logged even when the
                // code is rejected, and a whitespace-only body becomes empty and takes the
                // busy-message branch.
                String result = response.body().string().trim();
                LogUtils.json("getDictionariesList",result);
                if (CheckRequestCode.checkCode(response.code(),view,mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        DictionariesModel data = GsonManager.getGson(result, DictionariesModel.class);
                        // Status 0 hands the whole model to the view, -1 shows the server's msg,
                        // -2 shows a fixed busy text, and a null model shows a parse-error text
                        // and closes the activity; any other status, such as 1, matches no branch
                        // and the view gets nothing.
                        if (data != null && data.getStatus() == 0) {
                            view.showMessage(data);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((ScreenplaysSupermarketActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 根据索引开始位置 & 条数 获取剧本列表
     * @param token 用户凭证
     * @param title 剧本名称
     * @param screenplaysClassify 剧本分类ID
     * @param index 索引开始位置
     * @param num 获取条数
     */
    public void getScreenplaysBaseInfoList(String token, String title, String screenplaysClassify, String index,
                                           String num){
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", token);
        // index and num are always sent as given, while title and screenplaysClassify are added
        // only when TextUtils.isEmpty finds them neither null nor "", so a blank filter is left
        // out of the form.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("index", index);
        builder.add("num", num);
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }
        if (!TextUtils.isEmpty(screenplaysClassify)) {
            builder.add("screenplaysClassify", screenplaysClassify);
        }
        // All four values are logged tab-separated with nulls written as "null"; for example title
        // null, classify "3", index "0", num "10" logs "null\t3\t0\t10".
        StringBuffer str = new StringBuffer();
        str.append(title + "\t");
        str.append(screenplaysClassify + "\t");
        str.append(index + "\t");
        str.append(num);
        LogUtils.d("参数",str.toString());
        NetRequestUtil.postConn(Constant.getScreenplaysBaseInfoList, header,builder.build(),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getScreenplaysBaseInfoList",result);
                if (CheckRequestCode.checkCode(response.code(),view,mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        ScreenplaysSupermarketListModel data = GsonManager.getGson(result, ScreenplaysSupermarketListModel.class);
                        if (data != null && data.getStatus() == 0) {
                            // The screenplaysClassify argument captured by the callback goes back
                            // with the list, and it may be null or empty when no category filter
                            // was sent.
                            view.updateScreenplaysList(data,screenplaysClassify);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((ScreenplaysSupermarketActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
