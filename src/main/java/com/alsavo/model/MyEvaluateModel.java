/*
 * Holds a status, a message and a list of evaluations. Each has a commodity id, time text,
 * content, image URL and the order line it belongs to, typed as OrderDetailListBean.
 */
package com.alsavo.model;

import java.util.List;

public class MyEvaluateModel {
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
        private int commodityId;
        private String createTimeStr;
        private String evaluateContent;
        private String evaluateUrl;
        /**
         * Typed OrderDetailListBean, the same base class that
         * OrderDetailsModel.DataBean.OrderDetailInfoListBean extends, so code that reads a line
         * through the base type works with both.
         */
        private OrderDetailListBean orderDetail;

        public int getCommodityId() {
            return commodityId;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public String getEvaluateUrl() {
            return evaluateUrl;
        }

        public OrderDetailListBean getOrderDetail() {
            return orderDetail;
        }
    }
}
