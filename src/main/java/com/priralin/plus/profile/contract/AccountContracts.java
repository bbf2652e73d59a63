/*
 * Callbacks AccountPresenter calls to deliver loaded account data or close the view.
 */
package com.priralin.plus.profile.contract;

import com.priralin.plus.mvp.BaseView;

public class AccountContracts {

    public interface AccountView extends BaseView{
        void onAccountInfoLoaded(Object object);
        void onClose();
    }
}
