/*
 * Holds a login response whose data carries a token, a phone number, a grade, a numeric role, an
 * unread-message flag and a refund id, all read-only. ThirdLoginCheck reuses this same data bean.
 */
package com.alsavo.model;

public class State {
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
        private String token;
        private String phoneNumber;
        /**
         * grade is text and role is an int; the class does not map one to the other.
         */
        private String grade;
        private int role;
        private boolean unreadMsg;
        private int orderRefundId;

        public String getToken() {
            return token;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getGrade() {
            return grade;
        }

        public int getRole() {
            return role;
        }

        public boolean isUnreadMsg() {
            return unreadMsg;
        }

        public int getOrderRefundId() {
            return orderRefundId;
        }
    }
}
