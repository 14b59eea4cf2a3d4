/*
 * Holds a status code and a single int data value, read through getters only.
 */
package com.alsavo.model;

public class ActivityCountModel {
    private int status;
    private int data;

    public int getStatus() {
        return status;
    }

    public int getData() {
        return data;
    }
}
