/*
 * Declares the chatbot view callbacks: OtpPresenter shows a bot reply model after a successful OTP
 * request and an error string otherwise.
 */
package com.priralin.plus.chat.ui;

import com.priralin.plus.model.aquisition.responsemodel.ChatBotResponseModel;
import com.priralin.plus.mvp.BaseView;

public interface ChatBotContract {

    interface ChatBotView extends BaseView {
        void showBotResponse(ChatBotResponseModel response);
        void showBotError(String errorMessage);
    }
}
