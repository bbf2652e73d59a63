package com.priralin.plus.callbacks;

/**
 * Passes an id with its text.
 */
public interface IdTextListener {
    void onIdText(int id, String text);

    // Other names callers use for onIdText.
    default void onCountUpdated(int id, String text) {
        onIdText(id, text);
    }
}
