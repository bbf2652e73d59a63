/*
 * Callback for an item click, passing the position and a string key.
 */
package com.priralin.plus.callbacks;

public interface ItemClickListener {

    void OnItemCLick(int position, String key);
}
