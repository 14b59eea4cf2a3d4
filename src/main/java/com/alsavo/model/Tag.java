package com.alsavo.model;

/**
 * Holds an option name and whether it can be chosen; both are fixed at construction because there
 * are no setters.
 */
public class Tag {
    private String name;
    private boolean enable;

    public Tag(String name, boolean enable) {
        this.name = name;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
}
