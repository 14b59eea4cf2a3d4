/*
 * Models the confirm-order response. The data object holds the confirm number, total price,
 * default address and invoice, the per-store order list and a platform discount. Unlike most
 * responses here it has setters: the status, the address, the invoice and each store's invoice
 * fields can be replaced after reading. DefaultAddressBean and DefaultInvoiceBean extend
 * AddressModel.Addreess and InvoiceHeadModel.Addreess, so they carry the full address or invoice
 * head fields.
 */
package com.alsavo.model;

import java.util.List;

public class OrderState {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    /**
     * The only setter on the outer class; it overwrites the status read from the response.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String confirmOrderNumber;
        /**
         * orderTotalPrice is a double, so sums can carry binary rounding. For example, 0.1 + 0.2
         * gives 0.30000000000000004, so round before showing or comparing.
         */
        private double orderTotalPrice;
        private DefaultAddressBean defaultAddress;
        private DefaultInvoiceBean defaultInvoice;
        private List<OrderInfoListBean> orderInfoList;
        private PlatformDiscount platformDiscount;

        public String getConfirmOrderNumber() {
            return confirmOrderNumber;
        }

        public double getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public DefaultAddressBean getDefaultAddress() {
            return defaultAddress;
        }

        /**
         * Replaces the whole address object; passing null leaves the order with no address.
         */
        public void setDefaultAddress(DefaultAddressBean defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public DefaultInvoiceBean getDefaultInvoice() {
            return defaultInvoice;
        }

        /**
         * Replaces the whole invoice head; null clears it. The per-store invoice fields in
         * OrderInfoListBean are separate and are not touched.
         */
        public void setDefaultInvoice(DefaultInvoiceBean defaultInvoice) {
            this.defaultInvoice = defaultInvoice;
        }

        public List<OrderInfoListBean> getOrderInfoList() {
            return orderInfoList;
        }

        /**
         * Null when the response has no platform discount, so check it before reading.
         */
        public PlatformDiscount getPlatformDiscount() {
            return platformDiscount;
        }

        /**
         * The order's delivery address; userAddressId is the id the cashier receives.
         */
        public static class DefaultAddressBean extends AddressModel.Addreess {
            /**
             * Reads 0 until set, either from the response or through setUserAddressId.
             */
            private int userAddressId;

            public int getUserAddressId() {
                return userAddressId;
            }

            public void setUserAddressId(int userAddressId) {
                this.userAddressId = userAddressId;
            }
        }

        /**
         * The order's invoice head.
         */
        public static class DefaultInvoiceBean extends InvoiceHeadModel.Addreess {
        }

        /**
         * One store's part of the order: its money, postage, offshore flag, delivery policy text,
         * lines and discounts, plus invoice fields with setters so the invoice chosen for that
         * store can be written onto it.
         */
        public static class OrderInfoListBean {
            private int storeId;
            private String storeName;
            /**
             * money and postageMoney are separate doubles. No sum is computed here, so this class
             * does not fix whether money already includes postage.
             */
            private double money;
            private double postageMoney;
            /**
             * Reads false when absent.
             */
            private boolean offshorePurchase;
            private String deliveryPolicy;
            private List<OrderDetailListBean> orderDetailList;
            private List<OrderDiscountsList> orderDiscountsList;
            /**
             * invoiceID and the four invoice strings are set one by one, not as a
             * DefaultInvoiceBean, and nothing here ties them together. Change all five when
             * switching invoices. Until set they read 0 and null.
             */
            private int invoiceID;
            private String invoiceKind;
            private String invoiceName;
            private String invoiceCode;
            private String invoiceType;

            public int getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public double getMoney() {
                return money;
            }

            public double getPostageMoney() {
                return postageMoney;
            }

            public boolean isOffshorePurchase() {
                return offshorePurchase;
            }

            public String getDeliveryPolicy() {
                return deliveryPolicy;
            }

            public List<OrderDetailListBean> getOrderDetailList() {
                return orderDetailList;
            }

            public List<OrderDiscountsList> getOrderDiscountsList() {
                return orderDiscountsList;
            }

            public int getInvoiceID() {
                return invoiceID;
            }

            public void setInvoiceID(int invoiceID) {
                this.invoiceID = invoiceID;
            }

            public String getInvoiceKind() {
                return invoiceKind;
            }

            public void setInvoiceKind(String invoiceKind) {
                this.invoiceKind = invoiceKind;
            }

            public String getInvoiceName() {
                return invoiceName;
            }

            public void setInvoiceName(String invoiceName) {
                this.invoiceName = invoiceName;
            }

            public String getInvoiceCode() {
                return invoiceCode;
            }

            public void setInvoiceCode(String invoiceCode) {
                this.invoiceCode = invoiceCode;
            }

            public String getInvoiceType() {
                return invoiceType;
            }

            public void setInvoiceType(String invoiceType) {
                this.invoiceType = invoiceType;
            }

            /**
             * One discount on a store. type, activityFrom and couponFrom are int codes read as
             * sent, next to an activity or coupon name and the amount.
             */
            public static class OrderDiscountsList {
                private int type;
                private int activityFrom;
                private String activityName;
                private int couponFrom;
                private String couponName;
                /**
                 * A double, with the same rounding concerns as orderTotalPrice when several
                 * discounts are summed.
                 */
                private double discountsMoney;

                public int getType() {
                    return type;
                }

                public int getActivityFrom() {
                    return activityFrom;
                }

                public String getActivityName() {
                    return activityName;
                }

                public int getCouponFrom() {
                    return couponFrom;
                }

                public String getCouponName() {
                    return couponName;
                }

                public double getDiscountsMoney() {
                    return discountsMoney;
                }
            }
        }

        /**
         * One order-wide coupon name and amount, kept apart from each store's orderDiscountsList;
         * nothing here adds the two together.
         */
        public static class PlatformDiscount {
            private String couponName;
            private double discountsMoney;

            public String getCouponName() {
                return couponName;
            }

            public double getDiscountsMoney() {
                return discountsMoney;
            }
        }
    }
}
