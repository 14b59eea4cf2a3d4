package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.State;
import com.alsavo.sqlite.ResultCacheDao;
import com.alsavo.ui.activity.view.BusinessHomeView;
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
 * Home screen presenter. The banner and menu calls show cached JSON first, then the network
 * result. The cache keys "banner", "menu" and "home_new" are the names read and written through
 * ResultCacheDao.
 */
public class BusinessHomePresenter extends BasePresenter<BusinessHomeView> {
    private Context mContext;
    private BusinessHomeView view;
    private ResultCacheDao cacheDao;

    public BusinessHomePresenter(Context context, BusinessHomeView view) {
        this.mContext = context;
        this.view = view;
        cacheDao = new ResultCacheDao(mContext);
    }

    /**
     * 获取首页banner图列表
     * @param token
     */
    public void getBannerList(String token) {
        // The cached copy is shown before the request is sent. The view can therefore get
        // showMessage twice for one call: once from the cache and once from the network.
        String json = cacheDao.getDataByName("banner");
        if (!TextUtils.isEmpty(json)) {
            ActivityModelState state = GsonManager.getGson(json, ActivityModelState.class);
            if (state != null)
                view.showMessage(state);
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getBannerActivityConfigList, maps, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This call never shows a loading indicator. A failure only reports the error, and
                // any cached banner already shown stays on screen.
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getBannerList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        ActivityModelState state = GsonManager.getGson(result, ActivityModelState.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                            // The cache is written only after a status 0 reply. An error reply
                            // never replaces the last good banner data.
                            cacheDao.addResultCache("banner", result);
                        } else if (state != null) {
                            state.getStatus();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取首页菜单模块
     */
    public void getHomeMenuList() {
        String json = cacheDao.getDataByName("menu");
        if (!TextUtils.isEmpty(json)) {
            HomeMenu state = GsonManager.getGson(json, HomeMenu.class);
            if (state != null)
                view.showMessage(state);
        }
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getHomeConfiguredOneClass, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getHomeMenuList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        HomeMenu state = GsonManager.getGson(result, HomeMenu.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                            // As with the banner, only a status 0 reply overwrites the cached
                            // menu.
                            cacheDao.addResultCache("menu", result);
                        } else if (state != null) {
                            state.getStatus();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取首页团购信息
     */
    public void getGroupList() {
        // There is no cache here. Every failure path still hands the view an empty GroupBooking so
        // the group section can be cleared.
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getGroupPurchaseList, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
                // After the error, an empty model is still delivered so the view leaves its group
                // state.
                view.showMessage(new GroupBooking());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getGroupList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        GroupBooking state = GsonManager.getGson(result, GroupBooking.class);
                        if (state != null && state.getStatus() == 0) {
                            view.showMessage(state);
                        } else if (state != null && state.getStatus() == -2) {
                            view.showMessage(new GroupBooking());
                        } else if (state == null) {
                            view.showMessage(new GroupBooking());
                        }
                    } else {
                        view.showMessage(new GroupBooking());
                    }
                }
            }
        });
    }

    /**
     * 检测是否有未读消息
     * @param token
     */
    public void isUnreadMsg(String token) {
        // This is the one home call that shows a loading indicator, so both callbacks must dismiss
        // it.
        view.showLoading();
        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.isUnreadMsg, maps, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("isUnreadMsg", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        State state = GsonManager.getGson(result, State.class);
                        if (state != null && state.getStatus() == 0) {
                            // getData() is dereferenced without a check, so a status 0 reply must
                            // carry data.
                            view.isUnreadMsg(state.getData().isUnreadMsg());
                        } else if (state != null && state.getStatus() == -1) {
                            view.showMessage(state.getMsg());
                        } else if (state != null) {
                            state.getStatus();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取首页最新发布
     * @param token
     * @param index
     * @param num
     */
    public void getHomeNew(String token, final String index, String num) {
        // index and num go in the form body, and the token goes in the map passed to postConn.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("index", index + "")
                .add("num", num + "")
                .build();
        NetRequestUtil.postConn(Constant.getHomeNewList, maps, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                // Only an index ending in "1", such as "1" or "11", reads this cache. On other
                // pages a failure shows nothing, not even an error.
                if (index.endsWith("1")) {
                    String result = cacheDao.getDataByName("home_new");
                    if (!TextUtils.isEmpty(result)) {
                        CommodityHomeState state = GsonManager.getGson(result, CommodityHomeState.class);
                        if (state != null)
                            view.updateJuyiOptimization(state);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getJuyiOptimization", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if (!TextUtils.isEmpty(result)) {
                        CommodityHomeState state = GsonManager.getGson(result, CommodityHomeState.class);
                        if (state != null && state.getStatus() == 0) {
                            // The cache is written only for the same indexes, so the offline
                            // fallback shows the first page of the list.
                            if (index.endsWith("1")) {
                                cacheDao.addResultCache("home_new", result);
                            }
                            view.updateJuyiOptimization(state);
                        } else if (state != null) {
                            state.getStatus();
                        }
                    }
                }
            }
        });
    }
}
