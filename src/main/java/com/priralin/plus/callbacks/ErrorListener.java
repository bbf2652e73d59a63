/*
 * Callback interface that delivers an error message as a string.
 */
package com.priralin.plus.callbacks;

public interface ErrorListener {
    void onError(String error);
}
