/*
 * Holds the app's settings as static fields: server endpoint and web-page addresses, the WeChat
 * and QQ app ids, OSS upload settings and the face-liveness action list. Every URL field is
 * computed once, when the class is first initialised, from BASE_URL, and OSS_ENDPOINT also from
 * its own property. Fields with literal values are compile-time constants, which the compiler
 * copies into each class that reads them. MyApplication reads the WeChat and QQ ids at start.
 * There are no methods, and the only mutable state is the shared livenessList.
 */
package com.alsavo;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Server addresses and app settings. Every address is built on BASE_URL, the shop server's base
 * address, a setting (system property "shop.server.url") that points at this machine by default.
 * An endpoint's path is the field's own name, e.g. loginUrl is BASE_URL + "loginUrl"; web pages
 * live under BASE_URL + "h5/".
 */
public class Constant {

    /**
     * The property is read only once, during class initialisation, and every field below is
     * derived from it at that moment. So the property must be set before the first read of any
     * non-literal field here; reading a literal field such as WX_APP_ID does not initialise the
     * class. Paths are appended with no separator, so a configured value needs its trailing slash:
     * a value ending in ":9000" would give a base ending in ":9000logout" for logout and
     * ":9000h5/" for H5URL.
     */
    public static final String BASE_URL = System.getProperty("shop.server.url", "http://127.0.0.1:8089/");

    //网页
    public static final String H5URL = BASE_URL + "h5/";
    /**
     * Static initialisers run top to bottom, so H5URL is already set when this runs. This field
     * resolves to the base plus "h5/headInfo", and headInfoList differs only in its last segment.
     */
    public static final String headInfo = H5URL + "headInfo";
    public static final String headInfoList = H5URL + "headInfoList";
    // share_commodity is followed directly by the commodity id; the others by a "?Id=" query.
    public static final String share_commodity = H5URL + "share_commodity/";
    /**
     * With the "?Id=" form, share_ip plus "?Id=" plus 7 ends in "h5/share_ip?Id=7", while
     * share_commodity plus 7 ends in "h5/share_commodity/7". share_star and share_screenplays take
     * the same form as share_ip.
     */
    public static final String share_ip = H5URL + "share_ip";
    public static final String share_star = H5URL + "share_star";
    public static final String share_screenplays = H5URL + "share_screenplays";

    //第三方
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * MyApplication.onCreate passes this to Tencent.createInstance, and passes WX_APP_ID to both
     * WXAPIFactory.createWXAPI and registerApp.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    // OSS uploads (OSSTool). The SDK uses only scheme, host and port of the endpoint; with an IP
    // host it stores objects at <endpoint>/<bucket>/<objectKey>.
    public static final String OSS_ENDPOINT = System.getProperty("shop.oss.url", BASE_URL);
    /**
     * Forms the first path segment of every stored object, so with the default endpoint an object
     * key "a.jpg" is stored at the base plus "oss/a.jpg".
     */
    public static final String OSS_BUCKET = "oss";
    /**
     * Like the bucket, the key id and secret are literal constants, copied at compile time into
     * every class that reads them. Changing them means recompiling those readers, whereas the
     * endpoint follows its property at run time.
     */
    public static final String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static final String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    //人脸识别活体动作
    public static final List<LivenessTypeEnum> livenessList = new ArrayList<>(Arrays.asList(
            LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadLeftOrRight));
    /**
     * livenessList is a single shared ArrayList, copied out of Arrays.asList so that it can be
     * resized or reordered; any change made through it is seen by every later reader.
     * isLivenessRandom is a compile-time constant.
     */
    public static final boolean isLivenessRandom = true;

