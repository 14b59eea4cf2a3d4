/*
 * Holds a status, a message and a list of IP entries with id, title, subtitle and image URL.
 * Compared with IPDetailsModel.DataBean, each entry has subhead in place of describe and no
 * status, so one type cannot stand in for the other.
 */
package com.alsavo.model;

import java.util.List;

public class IPSupermarketListModel {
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
        private int ipId;
        private String title;
        private String subhead;
        private String imgUrl;

        public int getIpId() {
            return ipId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
