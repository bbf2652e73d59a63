package com.priralin.plus.callbacks;

/**
 * Reports an on or off toggle state.
 */
public interface ToggleListener {
    void onToggle(boolean isEnabled);

    // Other names callers use for onToggle.
    default void onRefresh(boolean isEnabled) {
        onToggle(isEnabled);
    }

    default void onRetryRequested(boolean isEnabled) {
        onToggle(isEnabled);
    }

    default void onToggleChanged(boolean isEnabled) {
        onToggle(isEnabled);
    }

    default void onVisibilityChanged(boolean isEnabled) {
        onToggle(isEnabled);
    }

    default void setRefreshRequired(boolean isEnabled) {
        onToggle(isEnabled);
    }
}
