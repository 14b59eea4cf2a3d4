/*
 * Parameters for one commodity evaluation: commodity and SKU IDs, a describe score, the content
 * and an image URL, held as plain fields.
 */
package com.alsavo.model;

public class EvaluateInfoParam {
    private int commodityId;//商品Id
    private int skuId;//规格Id
    /**
     * An int with no range check, so any value, including 0 or a negative number, is stored as
     * given.
     */
    private int describeScore;//描述分
    private String evaluateContent;//评价内容
    /**
     * A single String field, not a list.
     */
    private String evaluateUrl;//评价晒图

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getDescribeScore() {
        return describeScore;
    }

    public void setDescribeScore(int describeScore) {
        this.describeScore = describeScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
