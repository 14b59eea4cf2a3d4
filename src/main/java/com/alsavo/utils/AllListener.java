package com.alsavo.utils;

/**
 * Callback without arguments, fired when an item's action is done.
 */
public interface AllListener {
    void onDo();
}
