/*
 * Drives the home screen and its shop, cart and coupon actions. Each public method builds an
 * OkHttp form POST through NetRequestUtil.postConn, putting the token in a separate params map
 * where one is needed. Its callback reads the body as trimmed text, parses it with GsonManager
 * into a model and hands that model to the HomeView. A reply counts as good only when
 * CheckRequestCode.checkCode accepts the HTTP code, the body is non-empty and the parsed status is
 * 0. Several list loaders first replay a JSON string cached in ResultCacheDao under a fixed key,
 * then overwrite that key when a good reply arrives, so the view can receive the same model type
 * twice per call. Other loaders send an empty model on failure so the view can fall back to an
 * empty state.
 */
package com.alsavo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.Constant;
import com.alsavo.base.BasePresenter;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityHomeState;
import com.alsavo.model.CommodityState;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.model.DetailsModel;
import com.alsavo.model.GroupBooking;
import com.alsavo.model.HomeMenu;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.model.JYTitle;
import com.alsavo.model.LimitModel;
import com.alsavo.model.MovieDerive;
import com.alsavo.model.PersonCount;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.model.ShoppingCart;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.model.State;
import com.alsavo.sqlite.ResultCacheDao;
import com.alsavo.ui.activity.view.HomeView;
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
 * Every callback goes to the view given to the constructor, held in the view field, and each
 * request uses the context given there for CheckRequestCode.
 */
public class HomePresenter extends BasePresenter<HomeView> {
    private Context mContext;
    private HomeView view;
    /**
     * Stores raw JSON reply strings under the keys "banner", "menu", "title", "movie", "home_new",
     * "ip" and "star". The strings are written back unparsed and parsed again on each read.
     */
    private ResultCacheDao cacheDao;
    /**
     * These fields hold the cache string read at the start of getMovieCommodityList,
     * getIpBaseInfoList and getStarBaseInfoList. The matching onFailure reads its field when the
     * failure arrives and sends an empty model only if that string is empty, so a cached list
     * already shown is not replaced. A later call to the same method rewrites the field.
     */
    private String movie,ip,star;
    public HomePresenter(Context mContext,HomeView view)
    {
        this.mContext=mContext;
        this.view=view;
        // The DAO is built once here, so every method can read its cached entry directly before
        // the request is posted.
        cacheDao=new ResultCacheDao(mContext);
    }


