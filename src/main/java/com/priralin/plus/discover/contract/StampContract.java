/*
 * Declares one view callback signalling that a stamp was added.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface StampContract {
    interface StampView extends BaseView {
        void onStampAdded();
    }
}
