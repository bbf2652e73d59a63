/*
 * Callback interface that passes a single boolean value to its implementer.
 */
package com.priralin.plus.callbacks;

public interface BooleanListener {
    void onBoolean(boolean value);
}
