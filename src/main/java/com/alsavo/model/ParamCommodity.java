/*
 * Carries a SKU id, a count and a cart id; only count can be read back, so the other two leave
 * only through the fields themselves.
 */
package com.alsavo.model;

/**
 * One entry of the "commodityInfo" JSON of updateShoppingCartCommodity.
 */
public class ParamCommodity {
    private int skuId;
    private int count;
    private int shoppingCartId;

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }
}
