/*
 * Mutable holder for one promotional activity's display data and its participation and coupon
 * counters. It is filled through setters and read back through getters, with no logic in between.
 * Numeric fields start at fixed values, so a model whose setters never ran still reads as a
 * defined state.
 */
package com.alsavo.model;

public class ActivityModel {
    /**
     * Starts at -1, so a model whose ID was never set can be told apart from any ID of zero or
     * above.
     */
    private int activityId = -1;// 默认操作  1 进入活动大厅
    private String activityName; //活动名称
    private String pictureAddress; //活动图片地址
    private int fromType;//活动状态:1 即将发放 2已领取
    private String imageUrl;//背景图url
    /**
     * Kept as a String even though the listed codes are digits, so callers must compare it as
     * text, for example "1" rather than 1.
     */
    private String activityType;// 活动类型:1 满减优惠券 2 满折优惠券 3 满赠优惠券
    private String priceDesc;// 价钱描述:满减  满多少/减多少 满折 满多少/折扣 满赠 满多少
    /**
     * These counters are plain ints set to 0, the same as Java's default, so getters on an
     * unfilled model return 0 and never null.
     */
    private int participateNumber = 0;//参与数量
    /**
     * A separate counter from participateNumber; the setters do not relate the two, so neither is
     * kept within the other.
     */
    private int participateNumbered = 0;
    /**
     * No setter checks that the claimed count stays at or below offeredNum; both are stored
     * exactly as given.
     */
    private int offeredNumed = 0;//优惠券已被领取x张
    private int offeredNum = 0;//共计若干张优惠券

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(int participateNumber) {
        this.participateNumber = participateNumber;
    }

    public int getParticipateNumbered() {
        return participateNumbered;
    }

    public void setParticipateNumbered(int participateNumbered) {
        this.participateNumbered = participateNumbered;
    }

    public int getOfferedNumed() {
        return offeredNumed;
    }

    public void setOfferedNumed(int offeredNumed) {
        this.offeredNumed = offeredNumed;
    }

    public int getOfferedNum() {
        return offeredNum;
    }

    public void setOfferedNum(int offeredNum) {
        this.offeredNum = offeredNum;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPictureAddress() {
        return pictureAddress;
    }

    public void setPictureAddress(String pictureAddress) {
        this.pictureAddress = pictureAddress;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }


}
