/*
 * Holds a pair of float coordinates that the constructor sets once and that getters only read.
 */
package com.alsavo.model;

public class Ponit {
    private float x;
    private float y;

    public Ponit(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
