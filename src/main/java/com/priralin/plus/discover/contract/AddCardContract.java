/*
 * Declares the callbacks a presenter uses to drive the add-card screen.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface AddCardContract {
    interface AddCardView extends BaseView {
        void onClose();
    }
}
