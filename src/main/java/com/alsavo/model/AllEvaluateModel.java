/*
 * Holds a status code and a list of Evaluate records, read through getters only.
 */
package com.alsavo.model;

import java.util.List;

public class AllEvaluateModel {
    private int status;
    private List<Evaluate> data;

    public int getStatus() {
        return status;
    }

    public List<Evaluate> getData() {
        return data;
    }
}
