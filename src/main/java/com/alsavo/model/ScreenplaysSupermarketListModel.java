/*
 * Holds a response with status, message and a list of screenplay summaries, each with an id,
 * title, subhead and image address, all read-only.
 */
package com.alsavo.model;

import java.util.List;

public class ScreenplaysSupermarketListModel {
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
        /**
         * Same field name as in ScreenplaysDetailsModel's data bean, so both read the same JSON
         * key.
         */
        private int screenplaysId;
        private String title;
        private String subhead;
        private String imgUrl;

        public int getScreenplaysId() {
            return screenplaysId;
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
