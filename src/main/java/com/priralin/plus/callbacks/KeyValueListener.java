/*
 * Callback interface that passes a string key with an untyped Object value.
 */
package com.priralin.plus.callbacks;

public interface KeyValueListener {
    void onKeyValue(String key, Object value);
}
