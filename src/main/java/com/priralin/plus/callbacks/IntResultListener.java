package com.priralin.plus.callbacks;

/**
 * Reports a running state together with a count.
 */
public interface IntResultListener {
    void onIntResult(boolean isRunning, int size);

    // Other names callers use for onIntResult.
    default void onResult(boolean isRunning, int size) {
        onIntResult(isRunning, size);
    }
}
