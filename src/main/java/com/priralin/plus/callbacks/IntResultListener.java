package com.priralin.plus.callbacks;

/**
 * Reports a running state together with a count.
 */
public interface IntResultListener {
    void onIntResult(boolean isRunning, int size);
}
