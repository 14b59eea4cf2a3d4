/*
 * Holds a status code and one DataBean carrying an activity name, an image url and a list of
 * Commodity items. The fields are read through getters only, and an absent list reads null.
 */
package com.alsavo.model;

import java.util.List;

public class BannerListModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String activityName;
        private String imgUrl;
        private List<Commodity> mapCommodityList;

        public String getActivityName() {
            return activityName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<Commodity> getMapCommodityList() {
            return mapCommodityList;
        }
    }
}
