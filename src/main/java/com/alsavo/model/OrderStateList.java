/*
 * Holds a response with a status code, a message and a list of orders. Each order carries its
 * store, amounts, status, refund link, invoice, shipping numbers and item lines. The outer fields
 * have only getters, so they keep Java defaults (0 or null) unless something writes the fields
 * directly. The per-order bean adds setters for the identity, money, status and detail-list
 * fields, so callers can change an order in place.
 */
package com.alsavo.model;

import java.util.List;

public class OrderStateList {
    private int status;
    private String msg;
    /**
     * Stays null when no list was filled in, so callers must check it before iterating.
     */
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
        private int orderInfoId;
        private String orderNumber;
        private int storeId;
        private String storeName;
        /**
         * money, postageMoney and discountsMoney are separate doubles that the class never
         * combines, so any total is worked out elsewhere.
         */
        private double money;
        private double postageMoney;
        private double discountsMoney;
        /**
         * status is the numeric state and statusStr its text form; the two setters are
         * independent, so changing one does not update the other.
         */
        private int status;
        private String statusStr;
        private int refundStatus;
        private int orderRefundId;
        private String createTimeStr;
        /**
         * Reuses the invoice bean nested in OrderState instead of a type of its own, so both
         * models read an invoice the same way.
         */
        private OrderState.DataBean.DefaultInvoiceBean invoice;
        private String expressCompanyNum;
        private String expressNum;
        private String source;
        /**
         * Item lines of the order; setOrderDetailList stores the given reference as is, so later
         * changes to that list show up here.
         */
        private List<OrderDetailListBean> orderDetailList;

        public int getOrderInfoId() {
            return orderInfoId;
        }

        public void setOrderInfoId(int orderInfoId) {
            this.orderInfoId = orderInfoId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getPostageMoney() {
            return postageMoney;
        }

        public void setPostageMoney(double postageMoney) {
            this.postageMoney = postageMoney;
        }

        public double getDiscountsMoney() {
            return discountsMoney;
        }

        public void setDiscountsMoney(double discountsMoney) {
            this.discountsMoney = discountsMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        /**
         * refundStatus, orderRefundId, createTimeStr, invoice, the shipping fields and source have
         * getters but no setters.
         */
        public int getRefundStatus() {
            return refundStatus;
        }

        public int getOrderRefundId() {
            return orderRefundId;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public OrderState.DataBean.DefaultInvoiceBean getInvoice() {
            return invoice;
        }

        public String getExpressCompanyNum() {
            return expressCompanyNum;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getSource() {
            return source;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }
    }
}
