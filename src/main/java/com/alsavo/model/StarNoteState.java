/*
 * Holds a response listing coupons; each entry adds an integral cost to every field it inherits
 * from CouponModel.
 */
package com.alsavo.model;

import java.util.List;

public class StarNoteState {
    private int status;
    private String msg;
    private List<StarNote> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<StarNote> getData() {
        return data;
    }

    /**
     * A coupon that is exchanged for integral points.
     */
    public static class StarNote extends CouponModel {
        /**
         * Stays 0 when not filled in.
         */
        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
