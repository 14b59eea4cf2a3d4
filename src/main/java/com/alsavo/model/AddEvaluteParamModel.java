/*
 * Carries the values a caller sets before submitting an evaluation: a store id, an order number,
 * two integer scores, an anonymity flag and a list of EvaluateInfoParam items. Every field has a
 * setter, and each getter returns exactly what was set. Unset ints read 0, anonymity reads false
 * and the list reads null.
 */
package com.alsavo.model;

import java.util.List;

/**
 * The form of addEvaluateInfo; evaluateInfo goes as JSON.
 */
public class AddEvaluteParamModel {
    private int storeId;
    private String orderNumber;
    private int serveScore;
    private int deliveryScore;
    private boolean anonymity;
    /**
     * Stored by reference, so changes made to the list after setEvaluateInfo show through
     * getEvaluateInfo.
     */
    private List<EvaluateInfoParam> evaluateInfo;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getServeScore() {
        return serveScore;
    }

    public void setServeScore(int serveScore) {
        this.serveScore = serveScore;
    }

    public int getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(int deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public List<EvaluateInfoParam> getEvaluateInfo() {
        return evaluateInfo;
    }

    public void setEvaluateInfo(List<EvaluateInfoParam> evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
    }
}
