/*
 * Holds a status plus data of the same DataBean shape LimitModel uses: activity id, times and
 * commodities.
 */
package com.alsavo.model;

public class GroupBooking {
    private int status;
    private LimitModel.DataBean data;

    public int getStatus() {
        return status;
    }

    public LimitModel.DataBean getData() {
        return data;
    }
}
