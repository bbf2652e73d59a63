/*
 * Item-click callback with an added method carrying position, id and text.
 */
package com.priralin.plus.callbacks;

public interface PositionItemClickListener extends ItemClickListener {
    void onPositionItemClick(int position, int id, String text);

}
