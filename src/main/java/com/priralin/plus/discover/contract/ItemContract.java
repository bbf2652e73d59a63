/*
 * Declares view callbacks for an item screen: showing a message string and closing.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface ItemContract {
    interface ItemView extends BaseView {
        void showItemMessage(String message);
        void onClose();
    }
}
