/*
 * Holds share content with a title, a description, one string for goods images and a link, each
 * read through a getter only.
 */
package com.alsavo.model;

public class ShareInfoModel {
    private String title;
    private String describe;
    private String goodsTitileImgUrls;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGoodsTitileImgUrls() {
        return goodsTitileImgUrls;
    }

    public String getUrl() {
        return url;
    }
}
