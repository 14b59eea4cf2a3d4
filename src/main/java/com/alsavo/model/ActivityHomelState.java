/*
 * Holds a status code and one DataBean carrying an image, a url and a name, plus a nested ListBean
 * with describe, title, an image-url string and its own url. All fields are private with getters
 * only, so they are filled reflectively. Any field left absent reads as null or 0.
 */
package com.alsavo.model;

public class ActivityHomelState {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String url;
        private String name;
        /**
         * Despite its name, this holds one ListBean object, not a collection, and its url is
         * separate from DataBean's url.
         */
        private ListBean list;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String describe;
            private String goodsTitileImgUrls;
            private String title;
            private String url;

            public String getDescribe() {
                return describe;
            }

            public String getGoodsTitileImgUrls() {
                return goodsTitileImgUrls;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
