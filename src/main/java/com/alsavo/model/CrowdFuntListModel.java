/*
 * Wraps a status and a list of crowdfunding entries. CrowdFuntingInfo holds one entry's commodity
 * id, title, image URL string, status, time-to-start text, two progress ints and two prices.
 * CrowdFuntListNewModel reuses the same nested type, so a change here affects both list shapes.
 */
package com.alsavo.model;

import java.util.List;

public class CrowdFuntListModel {
    private int status;
    private List<CrowdFuntingInfo> data;

    public int getStatus() {
        return status;
    }

    public List<CrowdFuntingInfo> getData() {
        return data;
    }

    public static class CrowdFuntingInfo {
        private int commodityId;
        private String title;
        private String goodsTitileImgUrls;
        private int status;
        private String distanceStartTime;
        /**
         * progressNum and progressBar are separate ints; nothing here derives one from the other,
         * and both read 0 when absent.
         */
        private int progressNum;
        private int progressBar;
        /**
         * price and storeprice are Strings, so any arithmetic on them needs parsing, and that
         * fails on a null or non-numeric value.
         */
        private String price;
        private String storeprice;

        public int getCommodityId() {
            return commodityId;
        }

        public String getTitle() {
            return title;
        }

        public String getGoodsTitileImgUrls() {
            return goodsTitileImgUrls;
        }

        public int getStatus() {
            return status;
        }

        public String getDistanceStartTime() {
            return distanceStartTime;
        }

        public int getProgressNum() {
            return progressNum;
        }

        public int getProgressBar() {
            return progressBar;
        }

        public String getPrice() {
            return price;
        }

        public String getStoreprice() {
            return storeprice;
        }
    }
}
