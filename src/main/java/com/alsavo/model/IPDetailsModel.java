/*
 * Holds a status, a message and one IP detail: id, title, description, image URL and the item's
 * own status.
 */
package com.alsavo.model;

public class IPDetailsModel {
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
        private int ipId;
        private String title;
        private String describe;
        private String imgUrl;
        /**
         * This status belongs to the item and is separate from the response status on the outer
         * class; the two can hold different values.
         */
        private int status;

        public int getIpId() {
            return ipId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getStatus() {
            return status;
        }
    }
}
