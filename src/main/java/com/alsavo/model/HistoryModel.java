/*
 * Holds a status and a plain Commodity list, the same shape as LimitTimeModel without msg.
 */
package com.alsavo.model;

import java.util.List;

public class HistoryModel {
    private int status;
    private List<Commodity> data;

    public int getStatus() {
        return status;
    }

    public List<Commodity> getData() {
        return data;
    }
}
