/*
 * Declares the contact-us view callbacks. ContactUsPresenter closes the screen on success or
 * dismiss and calls showSendError with 0 and an empty message on every error.
 */
package com.priralin.plus.chat.ui;

import com.priralin.plus.mvp.BaseView;

public interface ContactUsContract {

    interface ContactUsView extends BaseView {
        void showSent();
        void showMessage(String message);
        void showSendError(int seconds, String message);
        void closeScreen();
    }
}
