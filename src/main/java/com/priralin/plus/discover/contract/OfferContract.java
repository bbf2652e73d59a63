/*
 * Declares view callbacks for showing an offer object and closing the screen.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface OfferContract {
    interface OfferView extends BaseView {
        void showOffer(Object object);
        void onClose();
    }
}
