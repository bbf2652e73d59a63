package com.priralin.plus.chat.ui;

import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.util.AppConstants;

public interface ChatContract {

    /**
     * Callbacks the chat screen exposes to its presenter for messages, input and errors.
     */
    interface ChatView extends BaseView {
        void addMessage(Message message);
        void showMessages(int inputType, Message msg, String nextId);
        void setMaxLength(int maxLength);
        void showFieldError(AppConstants.OnboardingStep step, String error);
        void showOtpSent();
        void clearInput();
        void enableSend();
    }
}
