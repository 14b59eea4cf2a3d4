/*
 * Holds a status, a message and a list of ThreeModel, wrapped the same way as the other list
 * responses here.
 */
package com.alsavo.model;

import java.util.List;

public class MoveThreeModel {
    private int status;
    private String msg;
    private List<ThreeModel> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ThreeModel> getData() {
        return data;
    }
}
