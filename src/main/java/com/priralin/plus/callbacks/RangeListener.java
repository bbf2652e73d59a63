/*
 * Callback interface that passes a min and max value with a text.
 */
package com.priralin.plus.callbacks;

public interface RangeListener {
    void onRange(int min, int max, String text);
}
