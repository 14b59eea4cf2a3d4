/*
 * Holds a status and data carrying one image URL plus a commodity list, so an image and its goods
 * arrive together.
 */
package com.alsavo.model;

import java.util.List;

public class MovieDerive {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;
        private List<Commodity> commodityInfoList;

        public String getImgUrl() {
            return imgUrl;
        }

        public List<Commodity> getCommodityInfoList() {
            return commodityInfoList;
        }
    }
}
