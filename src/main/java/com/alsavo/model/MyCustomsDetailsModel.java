/*
 * Holds a status and data that joins one MyCustomsModel.MyCustoms, the list of users on it and
 * share info. CustomUser holds a user's image URL, name and a createTime kept as a long number.
 */
package com.alsavo.model;

import java.util.List;

public class MyCustomsDetailsModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reuses MyCustomsModel.MyCustoms, so its settable check flag also exists here.
         */
        private MyCustomsModel.MyCustoms custom;
        private List<CustomUser> customList;
        private ShareInfoModel sharInfo;

        public MyCustomsModel.MyCustoms getCustom() {
            return custom;
        }

        public List<CustomUser> getCustomList() {
            return customList;
        }

        public ShareInfoModel getSharInfo() {
            return sharInfo;
        }
    }

    public static class CustomUser {
        private String userUrl;
        private String userName;
        /**
         * createTime is a long, unlike the Str text fields elsewhere, so the caller formats it. It
         * reads 0 when absent.
         */
        private long createTime;

        public String getUserUrl() {
            return userUrl;
        }

        public String getUserName() {
            return userName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
