/*
 * Sends the shop screen's network requests (shop home data, coupon list and claims, pages of new
 * products, following and unfollowing a shop, and filtered product search) and passes each reply
 * to a ShopView. The methods share one pattern. Each shows the loading indicator, builds a form
 * body (most also send a token header) and posts it through NetRequestUtil. In the callback it
 * dismisses the indicator, checks the HTTP code with CheckRequestCode, parses the trimmed JSON
 * with GsonManager and branches on the status field. Status 0 hands the result to the view, -1
 * mostly shows the server's msg, -2 and an empty body show a fixed busy text, and a null parse
 * result shows a parse-error text and finishes the activity. The presenter keeps no per-request
 * state.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.CommodityState;
import com.alsavo.model.SearchListModel;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.ShopHomeModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.view.ShopView;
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

public class ShopPresenter extends BasePresenter<ShopView> {

    /**
     * Every loading, error and result callback in this class goes through this view.
     */
    private ShopView view;
    /**
     * Passed to CheckRequestCode, and cast to ShopActivity and finished when a reply can't be
     * parsed, so it must be that activity.
     */
    private Context mContext;

    public ShopPresenter(ShopView v, Context mContext) {
        this.view = v;
        this.mContext = mContext;
    }

    /**
     * Posts shopId with the token header. On status 0 the whole ShopHomeModel goes to
     * view.showMessage, while on -1 only its msg text is shown.
     */
    public void getShopHomeInfo(String token, String shopId) {
        view.showLoading();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("shopId", shopId)
                .build();
        NetRequestUtil.postConn(Constant.getShopHomeInfo, headersMap, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network or I/O failure the indicator is cleared before the exception is
                // shown, so the screen is not left in the loading state.
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed first so that every reply path, including a rejected HTTP code, clears
                // the indicator.
                view.dismissLoading();
                // When checkCode rejects the HTTP code the body is never read, so the response is
                // closed here to release it.
                if (!CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    response.close();
                } else {
                    // string() reads the whole body and closes it. Trimming makes a
                    // whitespace-only body count as empty below.
                    String result = response.body().string().trim();
                    LogUtils.json("shopresult",result);
                    if (!TextUtils.isEmpty(result)) {
                        ShopHomeModel oauthModel = GsonManager.getGson(result, ShopHomeModel.class);
                        // Branching is on status alone. A status other than 0, -1 or -2 matches no
                        // branch, and the user sees nothing beyond the dismissed indicator.
                        if (oauthModel != null && oauthModel.getStatus() == 0) {//成功
                            view.showMessage(oauthModel);
                        } else if(oauthModel != null && oauthModel.getStatus() == -1){
                            view.showMessage(oauthModel.getMsg());
                        } else if (oauthModel != null && oauthModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (oauthModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        // An empty body gets the same busy text as status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });

    }

    /**
     * Claims couponId for storeId. Statuses 0, 1 and -1 all just show the server's msg, so the
     * view learns the outcome only as text, never as a model.
     */
    public void getCoupon(String token, String couponId,String storeId) {
        view.showLoading();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("couponId", couponId)
                .add("storeId", storeId)
                .build();
        NetRequestUtil.postConn(Constant.getCoupon, headersMap, formBody, new Callback() {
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
                    LogUtils.json("shopresult",result);
                    if (!TextUtils.isEmpty(result)) {
                        State stateModel = GsonManager.getGson(result, State.class);
                        // Statuses 0, 1 and -1 take the same action; they are separate branches
                        // only so that other statuses fall through unhandled.
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            view.showMessage(stateModel.getMsg());
                        } else if(stateModel != null && stateModel.getStatus() == 1){
                            view.showMessage(stateModel.getMsg());
                        }else if(stateModel != null && stateModel.getStatus() == -1){
                            view.showMessage(stateModel.getMsg());
                        } else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * Fetches the coupons for shopId. Status 0 passes the ShopCouponModel to the view, while 1 and
     * -1 show its msg.
     */
    public void getShopCoupon(String token, String shopId) {
        view.showLoading();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("shopId", shopId)
                .build();
        NetRequestUtil.postConn(Constant.getShopCoupon, headersMap, formBody, new Callback() {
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
                    LogUtils.json("getShopCoupon",result);
                    if (!TextUtils.isEmpty(result)) {
                        ShopCouponModel stateModel = GsonManager.getGson(result, ShopCouponModel.class);
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            view.showMessage(stateModel);
                        } else if(stateModel != null && stateModel.getStatus() == 1){
                            view.showMessage(stateModel.getMsg());
                        }else if(stateModel != null && stateModel.getStatus() == -1){
                            view.showMessage(stateModel.getMsg());
                        } else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * Requests one page of the shop's new products. index and num are forwarded as strings without
     * being parsed.
     */
    public void getShopNewCommodityList(String token, String shopId, String index, String num) {
        view.showLoading();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("shopId", shopId)
                .add("index", index)
                .add("num", num)
                .build();
        // Logs the three form values tab-separated; for example shop "5", index "0" and num "10"
        // log as "5\t0\t10".
        LogUtils.d("getShopNewCommodityList",shopId+ "\t"+index+"\t"+num);
        NetRequestUtil.postConn(Constant.getShopNewCommodityList, headersMap, formBody, new Callback() {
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
                    LogUtils.json("getShopNetCommodityList",result);
                    if (!TextUtils.isEmpty(result)) {
                        CommodityState stateModel = GsonManager.getGson(result, CommodityState.class);
                        // Status 0 passes the CommodityState to the view. Unlike getCoupon there
                        // is no status 1 branch, so a 1 here shows nothing.
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            view.showMessage(stateModel);
                        } else if(stateModel != null && stateModel.getStatus() == -1){
                            view.showMessage(stateModel.getMsg());
                        } else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Follows a shop, sending the storeId argument under the form key shopId. Replies become fixed
     * texts, "followed" on 0 and "follow failed" on -1, and the server's msg is not shown.
     */
    public void shopCollection(String token, String storeId) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        view.showLoading();
        FormBody formBody = new FormBody.Builder()
                .add("shopId", storeId)
                .build();

        NetRequestUtil.postConn(Constant.shopCollection, headersMap, formBody, new Callback() {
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
                    if (!TextUtils.isEmpty(result)) {
                        State stateModel = GsonManager.getGson(result, State.class);
                        // Only the status is used from the parsed State here.
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            view.showMessage("关注成功");
                        } else if(stateModel != null && stateModel.getStatus() == -1){
                            view.showMessage("关注失败");
                        }else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
    /**
     * Unfollows a shop by posting goodsId as shopId to the cancelShop endpoint. On 0 or -1 the
     * server's msg is shown.
     */
    public void cancelCommodityCollect(String token, String goodsId) {
        view.showLoading();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("token", token);
        // Only null is rejected here; an empty string is still sent. The indicator is already
        // showing, so it is dismissed before the prompt, and the return skips the request.
        if (goodsId == null) {
            view.dismissLoading();
            view.showMessage("请选择取消收藏的商铺");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("shopId", goodsId)
                .build();
        NetRequestUtil.postConn(Constant.cancelShop, headersMap, formBody, new Callback() {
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
                    if (!TextUtils.isEmpty(result)) {
                        State stateModel = GsonManager.getGson(result, State.class);
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            view.showMessage(stateModel.getMsg());
                        } else if(stateModel != null && stateModel.getStatus() == -1){
                            view.showMessage(stateModel.getMsg());
                        }else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }



    /**
     * Builds a search form in which sort, storeId, classId, brandId and keyWord are each added
     * only when non-empty, under the keys sort, storeId, classifyIds, brandId and seoKyes. index
     * and preNum are always added. For example, sort "2" with every filter empty yields a body of
     * sort, index and preNum only.
     */
    public void searchCommodity(String sort, String storeId, String classId, String brandId, String keyWord, String startIndex, String showNum) {
        view.showLoading();
        FormBody.Builder  builder = new FormBody.Builder();
        if(!TextUtils.isEmpty(sort)){
            builder.add("sort", sort);
        }
        if(!TextUtils.isEmpty(storeId)){
            builder.add("storeId", storeId);
        }
        if(!TextUtils.isEmpty(classId)){
            builder.add("classifyIds", classId);
        }
        if(!TextUtils.isEmpty(brandId)){
            builder.add("brandId", brandId);
        }
        if(!TextUtils.isEmpty(keyWord)){
            builder.add("seoKyes", keyWord);
        }
        builder.add("index", startIndex);
        builder.add("preNum", showNum);
        LogUtils.d("searchCommodity",sort + "\t"+storeId+"\t"+classId +"\t" +brandId+"\t"+keyWord +"\t"+startIndex+"\t"+showNum+"\t");
        // No header map is passed, so this request carries no token.
        NetRequestUtil.postConn(Constant.searchCommodity, null, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // Unlike the other methods, the body is read and logged before the HTTP code is
                // checked, so rejected replies are logged too. string() also closes the body.
                String result = response.body().string().trim();
                LogUtils.json("searchCommodity",result);
                // A rejected code ends the callback here, after checkCode has run.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        SearchListModel stateModel = GsonManager.getGson(result, SearchListModel.class);
                        if (stateModel != null && stateModel.getStatus() == 0) {//成功
                            // Success goes to commodityUpdate rather than showMessage, so the
                            // result list is handled by its own view method.
                            view.commodityUpdate(stateModel);
                        }  else if (stateModel != null && stateModel.getStatus() == -1) {
                            view.showMessage(stateModel.getMsg());
                        }   else if (stateModel != null && stateModel.getStatus() == -2) {//服务器异常
                            view.showMessage("系统忙，请稍后再试");
                        } else if (stateModel == null) {
                            view.showMessage("数据解析错误");
                            ((ShopActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }
}
