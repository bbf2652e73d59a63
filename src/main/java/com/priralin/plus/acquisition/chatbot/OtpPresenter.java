/*
 * Requests an OTP for a mobile number typed into the chatbot and passes the bot's reply to the
 * view. requestOtp checks the network, then validates the number, then records it as pending and
 * sends the request with this presenter as the listener. onResponse saves the number in AppState
 * only when the server answers "0000", then shows the bot response. Any failure is shown as a bot
 * error.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Activity;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.ChatBotResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.OnBoardingBaseResponse;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.chat.ui.ChatBotContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.NetworkUtils;
import com.ntuclink.plus.R;

public class OtpPresenter extends BasePresenter<ChatBotContract.ChatBotView> implements ValueListener {
    private String tag = getClass().getName();
    private Activity activity;
    /**
     * Holds the number from the last accepted request until a successful reply copies it into
     * AppState.
     */
    private String mobileNumber;

    public OtpPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AppConstants.ApiRequest taskType, Object response) {

        try {
            view.hideLoading();
            // A "N000" code stops handling once loading is hidden.
            if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
                return;
            }
            // Only an OnBoardingBaseResponse for the OTP task is handled. Any other code shows the
            // server's message as a bot error.
            if (response != null && taskType == AppConstants.ApiRequest.GET_MOBILE_OTP && response instanceof OnBoardingBaseResponse) {
                if (((OnBoardingBaseResponse) response).getCode().equalsIgnoreCase("0000")) {
                    AppState.getInstance().setMobileNumber(mobileNumber);
                    ChatBotResponseModel chatBotResponse = ((OnBoardingBaseResponse) response).getResponse().getChatBootresponse();
                    view.showBotResponse(chatBotResponse);
                } else {
                    view.showBotError(((OnBoardingBaseResponse) response).getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.logWarning(tag, ex.getMessage());
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest taskType, String errorMessage) {
        view.hideLoading();
        // The raw error string goes straight to the chat as a bot error.
        view.showBotError(errorMessage);
    }

    public void requestOtp(String mobileNo) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showBotError(activity.getResources().getString(R.string.error_no_internet));
            return;
        }
        // The trimmed length must be at least 8, but the leading digit is checked on the untrimmed
        // text. For example, "91234567" passes, " 91234567" fails the prefix check, and "81234"
        // fails the length check.
        if (mobileNo.trim().length() < 8 || !(mobileNo.startsWith("8") || mobileNo.startsWith("9"))) {
            view.showBotError(activity.getResources().getString(R.string.enter_valid_mobile_no));
        } else {
            this.mobileNumber = mobileNo;
            view.showLoading();
            // The number is stored as pending before the request goes out, so it is recorded even
            // if the request fails.
            AppState.getInstance().setPendingMobile(mobileNo);
            TribeServiceApi.getInstance(activity).sendRequest(AppConstants.ApiRequest.GET_MOBILE_OTP, new JsonFactory(activity).buildResendOtpRequest(mobileNo, 0), this, null);
        }
    }
}
