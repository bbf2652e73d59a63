/*
 * Callback interface that reports whether something is visible, as a boolean.
 */
package com.priralin.plus.callbacks;

public interface VisibilityListener {
    void onVisibility(boolean isVisible);
}
