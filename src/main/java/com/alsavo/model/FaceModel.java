package com.alsavo.model;

/**
 * 相似之星: data is the star whose face is closest to the posted face code.
 */
public class FaceModel {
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
        private int starId;
        private String title;
        private String similarity;

        public int getStarId() {
            return starId;
        }

        public String getTitle() {
            return title;
        }

        public String getSimilarity() {
            return similarity;
        }
    }
}
