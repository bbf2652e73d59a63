package com.priralin.plus.callbacks;

/**
 * Reports whether the requested permissions are granted, with the request code.
 */
public interface IntResultListener {
    void onIntResult(boolean granted, int requestCode);
}
