/*
 * Holds a response listing Two groups. Each group has a name, an image, a commodity list and a
 * list of ThreeModel entries, so one response nests two levels.
 */
package com.alsavo.model;

import java.util.List;

public class TwoThreeModel {
    private int status;
    private String msg;
    private List<Two> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Two> getData() {
        return data;
    }

    /**
     * Two has no id field, so only name tells groups apart.
     */
    public static class Two {
        private String name;
        private String imageUrl;
        private List<Commodity> commodityList;
        private List<ThreeModel> classifyList;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<Commodity> getCommodityList() {
            return commodityList;
        }

        public List<ThreeModel> getClassifyList() {
            return classifyList;
        }
    }
}
