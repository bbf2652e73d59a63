/*
 * Declares the callbacks a detail screen receives: the detail object, an error with code and
 * payload, typed sections, a fully-redeemed notice, promotion visibility changes, hiding the feed
 * and closing.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

import java.util.List;

public interface DetailContract {
    interface DetailView extends BaseView {
        void showDetail(Object detail);
        void showDetailError(String message, int error, Object data);
        void onClose();
        void showSection(List<?> items, String type);
        void showFullyRedeemedMessage();
        void showPromotionChanged(int visibility, int gone, String warning);
        void hideFeed();
    }
}
