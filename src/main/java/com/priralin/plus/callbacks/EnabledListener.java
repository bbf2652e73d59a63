/*
 * Callback interface reporting an enabled or disabled state as a boolean.
 */
package com.priralin.plus.callbacks;

public interface EnabledListener {
    void onEnabled(boolean isEnabled);
}
