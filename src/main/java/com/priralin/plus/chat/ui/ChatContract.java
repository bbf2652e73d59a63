package com.priralin.plus.chat.ui;

import com.priralin.plus.model.aquisition.Message;
import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.util.AppConstants;

public interface ChatContract {

    /**
     * Callbacks the chat screen exposes to its presenter for messages, uploads and form state.
     */
    interface ChatView extends BaseView {
        void addMessage(Message message);
        void showMessages(int currentAccount, Message msg, String nextId);
        void setMaxLength(int maxLength);
        void showUploadResult(AppConstants.OnboardingStep step, String url);
        void showSubmitSuccess();
        void clearAttachment();
        void resetForm();
    }
}
