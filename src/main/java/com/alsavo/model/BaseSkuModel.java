/*
 * Holds the prices, specification text, stock count and ID of one SKU.
 */
package com.alsavo.model;

public class BaseSkuModel {
    private double marketPrice;//市场价
    private double storePrice;//店铺价
    private String specification;
    private int repertory;
    private int skuId;

    /**
     * This is the only constructor, so every instance starts with both prices. Specification stays
     * null, and repertory and skuId stay 0, until their setters run.
     */
    public BaseSkuModel(double marketPrice, double storePrice) {
        this.marketPrice = marketPrice;
        this.storePrice = storePrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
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

    public int getRepertory() {
        return repertory;
    }

    public void setRepertory(int repertory) {
        this.repertory = repertory;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
