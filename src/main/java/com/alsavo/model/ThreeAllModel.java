/*
 * Holds a response listing Three entries. Three adds nothing to ThreeModel, so each entry has only
 * an id, a name and an image address.
 */
package com.alsavo.model;

import java.util.List;

public class ThreeAllModel {
    private int status;
    private String msg;
    private List<Three> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Three> getData() {
        return data;
    }

    /**
     * A third-level classify, read exactly like ThreeModel.
     */
    public static class Three extends ThreeModel {
    }
}
