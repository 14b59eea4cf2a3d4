/*
 * Freight pricing settings: a charge-type code plus full, not-full and fixed prices, stored
 * without any calculation.
 */
package com.alsavo.model;

public class FreightTemplateInfo {
    /**
     * A bare int code; nothing here chooses which price applies for a given type.
     */
    private int chareType;//运费计费方式
    private double fullPrice;//满价
    private double noFullPrice;//不满价
    private double fixedPrice;//固定价

    public int getChareType() {
        return chareType;
    }

    public void setChareType(int chareType) {
        this.chareType = chareType;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public double getNoFullPrice() {
        return noFullPrice;
    }

    public void setNoFullPrice(double noFullPrice) {
        this.noFullPrice = noFullPrice;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    /**
     * Takes an int, which Java widens to double, so setFixedPrice(5) stores 5.0.
     */
    public void setFixedPrice(int fixedPrice) {
        this.fixedPrice = fixedPrice;
    }
}
