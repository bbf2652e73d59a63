package com.priralin.plus.callbacks;

/**
 * Reports a visibility change.
 */
public interface VisibilityListener {
    void onVisibility(boolean isVisible);

    // Other names callers use for onVisibility.
    default void onVisibilityChanged(boolean isVisible) {
        onVisibility(isVisible);
    }

    default void setVisible(boolean isVisible) {
        onVisibility(isVisible);
    }
}
