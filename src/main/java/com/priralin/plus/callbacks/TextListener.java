/*
 * Callback interface that delivers a single string value to its implementer.
 */
package com.priralin.plus.callbacks;

public interface TextListener {
    public void onText(String text);
}
