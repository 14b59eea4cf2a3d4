/*
 * Holds a status, a message and a tracking list reached as data.resultData. Each ResultDataBean is
 * one step with a time string and its text. OrderDetailsModel reuses ResultDataBean for its newest
 * track entry.
 */
package com.alsavo.model;

import java.util.List;

public class LogisticsDetails {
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
         * Null when absent, so check it before iterating.
         */
        private List<ResultDataBean> resultData;

        public List<ResultDataBean> getResultData() {
            return resultData;
        }

        public static class ResultDataBean {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
