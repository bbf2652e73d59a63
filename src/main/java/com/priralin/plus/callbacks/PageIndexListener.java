/*
 * Callback interface that reports a single integer page index.
 */
package com.priralin.plus.callbacks;

public interface PageIndexListener {
    public void onPageIndex(int index);
}
