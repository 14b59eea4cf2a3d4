/*
 * Holds a status and a list of CouponModel. Writing it as an object also needs the concrete List
 * behind data to be serializable.
 */
package com.alsavo.model;

import java.io.Serializable;
import java.util.List;

public class GiftBagListModel implements Serializable {
    private int status;
    private List<CouponModel> data;

    public int getStatus() {
        return status;
    }

    public List<CouponModel> getData() {
        return data;
    }
}
