/*
 * Filled by the caller through setters. storeId and skuId have no getters, so only num can be read
 * back before the entry is written out.
 */
package com.alsavo.model;

/**
 * One entry of the "params" JSON of getConfirmOrderInfo.
 */
public class GetConfirmOrderInfoParams {
    private int storeId;
    private int skuId;
    private int num;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
