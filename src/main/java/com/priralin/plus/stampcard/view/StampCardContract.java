/*
 * Declares the callbacks StampCardPresenter drives: collect success with the stored card id and
 * source, event data, and error text or colour.
 */
package com.priralin.plus.stampcard.view;

import com.priralin.plus.mvp.BaseView;

public class StampCardContract {
    public interface StampCardView extends BaseView {
        void onCollectSuccess(int cardId,String source);

        void onExclusiveEventsLoaded(Object object);

        void showErrorMessage(String errorMessage, int color);

        void showErrorColor(int errorColor);
    }

}
