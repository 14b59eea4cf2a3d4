/*
 * Response wrapper holding an int status, a message and one DetailsDataBean. That bean bundles the
 * activity, commodity, SKU list, custom info, evaluation, shop and freight data for one item. The
 * classes only store and return values; filling them is left to whatever deserialises the response
 * or calls the setters.
 */
package com.alsavo.model;

import java.util.List;

public class DetailsModel {

    private int status;
    private String msg;
    private DetailsDataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DetailsDataBean getData() {
        return data;
    }

    public void setData(DetailsDataBean data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing DetailsModel; days is held as
     * a String, not a number.
     */
    public class CustomInfo {
        private String days;
        private String tips;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * Static nested, so it can be created without a DetailsModel; all of its fields stay null
     * until set.
     */
    public static class DetailsDataBean {
        private ActivityModel activityInfo;
        private Commodity commodityInfo;
        /**
         * The list is stored by reference: the setter keeps the caller's List and the getter hands
         * back that same object, so changes made through either side are visible to both.
         */
        private List<SkuListInfo> skuListInfo;
        /**
         * Named list, but it holds a single CustomInfo, not a collection.
         */
        private CustomInfo list;

        private Evaluate evaluateInfo;

        public Shop getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(Shop shopInfo) {
            this.shopInfo = shopInfo;
        }

        public FreightTemplateInfo getFreightTemplateInfo() {
            return freightTemplateInfo;
        }

        public void setFreightTemplateInfo(FreightTemplateInfo freightTemplateInfo) {
            this.freightTemplateInfo = freightTemplateInfo;
        }

        public Evaluate getEvaluateInfo() {
            return evaluateInfo;
        }

        public void setEvaluateInfo(Evaluate evaluateInfo) {
            this.evaluateInfo = evaluateInfo;
        }

        /**
         * These are declared after their accessors; field order in Java does not affect access, so
         * they behave like the fields above.
         */
        private Shop shopInfo;
        private FreightTemplateInfo freightTemplateInfo;

        public ActivityModel getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(ActivityModel activityInfo) {
            this.activityInfo = activityInfo;
        }

        public Commodity getCommodityInfo() {
            return commodityInfo;
        }

        public void setCommodityInfo(Commodity commodityInfo) {
            this.commodityInfo = commodityInfo;
        }

        public List<SkuListInfo> getSkuListInfo() {
            return skuListInfo;
        }

        public void setSkuListInfo(List<SkuListInfo> skuListInfo) {
            this.skuListInfo = skuListInfo;
        }

        public CustomInfo getList() {
            return list;
        }

        public void setList(CustomInfo list) {
            this.list = list;
        }
    }
}
