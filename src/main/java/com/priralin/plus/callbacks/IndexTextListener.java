/*
 * Callback interface that passes an integer index together with a text.
 */
package com.priralin.plus.callbacks;

public interface IndexTextListener {
    void onIndexText(int index, String text);
}
