package com.priralin.plus.callbacks;

/**
 * Passes a single boolean value.
 */
public interface BooleanListener {
    void onBoolean(boolean value);

    // Other names callers use for onBoolean.
    default void onFocusChanged(boolean value) {
        onBoolean(value);
    }
}
