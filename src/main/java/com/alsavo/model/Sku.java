/*
 * Holds one spec group: a key, a chosen value and the Tag options for it. value and list can be
 * replaced, while key is read-only.
 */
package com.alsavo.model;

import java.util.List;

public class Sku {
    private String key;
    private String value;
    private List<Tag> list;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Tag> getList() {
        return list;
    }

    public void setList(List<Tag> list) {
        this.list = list;
    }
}
