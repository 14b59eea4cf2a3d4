/*
 * One order line: IDs for the line, its order, commodity and SKU, plus quantity, store and market
 * prices, a money amount and a refund flag. Every value is stored as given, and money is a field
 * of its own rather than being computed from price and quantity.
 */
package com.alsavo.model;

public class OrderDetailListBean {
    /**
     * 1可申请退款2不可申请退款
     */
    private int judgeCustom = -1;
    private int customId;
    private int orderDetailId;
    private int orderInfoId;
    private int commodityId;
    /**
     * Prices and money are doubles, so arithmetic on them follows binary floating point; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double storePrice;
    private String specification;
    private String commodityName;
    private int skuId;
    private String commodityUrl;
    /**
     * The quantity has no range check, so 0 or negative values are stored unchanged.
     */
    private int num;
    private double marketPrice;
    /**
     * Set independently of the prices; nothing here ties it to storePrice times num, so 2 × 9.5
     * need not equal money.
     */
    private double money;

    /**
     * Returns -1 until setJudgeCustom runs, which lies outside the documented 1 and 2, so callers
     * can detect a flag that was never set.
     */
    public int getJudgeCustom() {
        return judgeCustom;
    }

    public void setJudgeCustom(int judgeCustom) {
        this.judgeCustom = judgeCustom;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getOrderInfoId() {
        return orderInfoId;
    }

    public double getMoney() {
        return money;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public void setOrderInfoId(int orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public double getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(double storePrice) {
        this.storePrice = storePrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
