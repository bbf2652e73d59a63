/*
 * Callback interface that passes an integer id together with a text.
 */
package com.priralin.plus.callbacks;

public interface IdTextListener {
    void onIdText(int id, String text);
}
