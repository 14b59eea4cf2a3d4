/*
 * Response wrapper with an int status and a message around one DataBean. DataBean holds a user's
 * profile strings and per-user totals, such as collected commodities and shops, evaluations,
 * orders in several waiting states, refunds and browsing history, plus a grade and an integral
 * count. Every member is a plain field with a matching getter and setter, and nothing is computed
 * or cross-checked.
 */
package com.alsavo.model;

public class PersonCount {

    /**
     * The outer status is an int, while DataBean has its own boolean status; the two are separate
     * fields and not tied to each other.
     */
    private int status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without a PersonCount; counts default to 0 and strings to
     * null until set.
     */
    public static class DataBean {
        /**
         * Read through isStatus rather than getStatus, following the JavaBeans naming rule for
         * boolean getters.
         */
        private boolean status;
        private int id;
        private int collectCommodityTotal;
        private int evaluateTotal;
        /**
         * Spelled with a lower-case e, so its accessors are getDelayevaluateTotal and
         * setDelayevaluateTotal; any name-based mapping must match that spelling exactly.
         */
        private int delayevaluateTotal;
        private int collectShopTotal;
        private int delayPaymentTotal;
        private int delayShipmentsTotal;
        private String nickname;
        /**
         * grade and gradeName are separate strings, and neither is derived from the other.
         */
        private String grade;
        private String describeMess;
        private String headPortraitUrl;
        /**
         * The delay and refund counts are independent ints, and no sum across them is kept here.
         */
        private int delayHarvestGoodsTotal;
        private int orderRefundTotal;
        private int browsingHistoryTotal;
        private String gradeName;
        /**
         * A plain int with no bounds check.
         */
        private int integral;


        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getCollectShopTotal() {
            return collectShopTotal;
        }

        public void setCollectShopTotal(int collectShopTotal) {
            this.collectShopTotal = collectShopTotal;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getBrowsingHistoryTotal() {
            return browsingHistoryTotal;
        }

        public void setBrowsingHistoryTotal(int browsingHistoryTotal) {
            this.browsingHistoryTotal = browsingHistoryTotal;
        }

        public int getCollectCommodityTotal() {
            return collectCommodityTotal;
        }

        public void setCollectCommodityTotal(int collectCommodityTotal) {
            this.collectCommodityTotal = collectCommodityTotal;
        }

        public int getEvaluateTotal() {
            return evaluateTotal;
        }

        public void setEvaluateTotal(int evaluateTotal) {
            this.evaluateTotal = evaluateTotal;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public int getOrderRefundTotal() {
            return orderRefundTotal;
        }

        public void setOrderRefundTotal(int orderRefundTotal) {
            this.orderRefundTotal = orderRefundTotal;
        }

        public int getDelayPaymentTotal() {
            return delayPaymentTotal;
        }

        public void setDelayPaymentTotal(int delayPaymentTotal) {
            this.delayPaymentTotal = delayPaymentTotal;
        }

        public int getDelayShipmentsTotal() {
            return delayShipmentsTotal;
        }

        public void setDelayShipmentsTotal(int delayShipmentsTotal) {
            this.delayShipmentsTotal = delayShipmentsTotal;
        }

        public int getDelayHarvestGoodsTotal() {
            return delayHarvestGoodsTotal;
        }

        public void setDelayHarvestGoodsTotal(int delayHarvestGoodsTotal) {
            this.delayHarvestGoodsTotal = delayHarvestGoodsTotal;
        }

        public int getDelayevaluateTotal() {
            return delayevaluateTotal;
        }

        public void setDelayevaluateTotal(int delayevaluateTotal) {
            this.delayevaluateTotal = delayevaluateTotal;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescribeMess() {
            return describeMess;
        }

        public void setDescribeMess(String describeMess) {
            this.describeMess = describeMess;
        }

        /**
         * Returns false until setStatus is called, because boolean fields default to false.
         */
        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
