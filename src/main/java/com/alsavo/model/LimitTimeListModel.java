/*
 * Holds a status, a message and a list of time slots. Each slot has an activity id, a paragraph
 * id, status text, a raw start time, and start and end display strings.
 */
package com.alsavo.model;

import java.util.List;

public class LimitTimeListModel {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String activityId;
        private int paragraphId;
        /**
         * Slot status is a String here, unlike the int statuses elsewhere, so compare it as text.
         */
        private String status;
        /**
         * startTime and startTimeStr arrive as separate values, and nothing here keeps them
         * consistent. There is no raw end time, only endTimeStr.
         */
        private String startTime;
        private String startTimeStr;
        private String endTimeStr;

        public String getActivityId() {
            return activityId;
        }

        public int getParagraphId() {
            return paragraphId;
        }

        public String getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }
    }
}
