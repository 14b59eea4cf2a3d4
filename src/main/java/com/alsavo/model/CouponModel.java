/*
 * Describes one coupon: id, name, source name, type code with its display text, face value, use
 * condition, usage note and the validity dates as display strings.
 */
package com.alsavo.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so adding or removing a field changes the
 * computed id and older serialized copies stop reading back.
 */
public class CouponModel implements Serializable {
    private int couponId;
    private String name;
    private String fromName;
    private String type;
    private String typeStr;
    /**
     * Both nominalValue and serviceConditions are int, so a fractional amount cannot be held here.
     */
    private int nominalValue;
    private int serviceConditions;
    private String directionForUse;
    /**
     * The validity dates stay preformatted strings; comparing or sorting them by date needs
     * parsing first.
     */
    private String startValidDateStr;
    private String endValidDateStr;

    public int getCouponId() {
        return couponId;
    }

    public String getName() {
        return name;
    }

    public String getFromName() {
        return fromName;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public int getNominalValue() {
        return nominalValue;
    }

    public int getServiceConditions() {
        return serviceConditions;
    }

    public String getDirectionForUse() {
        return directionForUse;
    }

    public String getStartValidDateStr() {
        return startValidDateStr;
    }

    public String getEndValidDateStr() {
        return endValidDateStr;
    }
}
