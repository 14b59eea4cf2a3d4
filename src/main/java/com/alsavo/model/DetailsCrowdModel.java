/*
 * Holds the detail of one crowdfunding activity. The data object groups share info, the activity
 * itself, a collect flag, the underlying Commodity and its SKU list. CrowdfundActivityBean carries
 * the activity's ids, store, goods text and image strings, prices and money progress as strings,
 * counts and the bar as ints, timing text, hints, limits and store branding.
 * CrowdfundActivityMapBean holds only collectFlag. Nothing is computed in these classes, so any
 * relation between target, progress and bar is whatever the source sent.
 */
package com.alsavo.model;

import java.util.List;

public class DetailsCrowdModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareInfoModel sharInfo;
        private CrowdfundActivityBean crowdfundActivity;
        /**
         * The collect flag sits in its own object, so a reader looks in data.crowdfundActivityMap
         * rather than in data.crowdfundActivity.
         */
        private CrowdfundActivityMapBean crowdfundActivityMap;
        /**
         * Typed as Commodity despite the Map in its name; callers get a Commodity instance or
         * null.
         */
        private Commodity commodityMap;
        /**
         * Stays null unless filled, so callers check it before iterating.
         */
        private List<SkuListInfo> skuList;

        public ShareInfoModel getSharInfo() {
            return sharInfo;
        }

        public CrowdfundActivityBean getCrowdfundActivity() {
            return crowdfundActivity;
        }

        public CrowdfundActivityMapBean getCrowdfundActivityMap() {
            return crowdfundActivityMap;
        }

        public Commodity getCommodityMap() {
            return commodityMap;
        }

        public List<SkuListInfo> getSkuList() {
            return skuList;
        }

        /**
         * One activity's full record. Every field is read-only through getters, and unset ints
         * read 0, unset booleans false and unset objects null.
         */
        public static class CrowdfundActivityBean {
            private int commodityId;
            /**
             * activityId is an int here, while LimitModel and LimitTimeListModel keep their
             * activityId as a String; comparing across them needs a conversion.
             */
            private int activityId;
            private String activityType;
            private int storeId;
            private int status;
            private String goodsName;
            private String goodsTitileImgUrls;
            private String goodsGraphicDetails;
            /**
             * All money values in this class are Strings, kept as sent; parse them before any sum
             * or comparison, and expect failure on null or non-numeric text.
             */
            private String price;
            private String storePrice;
            private String erectSubtraction;
            private String progressMonery;
            /**
             * progressBar is an int, while progressMonery and targetMoney are strings; nothing
             * here keeps the bar in step with the money values.
             */
            private int progressBar;
            private String targetMoney;
            private int progressNum;
            /**
             * remainingTime and distanceStartTime are display text, not numbers, so countdown
             * logic needs them parsed or needs another source.
             */
            private String remainingTime;
            private String distanceStartTime;
            private String userAvators;
            private String hintA;
            private String hintTwo;
            /**
             * remainderNumber and limitsNum are plain ints that read 0 when absent, so 0 cannot be
             * told apart from missing.
             */
            private int remainderNumber;
            private int limitsNum;
            private String logoUrl;
            private String storeName;
            /**
             * Defaults to false when the source omits it.
             */
            private boolean autotrophy;
            /**
             * introduce and support are plain ints, read as sent, and read 0 when absent.
             */
            private int introduce;
            private int support;

            public int getCommodityId() {
                return commodityId;
            }

            public int getActivityId() {
                return activityId;
            }

            public String getActivityType() {
                return activityType;
            }

            public int getStoreId() {
                return storeId;
            }

            public int getStatus() {
                return status;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsTitileImgUrls() {
                return goodsTitileImgUrls;
            }

            public String getGoodsGraphicDetails() {
                return goodsGraphicDetails;
            }

            public String getPrice() {
                return price;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public String getErectSubtraction() {
                return erectSubtraction;
            }

            public String getProgressMonery() {
                return progressMonery;
            }

            public int getProgressBar() {
                return progressBar;
            }

            public String getTargetMoney() {
                return targetMoney;
            }

            public int getProgressNum() {
                return progressNum;
            }

            public String getRemainingTime() {
                return remainingTime;
            }

            public String getDistanceStartTime() {
                return distanceStartTime;
            }

            public String getUserAvators() {
                return userAvators;
            }

            public String getHintA() {
                return hintA;
            }

            public String getHintTwo() {
                return hintTwo;
            }

            public int getRemainderNumber() {
                return remainderNumber;
            }

            public int getLimitsNum() {
                return limitsNum;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getStoreName() {
                return storeName;
            }

            public boolean isAutotrophy() {
                return autotrophy;
            }

            public int getIntroduce() {
                return introduce;
            }

            public int getSupport() {
                return support;
            }
        }

        /**
         * collectFlag is an int, not a boolean. This class does not define which values mean
         * collected, and it reads 0 when unset.
         */
        public static class CrowdfundActivityMapBean {
            private int collectFlag;

            public int getCollectFlag() {
                return collectFlag;
            }
        }
    }
}
