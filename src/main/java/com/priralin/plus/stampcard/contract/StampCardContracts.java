/*
 * Callbacks StampCardPresenter calls to show artbox detail, mark a collected card by position and
 * type, show error text or colour resources, or close.
 */
package com.priralin.plus.stampcard.contract;

import com.priralin.plus.mvp.BaseView;

public class StampCardContracts {

    public interface StampCardView extends BaseView {
        void onArtboxDetailLoaded(Object object);

        void updateCardState(int cardPosition,String type);

        void showError(String error, int color);

        void showErrorColor(int color);

        void onClose();
    }
}
