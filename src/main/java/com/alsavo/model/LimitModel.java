/*
 * Holds a status and one time-limited activity: its id, start and end times as strings, and its
 * commodities. GroupBooking reuses this DataBean.
 */
package com.alsavo.model;

import java.util.List;

public class LimitModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * activityId is a String here but an int in DetailsCrowdModel's activity, so comparing
         * across them needs a conversion.
         */
        private String activityId;
        /**
         * Start and end are kept as text; timing checks need them parsed.
         */
        private String startTime;
        private String endTime;
        private List<Commodity> commodityInfoList;

        public String getActivityId() {
            return activityId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<Commodity> getCommodityInfoList() {
            return commodityInfoList;
        }
    }
}