    //接口
    public static final String addBrowsingHistory = BASE_URL + "addBrowsingHistory";
    /**
     * The endpoint fields are kept in case-sensitive character order, so uppercase sorts first:
     * getIPListOfUser comes before getIpBaseInfoList, and canceOrDeletelOrder before
     * cancelCommodityCollection.
     */
    public static final String addEvaluateInfo = BASE_URL + "addEvaluateInfo";
    public static final String addIpPartner = BASE_URL + "addIpPartner";
    public static final String addScreenplaysPartner = BASE_URL + "addScreenplaysPartner";
    public static final String addStarPartner = BASE_URL + "addStarPartner";
    public static final String addToShoppingCartCommodity = BASE_URL + "addToShoppingCartCommodity";
    /**
     * The "Url" suffix in this name is part of the requested path, giving the base plus
     * "businessRegisterUrl". The same holds for forgetPwdUrl, sendCodeUrl and userRegisterUrl.
     */
    public static final String businessRegisterUrl = BASE_URL + "businessRegisterUrl";
    public static final String canceOrDeletelOrder = BASE_URL + "canceOrDeletelOrder";
    public static final String cancelCommodityCollection = BASE_URL + "cancelCommodityCollection";
    public static final String cancelShop = BASE_URL + "cancelShop";
    public static final String checkLimitStatus = BASE_URL + "checkLimitStatus";
    public static final String clearMsg = BASE_URL + "clearMsg";
    public static final String collectionCommodity = BASE_URL + "collectionCommodity";
    public static final String confirmRefund = BASE_URL + "confirmRefund";
    public static final String confirmTakeDelivery = BASE_URL + "confirmTakeDelivery";
    public static final String delCustom = BASE_URL + "delCustom";
    public static final String deleteAddress = BASE_URL + "deleteAddress";
    public static final String deleteCommodity = BASE_URL + "deleteCommodity";
    public static final String deleteInvoice = BASE_URL + "deleteInvoice";
    public static final String deleteMsg = BASE_URL + "deleteMsg";
    public static final String forgetPwdUrl = BASE_URL + "forgetPwdUrl";
    public static final String getActivities = BASE_URL + "getActivities";
    public static final String getActivityCommodityBusinessNum = BASE_URL + "getActivityCommodityBusinessNum";
    public static final String getAdvertisingList = BASE_URL + "getAdvertisingList";
    public static final String getAllCollectCommodity = BASE_URL + "getAllCollectCommodity";
    public static final String getAllOneClass = BASE_URL + "getAllOneClass";
    public static final String getAllShopCollect = BASE_URL + "getAllShopCollect";
    public static final String getBannerActivityConfigList = BASE_URL + "getBannerActivityConfigList";
    public static final String getBannerCommodityList = BASE_URL + "getBannerCommodityList";
    /**
     * Renaming this or any endpoint field also changes the path the app requests, since nothing
     * else here names the route.
     */
    public static final String getBarndList = BASE_URL + "getBarndList";
    public static final String getByOneData = BASE_URL + "getByOneData";
    public static final String getByOneThreeData = BASE_URL + "getByOneThreeData";
    public static final String getByTowData = BASE_URL + "getByTowData";
    public static final String getComdityListOfGroupBuyActivity = BASE_URL + "getComdityListOfGroupBuyActivity";
    public static final String getCommodityDetails = BASE_URL + "getCommodityDetails";
    public static final String getCommodityEvaluate = BASE_URL + "getCommodityEvaluate";
    public static final String getCommodityHistoryList = BASE_URL + "getCommodityHistoryList";
    public static final String getCommodityLimitList = BASE_URL + "getCommodityLimitList";
    public static final String getCommoditySkuDetailInfo = BASE_URL + "getCommoditySkuDetailInfo";
    public static final String getConfirmOrderInfo = BASE_URL + "getConfirmOrderInfo";
    public static final String getConfirmRefundInfo = BASE_URL + "getConfirmRefundInfo";
    public static final String getCoupon = BASE_URL + "getCoupon";
    public static final String getCouponListByStatus = BASE_URL + "getCouponListByStatus";
    public static final String getCrowdFundDetails = BASE_URL + "getCrowdFundDetails";
    public static final String getCrowdfund = BASE_URL + "getCrowdfund";
    public static final String getCrowdfundList = BASE_URL + "getCrowdfundList";
    public static final String getCustomDetail = BASE_URL + "getCustomDetail";
    public static final String getCustomList = BASE_URL + "getCustomList";
    public static final String getCustomizeList = BASE_URL + "getCustomizeList";
    public static final String getDictionariesList = BASE_URL + "getDictionariesList";
    public static final String getGroupPurchaseList = BASE_URL + "getGroupPurchaseList";
    public static final String getHomeConfiguredOneClass = BASE_URL + "getHomeConfiguredOneClass";
    public static final String getHomeJuyiCommodityList = BASE_URL + "getHomeJuyiCommodityList";
    public static final String getHomeNewList = BASE_URL + "getHomeNewList";
    public static final String getIPListOfUser = BASE_URL + "getIPListOfUser";
    public static final String getIpBaseInfoList = BASE_URL + "getIpBaseInfoList";
    public static final String getIpDetailedInfo = BASE_URL + "getIpDetailedInfo";
    public static final String getLogisticsTrack = BASE_URL + "getLogisticsTrack";
    public static final String getMovieList = BASE_URL + "getMovieList";
    public static final String getMsgList = BASE_URL + "getMsgList";
    public static final String getOrderDetails = BASE_URL + "getOrderDetails";
    public static final String getOrderInfo = BASE_URL + "getOrderInfo";
    public static final String getOrderRefundList = BASE_URL + "getOrderRefundList";
    public static final String getPayResult = BASE_URL + "getPayResult";
    public static final String getPersonCommodityList = BASE_URL + "getPersonCommodityList";
    public static final String getPlayCount = BASE_URL + "getPlayCount";
    public static final String getProvince = BASE_URL + "getProvince";
    public static final String getRefundDetails = BASE_URL + "getRefundDetails";
    public static final String getScreenplaysBaseInfoList = BASE_URL + "getScreenplaysBaseInfoList";
    public static final String getScreenplaysDetailedInfo = BASE_URL + "getScreenplaysDetailedInfo";
    public static final String getScreenplaysListOfUser = BASE_URL + "getScreenplaysListOfUser";
    public static final String getSelectLimitContent = BASE_URL + "getSelectLimitContent";
    public static final String getSelectTime = BASE_URL + "getSelectTime";
    public static final String getShopCoupon = BASE_URL + "getShopCoupon";
    public static final String getShopHomeInfo = BASE_URL + "getShopHomeInfo";
    public static final String getShopNewCommodityList = BASE_URL + "getShopNewCommodityList";
    public static final String getShoppingCartCommodityList = BASE_URL + "getShoppingCartCommodityList";
    public static final String getSingOfPay = BASE_URL + "getSingOfPay";
    public static final String getStarBaseInfoList = BASE_URL + "getStarBaseInfoList";
    public static final String getStarDetailedInfo = BASE_URL + "getStarDetailedInfo";
    public static final String getStarFace = BASE_URL + "getStarFace";
    public static final String getStarListOfUser = BASE_URL + "getStarListOfUser";
    public static final String getStarNoteCouponList = BASE_URL + "getStarNoteCouponList";
    public static final String getStayCrowdfundList = BASE_URL + "getStayCrowdfundList";
    public static final String getUnreadMessageCount = BASE_URL + "getUnreadMessageCount";
    public static final String getUpdateConpon = BASE_URL + "getUpdateConpon";
    public static final String getUserAddressList = BASE_URL + "getUserAddressList";
    public static final String getUserBasicInfo = BASE_URL + "getUserBasicInfo";
    public static final String getUserInfoCount = BASE_URL + "getUserInfoCount";
    public static final String getUserInvoiceList = BASE_URL + "getUserInvoiceList";
    public static final String getVipActivityList = BASE_URL + "getVipActivityList";
    public static final String getVipUserInfo = BASE_URL + "getVipUserInfo";
    public static final String insertAddress = BASE_URL + "insertAddress";
    public static final String insertInvoice = BASE_URL + "insertInvoice";
    public static final String insertSmsRemind = BASE_URL + "insertSmsRemind";
    public static final String isUnreadMsg = BASE_URL + "isUnreadMsg";
    public static final String jyTitle = BASE_URL + "jyTitle";
    public static final String loginUrl = BASE_URL + "loginUrl";
    public static final String logout = BASE_URL + "logout";
    public static final String myEvaluateList = BASE_URL + "myEvaluateList";
    public static final String myStarValue = BASE_URL + "myStarValue";
    public static final String queryForNew = BASE_URL + "queryForNew";
    public static final String remindShipments = BASE_URL + "remindShipments";
    public static final String removeToCommodityCollect = BASE_URL + "removeToCommodityCollect";
    public static final String searchCommodity = BASE_URL + "searchCommodity";
    public static final String sendCodeUrl = BASE_URL + "sendCodeUrl";
    public static final String sendDeviceInfo = BASE_URL + "sendDeviceInfo";
    public static final String setDefaultAddress = BASE_URL + "setDefaultAddress";
    public static final String setDefaultInvoice = BASE_URL + "setDefaultInvoice";
    public static final String shopCollection = BASE_URL + "shopCollection";
    public static final String singIn = BASE_URL + "singIn";
    public static final String starNoteExchangeCoupon = BASE_URL + "starNoteExchangeCoupon";
    public static final String thirdBoundPhoneNumber = BASE_URL + "thirdBoundPhoneNumber";
    public static final String thirdLoginCheck = BASE_URL + "thirdLoginCheck";
    public static final String thirdRegedistBoundPhoneNumber = BASE_URL + "thirdRegedistBoundPhoneNumber";
    public static final String updateBindPhone = BASE_URL + "updateBindPhone";
    public static final String updateHeadImgOrNickname = BASE_URL + "updateHeadImgOrNickname";
    public static final String updateInvoice = BASE_URL + "updateInvoice";
    public static final String updateShoppingCartCommodity = BASE_URL + "updateShoppingCartCommodity";
    public static final String updateUserAddress = BASE_URL + "updateUserAddress";
    public static final String userRegisterUrl = BASE_URL + "userRegisterUrl";
}
