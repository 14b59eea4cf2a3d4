/*
 * Holds a status and a list of entries with id, title and title image URL. Inside this class, Data
 * refers to the nested JYTitle.Data.
 */
package com.alsavo.model;

import java.util.List;

public class JYTitle {
    private int status;
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String title;
        private String titleImageUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImageUrl() {
            return titleImageUrl;
        }
    }
}
