/*
 * Callbacks UserProfilePresenter calls on its view for profile loading, postal code lookup, update
 * outcomes, network errors, token expiry and closing, with results passed as untyped Object.
 */
package com.priralin.plus.profile.contract;

import com.priralin.plus.mvp.BaseView;

public class UserProfileContracts {

    public interface UserProfileView extends BaseView{
        void onProfileLoaded(Object object);
        void onUpdateRejected(Object object);
        void onUpdateSuccess();
        void onUpdateFailed();
        void onPostalCodeLoaded(Object object);
        void onUpdateCompleted();
        void onNetworkError();
        void onClose();
        void onTokenExpired();
    }
}
