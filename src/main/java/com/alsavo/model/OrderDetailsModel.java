/*
 * Describes one order in detail. The data object gathers the order head reused from
 * OrderStateList.DataBean, its lines, consignee address and express numbers, shop, latest tracking
 * step, payment info, an integeral count and two long times. Lines are OrderDetailInfoListBean,
 * which adds a refund status and a mutable check flag to OrderDetailListBean.
 * OrderLogisticsInfoBean keeps the consignee address in four parts plus delivery text, and
 * OrderPayInfoBean holds the pay channel, number and time text.
 */
package com.alsavo.model;

import java.util.List;

public class OrderDetailsModel {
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
        private OrderStateList.DataBean orderInfo;
        /**
         * Null when absent, so check it before iterating for refund selection.
         */
        private List<OrderDetailInfoListBean> orderDetailInfoList;
        private OrderLogisticsInfoBean orderLogisticsInfo;
        /**
         * Typed Shop; null when the response carries no shop object.
         */
        private Shop shopNameAndLogo;
        /**
         * Only the newest step, in the LogisticsDetails step shape with a time and text.
         */
        private LogisticsDetails.DataBean.ResultDataBean newLogisticsTrack;
        private OrderPayInfoBean orderPayInfo;
        /**
         * integeral is a plain int that reads 0 when absent.
         */
        private int integeral;
        /**
         * orderCloseTime and takeDelivery are longs with no unit stated here. Both read 0 when
         * absent, so a 0 can mean missing rather than a real time.
         */
        private long orderCloseTime;
        private long takeDelivery;

        public OrderStateList.DataBean getOrderInfo() {
            return orderInfo;
        }

        public List<OrderDetailInfoListBean> getOrderDetailInfoList() {
            return orderDetailInfoList;
        }

        public OrderLogisticsInfoBean getOrderLogisticsInfo() {
            return orderLogisticsInfo;
        }

        public Shop getShopNameAndLogo() {
            return shopNameAndLogo;
        }

        public LogisticsDetails.DataBean.ResultDataBean getNewLogisticsTrack() {
            return newLogisticsTrack;
        }

        public OrderPayInfoBean getOrderPayInfo() {
            return orderPayInfo;
        }

        public int getIntegeral() {
            return integeral;
        }

        public long getOrderCloseTime() {
            return orderCloseTime;
        }

        public long getTakeDelivery() {
            return takeDelivery;
        }

        /**
         * An order line with its refund status and the check mark of the refund selection.
         */
        public static class OrderDetailInfoListBean extends OrderDetailListBean {
            /**
             * refundStatus is an int read as sent; its codes are not defined in this class, and it
             * reads 0 when absent.
             */
            private int refundStatus;
            /**
             * Starts false and changes only through setCheck, so the selection state lives on the
             * line object itself and is lost with it.
             */
            private boolean check;

            public int getRefundStatus() {
                return refundStatus;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        /**
         * The consignee address is split into province, city, district and detail strings. A
         * caller that shows one address line has to join them itself.
         */
        public static class OrderLogisticsInfoBean {
            private String expressCompanyNum;
            private String expressNum;
            private String consignee;
            private String consigneePhone;
            private String consigneeProvince;
            private String consigneeCity;
            private String consigneeDistrict;
            private String consigneeDetailedAddress;
            /**
             * Delivery time arrives as display text, not a number.
             */
            private String deliveryTimeStr;

            public String getExpressCompanyNum() {
                return expressCompanyNum;
            }

            public String getExpressNum() {
                return expressNum;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getConsigneePhone() {
                return consigneePhone;
            }

            public String getConsigneeProvince() {
                return consigneeProvince;
            }

            public String getConsigneeCity() {
                return consigneeCity;
            }

            public String getConsigneeDistrict() {
                return consigneeDistrict;
            }

            public String getConsigneeDetailedAddress() {
                return consigneeDetailedAddress;
            }

            public String getDeliveryTimeStr() {
                return deliveryTimeStr;
            }
        }

        /**
         * channel is an int code read as sent. This class does not say which number stands for
         * which pay method.
         */
        public static class OrderPayInfoBean {
            private int channel;
            private String payNumber;
            private String createTimeStr;

            public int getChannel() {
                return channel;
            }

            public String getPayNumber() {
                return payNumber;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }
        }
    }
}
