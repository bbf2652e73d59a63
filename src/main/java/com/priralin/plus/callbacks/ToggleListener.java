/*
 * Callback interface that reports a toggle state as a boolean value.
 */
package com.priralin.plus.callbacks;

public interface ToggleListener {
    void onToggle(boolean isEnabled);
}
