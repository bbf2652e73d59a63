package com.priralin.plus.callbacks;

/**
 * Reports that location is enabled, with the request code.
 */
public interface FlagListener {
    void onFlag(boolean enabled, int requestCode);
}