    /**
     * 首页 banner
     */
    public void getBannerList(String token) {
        // The cached banner is shown first, so the screen has content before the network answers.
        // A missing or empty entry, or one that GsonManager cannot parse, skips this step.
        String banner=cacheDao.getDataByName("banner");
        if(!TextUtils.isEmpty(banner))
        {
            ActivityModelState  activityModelState=GsonManager.getGson(banner, ActivityModelState.class);
            if(activityModelState!=null)
            {
                view.showMessage(activityModelState);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The form is empty; the only request data is the token in the params map, and
        // NetRequestUtil decides how that map is sent.
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getBannerActivityConfigList, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported through showError, and any cached banner shown
                // above stays on screen.
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string and trimmed before the emptiness check, so a
                // body of only whitespace counts as empty.
                String result = response.body().string().trim();
                LogUtils.json("getBannerList", result);
                // The HTTP check and a non-empty body are both required. When either fails,
                // nothing more reaches the view and the cached banner, if any, remains.
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {

                    ActivityModelState state = GsonManager.getGson(result, ActivityModelState.class);
                    if (state != null && state.getStatus() == 0) {

                        view.showMessage(state);
                        // The cache is overwritten only after a status-0 reply, so a failed,
                        // rejected or unparseable reply never replaces the last good banner.
                        cacheDao.addResultCache("banner", result);
                    } else if (state != null) {
                        state.getStatus();
                    }

                }
            }
        });
    }

    /**
     * 首页菜单栏 HomeMenu
     */
    public void getHomeMenuList() {
        //优先显示缓存
        String menu=cacheDao.getDataByName("menu");
        // This is the same cache-first flow as the banner, under the key "menu". Unlike the
        // banner, this request sends no token and passes null instead of a params map.
        if(!TextUtils.isEmpty(menu))
        {
            HomeMenu homeMenu=GsonManager.getGson(menu,HomeMenu.class);
            if(homeMenu!=null)
            {
                view.showMessage(homeMenu);
            }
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
                LogUtils.json("getHomeMenuList",result);
                // A good menu reply is shown and then stored, and the next call replays it from
                // the cache before asking the network again.
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {

                    HomeMenu menu = GsonManager.getGson(result, HomeMenu.class);
                    if (menu != null &&  menu.getStatus() == 0) {
                        view.showMessage(menu);
                        //缓存
                        cacheDao.addResultCache("menu",result);
                    } else if (menu != null) {
                        menu.getStatus();
                    }
                }
            }
        });
    }

    /**
     * 首页 提示信息
     */
    public void getJyTitle() {
         // This is the cache-first flow again, under the key "title", and no token is sent.
         String title=cacheDao.getDataByName("title");
        if(!TextUtils.isEmpty(title))
        {
            JYTitle jyTitle=GsonManager.getGson(title,JYTitle.class);
            if(jyTitle!=null)
            {
                view.showMessage(jyTitle);
            }
        }
        FormBody body = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.jyTitle, null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure here is only logged; showError is not called, so the view keeps the
                // cached title or nothing at all.
                LogUtils.d("失败","失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getJyTitle",result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {

                    JYTitle jyTitle = GsonManager.getGson(result, JYTitle.class);
                    if (jyTitle != null &&  jyTitle.getStatus() == 0) {
                        view.showMessage(jyTitle);
                        //缓存
                        cacheDao.addResultCache("title",result);
                    } else if (jyTitle != null) {
                        jyTitle.getStatus();
                    }
                }
            }
        });
    }

    /**
     * 首页--限量申购
     */
    public void getLimitData() {
        // This loader uses no cache. A network failure, an empty body, an unparseable body and
        // status -2 each send an empty LimitModel, and status 0 sends the parsed one. A rejected
        // HTTP code or any other status sends nothing.
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getCommodityLimitList, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
                // The empty model follows the error, so the view can clear or hide this section
                // instead of keeping stale items.
                view.showMessage(new LimitModel());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getLimitData", result);
                // When checkCode rejects the HTTP code, even the empty model is withheld, unlike
                // the network-failure path above.
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                   if(!TextUtils.isEmpty(result)){
                       LimitModel limitModel = GsonManager.getGson(result, LimitModel.class);
                       if (limitModel != null && limitModel.getStatus() == 0) {
                           view.showMessage(limitModel);
                       }else if(limitModel != null && limitModel.getStatus() == -2){
                           view.showMessage(new LimitModel());
                       }else if(limitModel == null){
                           view.showMessage(new LimitModel());
                       }
                   }else{
                       view.showMessage(new LimitModel());
                   }
                }
            }
        });
    }

    /**
     * 首页--拼团
     */
    public void getGroupList() {
        // This follows the same flow as getLimitData, with GroupBooking. Status 0 shows the parsed
        // list, and a network failure, status -2, an unparseable body or an empty body each send
        // an empty GroupBooking.
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getGroupPurchaseList, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
                view.showMessage(new GroupBooking());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getGroupList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)){
                        GroupBooking groupBooking = GsonManager.getGson(result, GroupBooking.class);
                        if (groupBooking != null && groupBooking.getStatus() == 0) {
                            view.showMessage(groupBooking);
                        }else if(groupBooking != null && groupBooking.getStatus() == -2){
                            view.showMessage(new GroupBooking());
                        }else if(groupBooking == null){
                            view.showMessage(new GroupBooking());
                        }
                    }else{
                        view.showMessage(new GroupBooking());
                    }
                }
            }
        });
    }

    /**
     * 首页--众筹
     */
    public void getCrowdFuntList() {
        // This follows the same flow as getLimitData, with CrowdFuntListModel. The parsed model is
        // shown only for status 0, and an empty one is sent for failure, -2, an unparseable body
        // or an empty body.
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getCrowdfundList, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
                view.showMessage(new CrowdFuntListModel());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getCrowdFuntList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)){
                        CrowdFuntListModel crowdFuntListModel = GsonManager.getGson(result, CrowdFuntListModel.class);
                        if (crowdFuntListModel != null && crowdFuntListModel.getStatus() == 0) {
                            view.showMessage(crowdFuntListModel);
                        }else if(crowdFuntListModel != null && crowdFuntListModel.getStatus() == -2){
                            view.showMessage(new CrowdFuntListModel());
                        }else if(crowdFuntListModel == null){
                            view.showMessage(new CrowdFuntListModel());
                        }
                    }else{
                        view.showMessage(new CrowdFuntListModel());
                    }
                }
            }
        });
    }

    /**
     * 首页底部--电影
     */
    public void getMovieCommodityList() {
          //取缓存
        movie=cacheDao.getDataByName("movie");
        // The cached string is kept in the movie field rather than a local because onFailure
        // consults it later to decide whether an empty model is needed.
        if(!TextUtils.isEmpty(movie))
        {
            MovieDerive movieDerive=GsonManager.getGson(movie,MovieDerive.class);
            if(movieDerive!=null)
            {
                view.showMessage(movieDerive);
            }
        }
        FormBody formBody = new FormBody.Builder().build();
        NetRequestUtil.postConn(Constant.getMovieList, null, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showError(e);
                // If a cached movie list was shown, a network failure leaves it in place. Only
                // with no cache does the view get an empty MovieDerive.
                if(TextUtils.isEmpty(movie))
                {
                    view.showMessage(new MovieDerive());
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                LogUtils.json("getMovieCommodityList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)){

                        MovieDerive movieDerive = GsonManager.getGson(result, MovieDerive.class);
                        if (movieDerive != null && movieDerive.getStatus() == 0) {
                            // A status-0 reply is shown first and then written to "movie",
                            // replacing the earlier cached copy.
                            view.showMessage(movieDerive);
                            //缓存
                            cacheDao.addResultCache("movie",result);
                        }else if(movieDerive != null && movieDerive.getStatus() == -2){
                            // Status -2, an unparseable body and an empty body all send an empty
                            // MovieDerive. That replaces whatever was shown, including a cached
                            // list.
                            view.showMessage(new MovieDerive());
                        }else if(movieDerive == null){
                            view.showMessage(new MovieDerive());
                        }
                    }else{
                        view.showMessage(new MovieDerive());
                    }
                }
            }
        });
    }

    /**
     * 首页底部---精选
     */
    public void getJuyiOptimization(String token, String index, String num) {
        // The loading indicator opens before the request, and both callbacks dismiss it first, so
        // it closes on failure and on any response, even a rejected one.
        view.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Because of the "" + conversion, a null index or num is sent as the text "null". The
        // token goes in params and the paging values go in the form.
        FormBody body = new FormBody.Builder()
                .add("index", "" + index)
                .add("num", "" + num)
                .build();
        NetRequestUtil.postConn(Constant.getHomeJuyiCommodityList, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getJuyiOptimization", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    CommodityHomeState state = GsonManager.getGson(result, CommodityHomeState.class);
                    if (state != null && state.getStatus() == 0) {
                        // Results go to updateJuyiOptimization rather than showMessage. getHomeNew
                        // also uses this view method, for both live data and its cache replay. No
                        // cache is written here.
                        view.updateJuyiOptimization(state);
                    } else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });
    }

    /**
     * Pages the new-items list with the same form fields as getJuyiOptimization. index is final
     * because both callbacks compare it with "1" to decide whether the "home_new" cache is read or
     * written.
     */
    public void getHomeNew(String token, final String index, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // A null index or num becomes the text "null" through the "" + conversion, and that value
        // never equals "1" in the callbacks.
        FormBody body = new FormBody.Builder()
                .add("index", "" + index)
                .add("num", "" + num)
                .build();
        NetRequestUtil.postConn(Constant.getHomeNewList, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();

                // On failure, the cached "home_new" list is replayed only when the index is "1".
                // For any other index the view gets nothing beyond dismissLoading, not even
                // showError.
                if("1".equals(index))
                {
                    //缓存
                    String home_new=cacheDao.getDataByName("home_new");
                    if(!TextUtils.isEmpty(home_new))
                    {
                        // A cached first page goes to updateJuyiOptimization just like live data.
                        // An unparseable cache entry is skipped silently.
                        CommodityHomeState homeState=GsonManager.getGson(home_new,CommodityHomeState.class);
                        if(homeState!=null)
                        {
                            view.updateJuyiOptimization(homeState);
                        }
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                // The log tag is shared with getJuyiOptimization, so output from both requests
                // appears under one name.
                LogUtils.json("getJuyiOptimization", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    CommodityHomeState state = GsonManager.getGson(result, CommodityHomeState.class);
                    if (state != null && state.getStatus() == 0) {
                        // Only a response whose index is "1" is written to "home_new", so later
                        // pages do not overwrite the first-page cache.
                        if("1".equals(index))
                        {
                            //缓存
                           cacheDao.addResultCache("home_new",result);
                        }
                        // The view is updated after the cache write, so a page-1 reply is already
                        // stored by the time it is shown.
                        view.updateJuyiOptimization(state);
                    } else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });
    }

    /**
     * 商品详情事件
     *
     * @param token
     * @param commodityId
     * @param selectedSku
     * @param groupPosition
     * @param childerPosition
     * @param count
     */
    public void getCommoditySkuDetailInfo(String token, String commodityId, String selectedSku, int groupPosition, int childerPosition, int count) {

        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Only commodityId is sent. selectedSku, groupPosition, childerPosition and count are not
        // part of the request; the callback hands them back unchanged to updateSkuInfo, so the
        // view can match the details to the row and selection that asked for them.
        FormBody body = new FormBody.Builder()
                .add("commodityId", commodityId)
                .build();
        NetRequestUtil.postConn(Constant.getCommoditySkuDetailInfo, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getCommoditySkuDetai", result);

                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    DetailsModel detailsModel = GsonManager.getGson(result, DetailsModel.class);
                    if (detailsModel != null && detailsModel.getStatus() == 0) {
                        // The extra values are passed on only for a status-0 reply; any other
                        // outcome drops them without a view call.
                        view.updateSkuInfo(detailsModel, selectedSku, groupPosition, childerPosition, count);
                    } else if (detailsModel != null) {
                        detailsModel.getStatus();
                    }
                }
            }
        });

    }

    /**
     * 添加该商品进该用户的购物车
     */
    public void updateShoppingCartCommodity(String token, String commodityInfo) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // commodityInfo goes out as a single form field, in whatever format the caller built it.
        FormBody body = new FormBody.Builder()
                .add("commodityInfo", commodityInfo)
                .build();
        NetRequestUtil.postConn(Constant.updateShoppingCartCommodity, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("updateShoppingCart", result);
                // A successful add makes no view call beyond dismissLoading. The reply is parsed,
                // but nothing from it reaches the view.
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null && state.getStatus() != 0) {
                        state.getStatus();
                    }
                }
            }
        });


    }

    /**
     * 删除商品
     */
    public void deleteCommodity(String token, String shoppingCartIds) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("shoppingCartIds", shoppingCartIds)
                .build();
        // The ids are logged before sending so the exact value posted can be checked in the log
        // output.
        LogUtils.d("参数", shoppingCartIds);
        NetRequestUtil.postConn(Constant.deleteCommodity, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("deleteCommodity", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null && state.getStatus() == 0) {
                        // The ids that were sent are passed back with the state, so the view knows
                        // which cart rows the deletion covered.
                        view.deleteCommodity(state, shoppingCartIds);
                    } else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });


    }


    /**
     * 获取该用户购物车中所有商品列表
     */
    public void getShoppingCartCommodityList(String token) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The cart request carries only the token; the form has no fields.
        FormBody body = new FormBody.Builder()
                .build();
        NetRequestUtil.postConn(Constant.getShoppingCartCommodityList, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getShoppingCartCommodit", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    ShoppingCart shoppingCart = GsonManager.getGson(result, ShoppingCart.class);
                    // A status-0 cart reply goes through showMessage. Other statuses, rejected
                    // codes and empty bodies produce no view call beyond dismissLoading.
                    if (shoppingCart != null && shoppingCart.getStatus() == 0) {
                        view.showMessage(shoppingCart);
                    } else if (shoppingCart != null) {
                        shoppingCart.getStatus();
                    }
                }
            }
        });

    }


    /**
     * 获取不同个数
     */
    public void getUserInfoCount(String token) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        NetRequestUtil.postConn(Constant.getUserInfoCount, params, new FormBody.Builder().build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getUserInfoCount", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    // The counts arrive as one PersonCount model and are shown only for status 0.
                    PersonCount personCount = GsonManager.getGson(result, PersonCount.class);
                    if (personCount != null && personCount.getStatus() == 0) {
                        view.showMessage(personCount);
                    } else if (personCount != null) {
                        personCount.getStatus();
                    }
                }
            }
        });
    }


    /**
     * 获取用户常用携带
     */
    public void getCommodityList(String token, String index) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // index is added exactly as given, without the "" + conversion used by the home loaders.
        FormBody body = new FormBody.Builder()
                .add("index", index)
                .build();
        LogUtils.d("参数", "" + index);
        NetRequestUtil.postConn(Constant.getPersonCommodityList, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getCommodityList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    CommodityState commodityState = GsonManager.getGson(result, CommodityState.class);
                    if (commodityState != null && commodityState.getStatus() == 0) {
                        view.showMessage(commodityState);
                    } else if (commodityState != null) {
                        commodityState.getStatus();
                    }
                }
            }
        });
    }

    /**
     * 商品详情--查看店铺优惠券
     */
    public void getShopCoupon(String token, final String shopId){
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("shopId", shopId)
                .build();
        // shopId is final so the response callback can attach it to the parsed model.
        NetRequestUtil.postConn(Constant.getShopCoupon, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getShopCoupon", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    ShopCouponModel shopCouponModel = GsonManager.getGson(result, ShopCouponModel.class);
                    if (shopCouponModel != null && shopCouponModel.getStatus() == 0) {
                        // The requested shopId is stored on the model before it is shown, linking
                        // the coupon list to the shop the caller asked about.
                        shopCouponModel.setShopId(shopId);
                        view.showMessage(shopCouponModel);
                    } else if(shopCouponModel != null && shopCouponModel.getStatus() == 1){
                        view.showMessage(shopCouponModel.getMsg());
                    }else if(shopCouponModel != null && shopCouponModel.getStatus() == -1){
                        view.showMessage(shopCouponModel.getMsg());
                    }else if (shopCouponModel != null) {
                        shopCouponModel.getStatus();
                    }
                }
            }
        });
    }

    /**
     * 领取优惠券事件
     */
    public void getCoupon(String token, String couponId, String storeId){
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        FormBody body = new FormBody.Builder()
                .add("couponId", couponId)
                .add("storeId", storeId)
                .build();
        // The coupon id and store id go in the form, and the token goes in params as in the other
        // requests.
        NetRequestUtil.postConn(Constant.getCoupon, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("shopresult", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    // Statuses 0, 1 and -1 all end the same way, with the message text shown, so
                    // the view learns the outcome only from that text.
                    if (state != null && state.getStatus() == 0) {
                        view.showMessage(state.getMsg());
                    } else if(state != null && state.getStatus() == 1){
                        view.showMessage(state.getMsg());
                    }else if(state != null && state.getStatus() == -1){
                        view.showMessage(state.getMsg());
                    }else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });

    }

    /**
     * 从购物车中---移入收藏夹，同时删除购物车中的数据
     */
    public void removeToCommodityCollect(String token, String shoppingCartIds, String commodityIds) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Both id lists are sent in one request, and the cart removal and the move to favourites
        // are one server call.
        FormBody body = new FormBody.Builder()
                .add("shoppingCartIds", shoppingCartIds)
                .add("commodityIds", commodityIds)
                .build();
        LogUtils.d("参数", shoppingCartIds + "\t" + commodityIds);
        NetRequestUtil.postConn(Constant.removeToCommodityCollect, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("removeToCommodity", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null && state.getStatus() == 0) {
                        // Success goes to a dedicated view method carrying the message text, so
                        // the view can refresh the cart. Status -1 only shows the message.
                        view.removeToCommodityCollect(state.getMsg());
                    } else if (state != null && state.getStatus() == -1) {
                        view.showMessage(state.getMsg());
                    } else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });
    }


    /**
     * 是否有未读消息
     */
    public void isUnreadMsg(String token) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        NetRequestUtil.postConn(Constant.isUnreadMsg, params, new FormBody.Builder().build(), new Callback() {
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
                if (CheckRequestCode.checkCode(response.code(), view, mContext) && !TextUtils.isEmpty(result)) {
                    State state = GsonManager.getGson(result, State.class);
                    if (state != null && state.getStatus() == 0) {
                            // Only the boolean from the reply's data part reaches the view; the
                            // rest of the state is dropped.
                            view.isUnreadMsg(state.getData().isUnreadMsg());
                    } else if (state != null && state.getStatus() == -1) {
                        view.showMessage(state.getMsg());
                    } else if (state != null) {
                        state.getStatus();
                    }
                }
            }
        });
    }

    /**
     * IP类型列表
     */
    public void getIpBaseInfoList(String token, String title ,String ipClassify, String index, String num) {
        view.showLoading();
        // The "ip" cache holds one entry whatever title, ipClassify, index or num are, so the list
        // replayed first is the last good reply for any filter or page.
        ip=cacheDao.getDataByName("ip");
        if(!TextUtils.isEmpty(ip))
        {
            IPSupermarketListModel ipSupermarketListModel=GsonManager.getGson(ip,IPSupermarketListModel.class);
            if(ipSupermarketListModel!=null)
            {
                view.showMessage(ipSupermarketListModel);
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("index", index);
        builder.add("num", num);

        // title and ipClassify are added only when non-empty, so a null or empty filter leaves the
        // field out rather than sending it blank. index and num are always added.
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }

        if (!TextUtils.isEmpty(ipClassify)) {
            builder.add("ipClassify", ipClassify);
        }
        LogUtils.d("参数", token+"\t"+title+"\t"+ipClassify+"\t"+index+"\t"+num);
        NetRequestUtil.postConn(Constant.getIpBaseInfoList, params, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);

                // The empty model is sent only when no cached IP list was found at call time, so a
                // replayed cache survives a network failure.
                if(TextUtils.isEmpty(ip))
                {
                    view.showMessage(new IPSupermarketListModel());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getIpBaseInfoList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)){
                        IPSupermarketListModel iPSupermarketListModel = GsonManager.getGson(result, IPSupermarketListModel.class);
                        if (iPSupermarketListModel != null && iPSupermarketListModel.getStatus() == 0) {
                            // A status-0 reply is shown and stored under "ip", becoming the list
                            // replayed by the next call.
                            view.showMessage(iPSupermarketListModel);
                            //缓存
                            cacheDao.addResultCache("ip",result);
                        } else if (iPSupermarketListModel != null && iPSupermarketListModel.getStatus() == -1) {
                            // Status -1 shows the server message instead of a list. Status -2, an
                            // unparseable body or an empty body send an empty model, which
                            // replaces a cached list too.
                            view.showMessage(iPSupermarketListModel.getMsg());
                        }else if(iPSupermarketListModel != null && iPSupermarketListModel.getStatus() == -2){
                            view.showMessage(new IPSupermarketListModel());
                        }else if(iPSupermarketListModel == null){
                            view.showMessage(new IPSupermarketListModel());
                        }
                    }else{
                        view.showMessage(new IPSupermarketListModel());
                    }
                }
            }
        });
    }

    /**
     * 明星超市
     * @param title  账号或者商品 用来搜索的字段
     * @param index  第几条数据
     * @param num   获取的数据条数
     */
    public void getStarBaseInfoList(String token, String title ,String starClassify, String index, String num) {

        view.showLoading();
        // This follows the same cache-first flow as the IP list, under the single key "star",
        // whatever title, starClassify, index or num are.
        star=cacheDao.getDataByName("star");
        if(!TextUtils.isEmpty(star))
        {
            StarSupermarketListModel starSupermarketListModel=GsonManager.getGson(star,StarSupermarketListModel.class);
            if(starSupermarketListModel!=null)
            {
                view.showMessage(starSupermarketListModel);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("index", index);
        builder.add("num", num);

        // Empty filters are left out of the form, while index and num are always sent.
        if (!TextUtils.isEmpty(title)) {
            builder.add("title", title);
        }

        if (!TextUtils.isEmpty(starClassify)) {
            builder.add("starClassify", starClassify);
        }
        LogUtils.d("参数", token+"\t"+title+"\t"+starClassify+"\t"+index+"\t"+num);
        NetRequestUtil.postConn(Constant.getStarBaseInfoList, params, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.dismissLoading();
                view.showError(e);
                // An empty StarSupermarketListModel is sent only when the star field held no
                // cached list.
                if(TextUtils.isEmpty(star))
                {
                    view.showMessage(new StarSupermarketListModel());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                view.dismissLoading();
                String result = response.body().string().trim();
                LogUtils.json("getStarBaseInfoList", result);
                if (CheckRequestCode.checkCode(response.code(), view, mContext)) {
                    if(!TextUtils.isEmpty(result)){
                        StarSupermarketListModel starSupermarketListModel = GsonManager.getGson(result, StarSupermarketListModel.class);
                        if (starSupermarketListModel != null && starSupermarketListModel.getStatus() == 0) {
                            view.showMessage(starSupermarketListModel);
                            //缓存
                            cacheDao.addResultCache("star",result);
                        } else if (starSupermarketListModel != null && starSupermarketListModel.getStatus() == -1) {
                            // Status -1 shows the message text, and status 0 is the only outcome
                            // that rewrites the "star" cache.
                            view.showMessage(starSupermarketListModel.getMsg());
                        }else if(starSupermarketListModel != null && starSupermarketListModel.getStatus() == -2){
                            view.showMessage(new StarSupermarketListModel());
                        }else if(starSupermarketListModel == null){
                            view.showMessage(new StarSupermarketListModel());
                        }
                    }else{
                        view.showMessage(new StarSupermarketListModel());
                    }
                }
            }
        });
    }



}
