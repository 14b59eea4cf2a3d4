/*
 * Holds a status, a message and a Commodity list. There are no setters, so the fields are filled
 * only by writing the private fields directly.
 */
package com.alsavo.model;

import java.util.List;

public class CommodityState {
    private int status;
    private String msg;
    private List<Commodity> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Commodity> getData() {
        return data;
    }
}
