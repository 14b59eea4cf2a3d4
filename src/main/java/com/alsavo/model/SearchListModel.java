/*
 * Holds a search response whose data splits its results into two lists: brands (id, name, logo)
 * and commodities of the shared Commodity type. Either list stays null when not filled in, so
 * callers check both.
 */
package com.alsavo.model;

import java.util.List;

public class SearchListModel {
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
        private List<BrandListBean> brandList;
        private List<Commodity> commodityList;

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public List<Commodity> getCommodityList() {
            return commodityList;
        }

        /**
         * One brand hit; logoUrl is an image address kept as a plain string.
         */
        public static class BrandListBean {
            private int brandId;
            private String name;
            private String logoUrl;

            public int getBrandId() {
                return brandId;
            }

            public String getName() {
                return name;
            }

            public String getLogoUrl() {
                return logoUrl;
            }
        }
    }
}
