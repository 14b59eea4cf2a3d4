/*
 * Store summary holding a name, several image URLs, listing counts, a collect count and three
 * scores, all stored without checks.
 */
package com.alsavo.model;

public class Shop {
    /**
     * id and storeId are two separate ints; nothing here keeps them equal, so callers must pick
     * the one their request expects.
     */
    private int id;
    private String storeName;//店铺名称
    private String logoUrl;//logo
    private String topImgUrl;//店铺背景图
    private String titleUrl;//店铺头部图片
    /**
     * Held as one String rather than as a list.
     */
    private String firstPageCommodity;//商品信息
    /**
     * The new-listing count and the total listing count are separate ints; the first is not
     * checked to stay within the second.
     */
    private int commodityNewPutawayNum;//上新数
    /**
     * Stored as an int, so a yes/no answer travels as a number; the code here fixes no particular
     * values.
     */
    private int collectNum;//是否关注店铺
    private int commodityPutawayNum;//宝贝数量
    /**
     * The scores are unbounded doubles, so a value such as 4.8 is kept as given and no range is
     * enforced.
     */
    private double deliveryScore;//物流分数
    private int storeId;
    private double describeScore;// 描述分
    private double serveScore; //服务分

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getFirstPageCommodity() {
        return firstPageCommodity;
    }

    public void setFirstPageCommodity(String firstPageCommodity) {
        this.firstPageCommodity = firstPageCommodity;
    }

    public int getCommodityNewPutawayNum() {
        return commodityNewPutawayNum;
    }

    public void setCommodityNewPutawayNum(int commodityNewPutawayNum) {
        this.commodityNewPutawayNum = commodityNewPutawayNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommodityPutawayNum() {
        return commodityPutawayNum;
    }

    public void setCommodityPutawayNum(int commodityPutawayNum) {
        this.commodityPutawayNum = commodityPutawayNum;
    }

    public double getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(double deliveryScore) {
        this.deliveryScore = deliveryScore;
    }


    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public double getDescribeScore() {
        return describeScore;
    }

    public void setDescribeScore(double describeScore) {
        this.describeScore = describeScore;
    }

    public double getServeScore() {
        return serveScore;
    }

    public void setServeScore(double serveScore) {
        this.serveScore = serveScore;
    }


}
