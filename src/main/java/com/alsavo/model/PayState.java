/*
 * Holds a response with status, message and one bean of payment parameters: app, partner and
 * prepay ids, a package value, a nonce, a timestamp and a signature, plus an order number and
 * sign. Every field has only a getter.
 */
package com.alsavo.model;

import com.google.gson.annotations.SerializedName;

public class PayState {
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
        private String orderNumberTemp;
        private String orderInfoSign;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is "package", a Java keyword, so Gson's SerializedName maps it onto
         * packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * A long, so timestamp values beyond the int range still fit.
         */
        private long timestamp;
        private String sign;

        public String getOrderNumberTemp() {
            return orderNumberTemp;
        }

        public String getOrderInfoSign() {
            return orderInfoSign;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
