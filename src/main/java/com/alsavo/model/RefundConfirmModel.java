/*
 * Holds a refund-confirmation response. It carries a refund number, the proposed and highest
 * refund amounts, the postage, the commodity lines and a list of selectable reasons. The outer
 * fields and the refund data have only getters; only the reason entries have setters.
 */
package com.alsavo.model;

import java.util.List;

public class RefundConfirmModel {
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
        private String refundNum;
        private double refundMoney;
        /**
         * highestRefundPrice is kept apart from refundMoney, and nothing here checks that one
         * stays within the other.
         */
        private double highestRefundPrice;
        private double postMoney;
        /**
         * Commodity lines reuse OrderDetailListBean, the same item type that the order models
         * list.
         */
        private List<OrderDetailListBean> commodityList;
        private List<RefundReasonListBean> refundReasonList;

        public String getRefundNum() {
            return refundNum;
        }

        public double getRefundMoney() {
            return refundMoney;
        }

        public double getHighestRefundPrice() {
            return highestRefundPrice;
        }

        public double getPostMoney() {
            return postMoney;
        }

        public List<OrderDetailListBean> getCommodityList() {
            return commodityList;
        }

        public List<RefundReasonListBean> getRefundReasonList() {
            return refundReasonList;
        }

        /**
         * A code and name pair; both fields have setters, so entries can be built in code as well
         * as read.
         */
        public static class RefundReasonListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
