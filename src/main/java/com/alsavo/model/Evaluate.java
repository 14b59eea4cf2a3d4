/*
 * Holds one evaluation as flat getters: reviewer name in two spellings, avatar URL, time text,
 * content, image URL and a total count. The two name spellings are separate fields, so display
 * code must use the getter that matches the source it read.
 */
package com.alsavo.model;

/**
 * 评价. The commodity details give the name as nickName, the evaluation list as nickname.
 */
public class Evaluate {
    /**
     * A count carried on each evaluation object; it reads 0 when absent.
     */
    private int evaluateTotal;
    private String nickName;
    private String nickname;
    private String headPortraitUrl;
    private String createTimeStr;
    private String evaluateContent;
    private String evaluateUrl;

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }
}
