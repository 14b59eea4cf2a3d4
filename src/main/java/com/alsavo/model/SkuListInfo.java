/*
 * The same price, specification, stock and ID fields as BaseSkuModel plus an image URL, but with
 * the default no-argument constructor, so every field starts at 0 or null until set.
 */
package com.alsavo.model;

public class SkuListInfo {
    /**
     * The two prices are not linked, so the store price may be higher than the market price.
     */
    private double marketPrice; // 市场价
    private double storePrice; // 店铺价
    private String specification; // 类型
    /**
     * Stock has no lower bound here, so 0 or negative counts are stored unchanged.
     */
    private int repertory; // 库存
    private int skuId;//规格Id
    private String imgUrl;//sku图片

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
