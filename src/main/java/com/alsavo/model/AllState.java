/*
 * Holds only a status code and a message, read through getters.
 */
package com.alsavo.model;

public class AllState {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
