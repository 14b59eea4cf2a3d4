/*
 * Runs a product search by posting optional filters plus paging values to Constant.searchCommodity
 * and passing the parsed SearchListModel, or a message, to the view. The request has no header
 * map, unlike the token-bearing presenters. Its callback clears loading, checks the HTTP code,
 * parses the JSON and branches on status.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.SearchListModel;
import com.alsavo.ui.activity.SearchListActivity;
import com.alsavo.ui.activity.view.SearchListView;
import com.alsavo.utils.CheckRequestCode;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NetRequestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SearchListPresenter extends BasePresenter<SearchListView> {

    /**
     * Receives the loading, error and result calls from the callback; set only in the constructor.
     */
    private SearchListView view;
    /**
     * Used by checkCode and cast to SearchListActivity to finish the screen on a parse failure, so
     * it must be that activity.
     */
    private Context mContext;

    public SearchListPresenter(SearchListView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 搜索商品
     * @param sort 排序类型
     * @param storeId 店铺ID
     * @param classifyIds 分类ID
     * @param brandId 品牌ID
     * @param seoKyes 关键词
     * @param index  请求开始位置
     * @param preNum 每次请求条数
     */
    public void searchCommodity(String sort, String storeId, String classifyIds, String brandId,
                                String seoKyes, String index, String preNum) {
        view.showLoading();
        FormBody.Builder builder = new FormBody.Builder();
        // Each filter is added only when it is neither null nor "", so omitted filters are absent
        // from the form rather than sent blank; a single space still counts as a value and is
        // sent.
        if (!TextUtils.isEmpty(sort)) {
            builder.add("sort",sort);
        }
        if (!TextUtils.isEmpty(storeId)) {
            builder.add("storeId",storeId);
        }
        if (!TextUtils.isEmpty(classifyIds)) {
            builder.add("classifyIds",classifyIds);
        }
        if (!TextUtils.isEmpty(brandId)) {
            builder.add("brandId",brandId);
        }
        if (!TextUtils.isEmpty(seoKyes)) {
            builder.add("seoKyes",seoKyes);
        }
        // The paging pair is added unconditionally, whatever filters were given.
        builder.add("index",index);
        builder.add("preNum",preNum);

        StringBuffer str = new StringBuffer();
        // Every argument is appended, null as "null", each followed by a tab, including the last
        // one.
        str.append(sort).append("\t");
        str.append(storeId).append("\t");
        str.append(classifyIds).append("\t");
        str.append(brandId).append("\t");
        str.append(seoKyes).append("\t");
        str.append(index).append("\t");
        str.append(preNum).append("\t");
        LogUtils.d("searchCommodity",str.toString());
        // null is passed for the headers, so this call builds no token header.
        NetRequestUtil.postConn(Constant.searchCommodity, null,builder.build(),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Read before checkCode, so the reply is logged even when the HTTP code is
                // rejected.
                String result = response.body().string().trim();
                LogUtils.json("searchCommodity",result);
                if (CheckRequestCode.checkCode(response.code(),view,mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        SearchListModel data = GsonManager.getGson(result, SearchListModel.class);
                        // 0 passes the model to the view, -1 the server msg, -2 a busy text, and
                        // null a parse-error text plus finish; other statuses show nothing.
                        if (data != null && data.getStatus() == 0) {
                            view.showMessage(data);
                        } else if (data != null && data.getStatus() == -1) {
                            view.showMessage(data.getMsg());
                        } else if (data != null && data.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (data == null) {
                            view.showMessage("数据解析错误");
                            ((SearchListActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
