/*
 * Holds a status and a boolean result in data, which reads false whenever data is absent.
 */
package com.alsavo.model;

public class LimitStatusModel {
    private int status;
    private boolean data;

    public int getStatus() {
        return status;
    }

    public boolean isData() {
        return data;
    }
}
