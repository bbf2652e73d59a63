package com.priralin.plus.callbacks;

/**
 * Reports an enabled state.
 */
public interface EnabledListener {
    void onEnabled(boolean isEnabled);

    // Other names callers use for onEnabled.
    default void onEnabledChanged(boolean isEnabled) {
        onEnabled(isEnabled);
    }

    default void onLoadingFinished(boolean isEnabled) {
        onEnabled(isEnabled);
    }

    default void onProfileUpdated(boolean isEnabled) {
        onEnabled(isEnabled);
    }
}
