/*
 * Declares the splash destinations SplashPresenter picks from after its permission check and its
 * config reply.
 */
package com.priralin.plus.chat.ui;

import com.priralin.plus.mvp.BaseView;

public interface SplashContract {

    interface SplashView extends BaseView {
        void showConfigLoaded();
        void showConfigError(String value);
        void openLoginScreen();
        void openOnboardingScreen();
        void openHomeScreen();
        void showUpdateRequired();
    }
}
