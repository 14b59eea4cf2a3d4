/*
 * Holds a status code, a message and a list of ActivityModel records, each read through a getter;
 * the list is null if never set.
 */
package com.alsavo.model;

import java.util.List;

public class ActivityModelState {
    private int status;
    private String msg;
    private List<ActivityModel> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ActivityModel> getData() {
        return data;
    }
}
