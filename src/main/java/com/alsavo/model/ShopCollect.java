/*
 * Holds a response listing shops of the shared Shop type, with a status and a message; the list is
 * null until filled in.
 */
package com.alsavo.model;

import java.util.List;

public class ShopCollect {
    private int status;
    private String msg;
    private List<Shop> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Shop> getData() {
        return data;
    }
}
