/*
 * Callback to which TouchRecyclerView passes its touch-down point and its current move point.
 */
package com.alsavo.widget.CountryTools;

public interface RecyclerViewTouchListener {
    void update(float x1,float y1,float x2,float y2);
}
