/*
 * Holds a status and a list of menu entries, each with a classify id, name, image URL and show
 * type. MyCustomsModel.DataBean.cc reuses Menu.
 */
package com.alsavo.model;

import java.util.List;

public class HomeMenu {
    private int status;
    private List<Menu> data;

    public int getStatus() {
        return status;
    }

    public List<Menu> getData() {
        return data;
    }

    /**
     * Menu has setters for id, name and image but none for showType, so an entry built with new
     * keeps showType null.
     */
    public static class Menu {
        private int classifyId;
        private String name;
        private String imageUrl;
        private String showType;

        public int getClassifyId() {
            return classifyId;
        }

        public void setClassifyId(int classifyId) {
            this.classifyId = classifyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getShowType() {
            return showType;
        }
    }
}
