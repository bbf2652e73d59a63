package com.priralin.plus.callbacks;

/**
 * Reports a flag for a list position.
 */
public interface FlagListener {
    void onFlag(boolean bool, int position);

    // Other names callers use for onFlag.
    default void onFlagResult(boolean bool, int position) {
        onFlag(bool, position);
    }
}
