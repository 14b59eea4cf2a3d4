/*
 * Wraps a status, a message and a list of invoice heads of the nested Addreess type. Addreess is a
 * mutable Serializable bean with getters and setters for id, kind, title, tax number, address,
 * phone, bank, account and a default flag, so a head can be edited in code and written as an
 * object. OrderState.DataBean.DefaultInvoiceBean extends it, so every field here is also part of
 * an order's invoice.
 */
package com.alsavo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested Addreess is Serializable; this wrapper is not, so pass entries rather than the
 * whole response as a serialized object.
 */
public class InvoiceHeadModel {
    private int status;
    private String msg;
    private List<Addreess> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Addreess> getData() {
        return data;
    }

    /**
     * Has no serialVersionUID, and DefaultInvoiceBean extends it, so a field change here also
     * changes the computed id of serialized invoice beans.
     */
    public static class Addreess implements Serializable {
        /**
         * Reads 0 when unset, so a head built in code has id 0 until setId is called.
         */
        private int id;
        private String kind;
        private String title;
        private String taxNo;
        private String address;
        private String phone;
        private String bank;
        private String account;
        /**
         * The getter is isIsDefault and the setter is setIsDefault, following the is-plus-name
         * pattern for a boolean field named isDefault. Keep the pair matching if the field is
         * renamed. The field reads false when unset.
         */
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
