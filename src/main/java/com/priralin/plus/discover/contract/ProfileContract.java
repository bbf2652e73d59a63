/*
 * Declares view callbacks for a profile screen: showing the profile and an extra object, an error
 * message, cancel and close.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

public interface ProfileContract {
    interface ProfileView extends BaseView {
        void onProfileCancel();
        void showProfileError(String message);
        void onClose();
        void showProfile(Object object);
        void showProfileExtra(Object object);
    }
}
