/*
 * Describes one commodity as it appears in lists, the cart and details: ids, store and goods
 * names, prices, group-buy and seckill counts, stock, SKU data, tags, a time window and flags.
 * Only commodityId, skuId, count, specification and check have setters. Every other field is
 * read-only once filled, and an absent field reads as 0, false or null.
 */
package com.alsavo.model;

public class Commodity {
    private int commodityId;
    private int shoppingCartId;
    private String storeName;
    private String goodsName;
    private String goodsTitileImgUrls;
    /**
     * All four prices are kept as Strings, so any arithmetic on them needs parsing first, and
     * nothing here checks their format.
     */
    private String storePrice;
    private String marketPrice;
    private String spikePrice;
    private String groupPurchasePrice;
    /**
     * These count pairs are plain ints; nothing here compares them, and unset values read 0.
     */
    private int groupBuyNum;
    private int groupBuyedNum;
    private int seckillCommNum;
    private int seckilledCommNum;
    private int limitsNum;
    private boolean limitPassed;
    private int totalRepertory;
    private int skuId;
    private int count;
    private int repertory;
    private String specification;
    private String aruguments;
    private String goodsGraphicDetails;
    private String tags;
    private int status;
    /**
     * The start and end times and timeId are kept as text, unlike the other ids, which are ints.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String timeId;
    private int judgeCustom;
    private int collectFlag;
    /**
     * check has a setter like the SKU fields, so a caller can change it on an object that is
     * already filled, and it starts as false.
     */
    private boolean check;

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTitileImgUrls() {
        return goodsTitileImgUrls;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getSpikePrice() {
        return spikePrice;
    }

    public String getGroupPurchasePrice() {
        return groupPurchasePrice;
    }

    public int getGroupBuyNum() {
        return groupBuyNum;
    }

    public int getGroupBuyedNum() {
        return groupBuyedNum;
    }

    public int getSeckillCommNum() {
        return seckillCommNum;
    }

    public int getSeckilledCommNum() {
        return seckilledCommNum;
    }

    public int getLimitsNum() {
        return limitsNum;
    }

    public boolean isLimitPassed() {
        return limitPassed;
    }

    public int getTotalRepertory() {
        return totalRepertory;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRepertory() {
        return repertory;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getAruguments() {
        return aruguments;
    }

    public String getGoodsGraphicDetails() {
        return goodsGraphicDetails;
    }

    public String getTags() {
        return tags;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getTimeId() {
        return timeId;
    }

    public int getJudgeCustom() {
        return judgeCustom;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
