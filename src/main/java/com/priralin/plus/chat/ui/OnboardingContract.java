/*
 * Declares the callbacks for an onboarding chat screen: appending a message, moving to the next
 * step with its message and a URL, offering a retry, confirming that an OTP was sent, and showing
 * a field error tied to a step.
 */
package com.priralin.plus.chat.ui;

import com.priralin.plus.model.aquisition.NewMessage;
import com.priralin.plus.model.aquisition.responsemodel.NextMsg;
import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.util.AppConstants;

public interface OnboardingContract {

    interface OnboardingView extends BaseView {
        void addMessage(NewMessage message);
        void showNextStep(int step, NextMsg nextMsg, String url);
        void showRetry();
        void showOtpSent();
        void showFieldError(AppConstants.OnboardingStep step, String error);
    }
}
