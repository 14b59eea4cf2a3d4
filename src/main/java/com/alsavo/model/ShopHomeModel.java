/*
 * Holds a shop home-page response: the shop's details, whether it is collected, its activities and
 * its commodities, all read-only.
 */
package com.alsavo.model;

import java.util.List;

public class ShopHomeModel {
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
        private Shop selectShopInfo;
        /**
         * A boolean that stays false when not filled in, the same value as not collected.
         */
        private boolean collectShop;
        private List<ActivityModel> storeActivity;
        /**
         * Commodities use the shared Commodity type, the same one the search and cart models list.
         */
        private List<Commodity> commodityInfoList;

        public Shop getSelectShopInfo() {
            return selectShopInfo;
        }

        public boolean isCollectShop() {
            return collectShop;
        }

        public List<ActivityModel> getStoreActivity() {
            return storeActivity;
        }

        public List<Commodity> getCommodityInfoList() {
            return commodityInfoList;
        }
    }
}
