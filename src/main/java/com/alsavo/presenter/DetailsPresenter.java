/*
 * Backs the product detail screen. It fetches regular and crowdfunding details and the activity
 * sales count, and posts cart, favourite and browsing-history actions. Each is a form POST through
 * NetRequestUtil with the token sent as a header. Most callbacks pass the HTTP code through
 * CheckRequestCode, then trim the body, parse it with GsonManager into a status-bearing model and
 * pick a view call by status. Every request that calls showLoading also calls dismissLoading in
 * both onFailure and onResponse. When parsing yields null, handlers cast mContext to
 * DetailsActivity or Activity and finish it, so the presenter needs an Activity context.
 */
package com.alsavo.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ActivityCountModel;
import com.alsavo.model.DetailsCrowdModel;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.State;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.view.DetailsView;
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
 * 详情
 */
public class DetailsPresenter extends BasePresenter<DetailsView> {

    /**
     * Receives every loading, error and result call. showMessage is used both with parsed models
     * and with plain text.
     */
    private DetailsView view;
    /**
     * Given to CheckRequestCode. It is cast to DetailsActivity in getCommodityDetails and
     * addToShoppingCartCommodity, so it must be that activity when those replies fail to parse.
     */
    private Context mContext;

    public DetailsPresenter(DetailsView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取商品详情
     * @param token token
     * @param commodityId 唯一标识
     */
    public void getCommodityDetails(String token, String commodityId) {
        // Delegates with a null timeId, which the three-argument form treats as absent and leaves
        // out of the form.
        getCommodityDetails(token, commodityId, null);
    }

    /**
     * 获取商品详情
     * @param token token
     * @param commodityId 唯一标识
     */
    public void getCommodityDetails(String token, String commodityId, String timeId) {
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("commodityId", commodityId);
        // TextUtils.isEmpty is true for both null and "", so timeId is sent only when it has
        // content.
        if (!TextUtils.isEmpty(timeId)) {
            builder.add("timeId", timeId);

        }

        LogUtils.d("参数", commodityId);
        NetRequestUtil.postConn(Constant.getCommodityDetails, header, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getcommodityDetails", result);

                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        DetailsModel detailsModel = GsonManager.getGson(result, DetailsModel.class);
                        // Statuses 0, 1 and 2 all count as displayable details. -2 gives the busy
                        // text and a null parse closes the screen.
                        if (detailsModel != null && (detailsModel.getStatus() == 0 || detailsModel.getStatus() == 1 || detailsModel.getStatus() == 2)) {
                            view.showMessage(detailsModel);
                        }  else if (detailsModel != null && detailsModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (detailsModel == null) {
                            // The screen closes after the message when the reply cannot be parsed.
                            // The cast throws ClassCastException if mContext is not a
                            // DetailsActivity.
                            view.showMessage("数据解析错误");
                            ((DetailsActivity)mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 获取商品详情--众筹
     * @param token token
     * @param commodityId 唯一标识
     */
    public void getCrowdFundDetails(String token, String commodityId) {
        // Follows the same flow as getCommodityDetails against the crowdfunding endpoint. It
        // parses into DetailsCrowdModel and never sends a timeId.
        view.showLoading();
        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        FormBody formBody = new FormBody.Builder()
                .add("commodityId", commodityId)
                .build();
        LogUtils.d("参数", commodityId);
        NetRequestUtil.postConn(Constant.getCrowdFundDetails, header, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getCrowdFundDetails", result);

                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        DetailsCrowdModel detailsModel = GsonManager.getGson(result, DetailsCrowdModel.class);
                        if (detailsModel != null && (detailsModel.getStatus() == 0 || detailsModel.getStatus() == 1 || detailsModel.getStatus() == 2)) {
                            view.showMessage(detailsModel);
                        } else if (detailsModel != null && detailsModel.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (detailsModel == null) {
                            // Here the context is only cast to Activity, so any Activity host can
                            // be finished.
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

    /**
     * 获取活动商品信息
     * @param token token
     * @param activityId 活动id
     * @param commodityId 商品id
     */
    public void getActivityCommodityBusinessNum(String token, String activityId, String commodityId) {
        // Runs silently, with no loading indicator. Only a status-0 reply reaches the view; blank,
        // unparsable or other-status replies are dropped without a message.
        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        FormBody formBody = new FormBody.Builder()
                .add("activityId", activityId)
                .add("commodityId", commodityId)
                .build();
        // Logs both ids tab-separated; for example, activity 7 and commodity 42 log as "7", a tab,
        // then "42".
        LogUtils.d("参数", activityId + "\t" +commodityId);
        NetRequestUtil.postConn(Constant.getActivityCommodityBusinessNum, header, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getActivityCommodity", result);

                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        ActivityCountModel model = GsonManager.getGson(result, ActivityCountModel.class);
                        if (model !=null && model.getStatus() == 0) {
                            view.showMessage(model);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加入商品到购物车
     * @param storeId 店铺id
     * @param storeName 店铺名称
     * @param commodityId 商品id
     * @param skuId 商品规格id
     * @param count 购买数量
     */
    public void addToShoppingCartCommodity(String token, String storeId,String storeName, String commodityId, String skuId, String count) {
        // The indicator is shown before the form is built and cleared in both callbacks.
        view.showLoading();

        Map<String, String> header = new HashMap<>();
        header.put("token", token);
        // All five fields go as strings, so count travels as text, e.g. "2" for two items.
        FormBody formBody = new FormBody.Builder()
                .add("storeId", storeId)
                .add("storeName", storeName)
                .add("commodityId", commodityId)
                .add("skuId", skuId)
                .add("count", count)
                .build();
        LogUtils.d("参数", storeId + "\t" + storeName + "\t" +commodityId + "\t" +skuId + "\t" +count);
        NetRequestUtil.postConn(Constant.addToShoppingCartCommodity, header, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // checkCode runs before the body is read. When it rejects the code, the response
                // is closed without being read.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("addToShoppingCart", result);

                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        // Success (0) and unrecognised non-null statuses both show the server's
                        // own msg. Only -2 is replaced by the busy text, and a null parse closes
                        // the screen.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((DetailsActivity)mContext).finish();
                        } else {
                            view.showMessage(state.getMsg());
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
     * 收藏商品
     * @param token uuid: token
     * @param commodityId  必须: 商品id
     */
    public void addCollectionCommodity(String token, String commodityId) {
        // Shows the loading indicator for the favourite request; both callbacks clear it.
        view.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody formBody = new FormBody.Builder().add("commodityId", commodityId).build();
        NetRequestUtil.postConn(Constant.collectionCommodity, map, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("addCollectionCommodity", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        // Any parsed reply shows the server's msg whatever its status, so the
                        // server's wording carries both success and failure.
                        if (state != null) {
                            view.showMessage(state.getMsg());
                        } else {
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


    /**
     * 取消商品收藏
     * @param token  uuid: token
     * @param commodityIds  必须: 商品id，多个用”,”逗号分割
     */
    public void cancelCommodityCollect(String token, String commodityIds) {
        // commodityIds may hold several ids joined by commas, e.g. "12,15,20", sent as a single
        // form field.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // A null or empty list stops here with a prompt, before showLoading. That leaves no
        // indicator showing and sends no request.
        if (TextUtils.isEmpty(commodityIds)) {
            view.showMessage("请选择取消收藏的商品");
            return;
        }


        view.showLoading();


        FormBody formBody = new FormBody.Builder().add("commodityIds", commodityIds).build();
        NetRequestUtil.postConn(Constant.cancelCommodityCollection, map, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // As in the cart request, the body is read only after checkCode accepts the code;
                // otherwise the response is closed.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    String result = response.body().string().trim();
                    LogUtils.json("结果", result);
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        if (state != null) {
                            view.showMessage(state.getMsg());
                        } else {
                            view.showMessage("数据解析错误");
                            ((Activity)mContext).finish();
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
     * 添加商品浏览历史
     * @param token token
     * @param commodityId 必须: 商品id
     */
    public void addBrowsingHistory(String token, String commodityId) {
        // Fire-and-forget: makes no view calls at all, ignores failures and only logs the reply.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty commodityId still sends the request, just with an empty form.
        if (!TextUtils.isEmpty(commodityId)) {
            builder.add("commodityId", commodityId);
        }

        LogUtils.d("addBrowsingHistory", commodityId);
        NetRequestUtil.postConn(Constant.addBrowsingHistory, map, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and logged without consulting CheckRequestCode, so the HTTP
                // code has no effect here.
                String result = response.body().string().trim();
                LogUtils.json("addBrowsingHistory", result);
            }
        });
    }

}
