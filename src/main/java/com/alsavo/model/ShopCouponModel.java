/*
 * Holds a response listing coupons. shopId is the only field with a setter, so callers can tag the
 * list with a shop id after reading it.
 */
package com.alsavo.model;

import java.util.List;

public class ShopCouponModel {
    private int status;
    private String msg;
    private String shopId;
    private List<CouponModel> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<CouponModel> getData() {
        return data;
    }
}
