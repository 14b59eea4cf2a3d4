/*
 * Holds a response with four unread counts for order, activity, system and service messages. Each
 * count is an int that reads 0 when not filled in, and no total field exists.
 */
package com.alsavo.model;

public class UnreadMsgModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts are separate ints; a badge over all four has to add them itself.
         */
        private int orderCount;
        private int activityCount;
        private int systemCount;
        private int serviceCount;

        public int getOrderCount() {
            return orderCount;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public int getSystemCount() {
            return systemCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }
    }
}
