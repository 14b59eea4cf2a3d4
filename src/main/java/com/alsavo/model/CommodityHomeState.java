/*
 * Pairs a status code with the home list's commodities, typed as CommodityHome, and has getters
 * only.
 */
package com.alsavo.model;

import java.util.List;

public class CommodityHomeState {
    private int status;
    private List<CommodityHome> data;

    public int getStatus() {
        return status;
    }

    public List<CommodityHome> getData() {
        return data;
    }
}
