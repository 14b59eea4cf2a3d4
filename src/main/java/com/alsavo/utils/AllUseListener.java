package com.alsavo.utils;

/**
 * Callback whose arguments depend on the caller (for example a store id and a checked flag).
 */
public interface AllUseListener {
    void onDo(Object... objects);
}
