/*
 * Holds a status code and a list of notification entries, each with an information id, an order
 * id, a message text and a creation time.
 */
package com.alsavo.model;

import java.util.List;

public class ActivityNotificationModel {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int informationId;
        /**
         * An int, so an entry filled without an order id reads 0. createTimeStr is kept as the
         * given text and is not parsed here.
         */
        private int orderId;
        private String message;
        private String createTimeStr;

        public int getInformationId() {
            return informationId;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getMessage() {
            return message;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }
}
