/*
 * Sends the contact-us form as a multipart request with an optional bitmap and turns the server
 * reply into view updates. sendContactUs shows loading and registers this presenter as the
 * listener, so the result arrives later in onResponse or onError. Both callbacks hide loading
 * first, then either close the screen after the thanks dialog or show an error dialog. The view
 * must be set through setView before any call, since every method uses it unchecked.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Activity;
import android.graphics.Bitmap;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.chat.ui.ContactUsContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;

public class ContactUsPresenter extends BasePresenter<ContactUsContract.ContactUsView> implements ValueListener {

    private Activity activity;

    public ContactUsPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AppConstants.ApiRequest taskType, Object response) {
        view.hideLoading();
        view.showButtonState(taskType, false);
        // A "N000" code ends handling right here, after loading is hidden and the button state is
        // set with reset false, so no dialog is shown.
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
            return;
        }
        // Only the send-message task is acted on. Code "0000" shows the thanks dialog through the
        // shared NotifyModel listener and then closes the screen. Any other code shows the generic
        // error dialog.
        if (taskType == AppConstants.ApiRequest.SEND_CONTACT_US_MESSAGE && response != null && response instanceof BaseResponseModel) {
            if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                NotifyModel.getInstance().getListener().showThanksDialog();
                view.closeScreen();
            } else {
                DialogHelper.showErrorDialog(activity, "something_went_wrong");
            }
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest taskType, String errorMessage) {
        view.hideLoading();
        // This runs on every error, before the branch below picks the next step.
        view.showSendError(0, "");
        //Setting error message 400 and calling error interface for handling UI
        if (errorMessage != null && errorMessage.equalsIgnoreCase("400")) {
            view.showButtonState(taskType, true);
        } else {
            DialogHelper.showErrorDialog(activity, "something_went_wrong");
        }
    }

    public void dismiss() {
        view.closeScreen();
    }

    public void showMessage(String error) {
        view.showMessage(error);
    }

    public void sendContactUs(String firstName, String email, String mobileNumber, String message, String topic, Bitmap bitmapImage, String fileName) {
        view.showLoading();
        // The request body gets an empty string as its last field. The presenter passes itself as
        // the callback, so the reply comes back through onResponse or onError.
        TribeServiceApi.getInstance(activity).executeWithBitmap(AppConstants.ApiRequest.SEND_CONTACT_US_MESSAGE, new JsonFactory(activity).buildContactUsRequest(firstName, email, mobileNumber, message, topic, ""), this, bitmapImage, "0", fileName);
    }

    public void onDone() {
        view.showSent();
    }
}
