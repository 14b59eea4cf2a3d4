/*
 * Holds a refund-details response with status text, creation and update times, the refunded
 * amount, the reason text, the refund order number and the item lines. Every field has only a
 * getter.
 */
package com.alsavo.model;

import java.util.List;

public class RefundDetailsModel {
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
        private String statusStr;
        /**
         * Times come in as ready strings and are not parsed here, so any comparison or sorting by
         * time needs parsing elsewhere.
         */
        private String updateTimeStr;
        private String createTimeStr;
        private double refundMoney;
        private String refundReasonDetails;
        private String refundOrderNumber;
        /**
         * Items reuse OrderDetailListBean; the list stays null if none was filled in.
         */
        private List<OrderDetailListBean> orderDetailList;

        public String getStatusStr() {
            return statusStr;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public double getRefundMoney() {
            return refundMoney;
        }

        public String getRefundReasonDetails() {
            return refundReasonDetails;
        }

        public String getRefundOrderNumber() {
            return refundOrderNumber;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }
    }
}
