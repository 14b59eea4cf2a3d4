/*
 * Holds a status code and a list of entries, each pairing an image url with a link string, read
 * through getters only; an absent list reads null.
 */
package com.alsavo.model;

import java.util.List;

public class AdvertisingModel {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String link;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
