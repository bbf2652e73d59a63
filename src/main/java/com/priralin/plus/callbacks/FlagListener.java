package com.priralin.plus.callbacks;

/**
 * Reports a flag for a list position.
 */
public interface FlagListener {
    void onFlag(boolean bool, int position);
}
