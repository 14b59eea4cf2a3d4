/*
 * Holds a status and data with a list of MyCustoms plus one HomeMenu.Menu in cc. MyCustoms carries
 * a custom id, commodity id, image URL and a check flag.
 */
package com.alsavo.model;

import java.util.List;

public class MyCustomsModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyCustoms> customList;
        /**
         * A single Menu, not a list; it stays null when absent.
         */
        private HomeMenu.Menu cc;

        public List<MyCustoms> getCustomList() {
            return customList;
        }

        public HomeMenu.Menu getCc() {
            return cc;
        }
    }

    public static class MyCustoms {
        private int customId;
        private int commodityId;
        private String customImage;
        /**
         * check is the only field with a setter, so it is the one value code can change after
         * reading. It starts false.
         */
        private boolean check;

        public int getCustomId() {
            return customId;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public String getCustomImage() {
            return customImage;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
