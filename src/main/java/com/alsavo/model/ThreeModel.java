/*
 * Holds a read-only id, name and image address for one entry; ThreeAllModel and TwoThreeModel both
 * use it.
 */
package com.alsavo.model;

public class ThreeModel {
    private int id;
    private String name;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
