/*
 * Loads VIP account data, the gift and activity lists, the star-value balance and coupon list, and
 * performs a coupon exchange. Each is a form POST through NetRequestUtil with the token put in a
 * map argument rather than in the form body. Every method shows loading and posts to its Constant
 * URL. Its callback dismisses loading, lets CheckRequestCode vet the HTTP code and parses the
 * trimmed JSON with GsonManager into a model for that method. Status 0 goes to a view method, -1
 * shows the server msg, -2 shows a fixed busy text, and a null parse shows a parse-error text and
 * finishes the hosting VIPActivity.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityState;
import com.alsavo.model.MyStarValueState;
import com.alsavo.model.PersonCount;
import com.alsavo.model.StarNoteState;
import com.alsavo.model.State;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.ui.activity.view.VipView;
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
 * No request state is stored between calls, and each method's results reach the screen only
 * through view.
 */
public class VIPPresenter extends BasePresenter<VipView> {
    private VipView view;
    /**
     * This must be a VIPActivity, because a reply that cannot be parsed is handled by casting it
     * and calling finish.
     */
    private Context mContext;

    /**
     * The view comes first and the context second here, which is the reverse of
     * UserRegisterPresenter's constructor.
     */
    public VIPPresenter(VipView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    /**
     * 获取会员用户信息
     */
    public void getUserInfo(String token) {
        view.showLoading();
        // The token goes in this map, which is postConn's second argument.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The form body has no fields, so the token in the map is the only input this request
        // carries.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.getVipUserInfo, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                // The body is read and trimmed before the code check, so it is consumed even when
                // CheckRequestCode rejects the response.
                String msg = response.body().string().trim();
                LogUtils.json("getUserInfo", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        PersonCount state = GsonManager.getGson(msg, PersonCount.class);
                        // Status 0 passes the PersonCount object itself to showMessage; any status
                        // other than 0, -1 or -2 reaches no branch and leaves only the dismissed
                        // loading.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            // A null parse shows the parse-error text and then closes the
                            // VIPActivity held in mContext.
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 获取兑换礼品列表
     */
    public void getCommodityList(String token, String index) {
        view.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // index is the only form field and is sent as given, while the token travels in the map
        // like the other methods.
        FormBody body = new FormBody.Builder()
                .add("index", index)
                .build();
        LogUtils.d("参数", index+"哈喽");
        NetRequestUtil.postConn(Constant.getPersonCommodityList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String msg = response.body().string().trim();
                LogUtils.json("getCommodityList", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        CommodityState state = GsonManager.getGson(msg, CommodityState.class);
                        // Status 0 hands the CommodityState to the view's getCommodityList, which
                        // shares this method's name.
                        if (state != null && state.getStatus() == 0) {
                            view.getCommodityList(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 兑换活动列表
     */
    public void getActivityList(String token) {
        view.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // This follows the same flow as getUserInfo with an empty form body and only the token in
        // the map.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.getVipActivityList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String msg = response.body().string().trim();
                LogUtils.json("getActivityList", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        ActivityModelState state = GsonManager.getGson(msg, ActivityModelState.class);
                        // The reply is parsed as ActivityModelState, and status 0 goes to
                        // view.getActivityList.
                        if (state != null && state.getStatus() == 0) {
                            view.getActivityList(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });

    }

    /**
     * 我的星币值
     */
    public void myStarValue(String token) {
        view.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The form body is empty again, and the reply is parsed as MyStarValueState.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.myStarValue, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String msg = response.body().string().trim();
                LogUtils.json("myStarValue", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        MyStarValueState state = GsonManager.getGson(msg, MyStarValueState.class);
                        // A status-0 MyStarValueState goes to the same showMessage name used for
                        // the other models.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * 星币兑换优惠码列表
     */
    public void getStarNoteCouponList(String token) {
        view.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The form body is empty, and the token in the map is the only input.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.getStarNoteCouponList, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String msg = response.body().string().trim();
                LogUtils.json("getStarNoteCouponList", msg);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {
                        StarNoteState state = GsonManager.getGson(msg, StarNoteState.class);
                        // The reply is parsed as StarNoteState, and status 0 also goes to
                        // showMessage, so the view receives this list through the same method name
                        // as the other results.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
                }
        });
    }

    /**
     * 兑换优惠卷
     */
    public void starNoteExchangeCoupon(String token, String couponId) {
        view.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // couponId is the only form field, and the token is sent through the map.
        FormBody body = new FormBody.Builder()
                .add("couponId", couponId)
                .build();
        LogUtils.d("参数", couponId);
        NetRequestUtil.postConn(Constant.starNoteExchangeCoupon, map, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String msg = response.body().string().trim();
                LogUtils.json("starNoteExchangeCoupon", msg);
                // After a rejected code check nothing more happens beyond the dismissed loading,
                // and the body was already consumed by string() above.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(msg)) {

                        State state = GsonManager.getGson(msg, State.class);
                        // Unlike the other methods here, status 1 is handled: it shows the reply's
                        // msg just as -1 does, while 0 passes the whole State to showMessage. For
                        // example, status 1 with a msg shows that msg text.
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == 1) {
                            view.showMessage(state.getMsg());
                        }  else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage("系统忙，请稍后再试");
                        } else if (state == null) {
                            view.showMessage("数据解析错误");
                            ((VIPActivity) mContext).finish();
                        }
                    } else {
                        // An empty or blank reply shows the same busy text as status -2.
                        view.showMessage("系统忙，请稍后再试");
                    }
                }
                    }
        });

    }

}
