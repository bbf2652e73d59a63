/*
 * Adds a pre-issued card. submitCardNumber builds and checks the number, then sends ADD_NEW_CARD
 * through TribeServiceApi with this presenter as listener. onResponse and onError report back
 * through the inherited view. Success stores any award message in AppState and closes. Code 0012
 * saves a token and requests REFRESH_TOKEN, S001 goes to login, and other codes show the server
 * message or a fallback.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.discover.contract.AddCardContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.AddPreIssuedCardModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;

public class AddCardPresenter extends BasePresenter<AddCardContract.AddCardView> implements ValueListener {
    public static final String TAG = AddCardPresenter.class.getSimpleName();

    /**
     * Reaches TribeServiceApi and dialogs; it is cast to Activity for login navigation, so it must
     * be one when S001 arrives.
     */
    private Context context;

    public AddCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(AppConstants.ApiRequest request, Object object) {
        // Runs before any branching, so every response, even an ignored one, leaves the screen
        // idle.
        view.hideLoading();
        view.showButtonState(request, false);

        // N000 stops handling for any request; the cast treats every non-null response as a
        // BaseResponseModel.
        if(object!=null && ((BaseResponseModel)object).getCode().equalsIgnoreCase("N000"))
            return;

        // A null object or another request type does nothing beyond the reset above.
        if(request == AppConstants.ApiRequest.ADD_NEW_CARD && object!=null) {
            final AddPreIssuedCardModel preIssuedCardModel = (AddPreIssuedCardModel) object;
            if (preIssuedCardModel.getCode().equalsIgnoreCase("0000")) {
                if(preIssuedCardModel.getResponse() != null) {
                    if(ValidationUtils.isPresent(preIssuedCardModel.getResponse().getPreIssuedRegistrationAwardMessage())) {
                        AppState.getInstance().setSelectedStoreName(preIssuedCardModel.getResponse().getPreIssuedRegistrationAwardMessage());
                    }
                }
                view.onClose();
            }
            else{
                final BaseResponseModel baseResponseModel = (BaseResponseModel)object;

                // 0012 stores this response's token, then passes null as listener for
                // REFRESH_TOKEN, so the refresh result never reaches onResponse.
                if (baseResponseModel.getCode().equalsIgnoreCase("0012")) {
                    view.showLoading();
                    Prefs.putString("prefs_user_token_no", baseResponseModel.getToken());
                    TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                } else if (baseResponseModel.getCode().equalsIgnoreCase("S001")) {
                    AppUtils.navigateToLogin((Activity) context);
                } else {
                    view.showError(ValidationUtils.isPresent(baseResponseModel.getMessage()) ?
                            baseResponseModel.getMessage() : "something_went_wrong");
                }
            }
        }
    }

    /**
     * Ignores the request type and shows a generic dialog through the Context, not the view.
     */
    @Override
    public void onError(AppConstants.ApiRequest request, String error) {
        view.hideLoading();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * Input "1234 5678 9012" becomes "8105 1234 5678 9012", then "8105123456789012", before
     * isValid16DigitNumber checks it. Empty input or a failed check both reach the single error
     * below.
     */
    public void submitCardNumber(String cardId) {
        if(ValidationUtils.isPresent(cardId)) {
            // Prepend the card prefix and strip all spaces before validating
            cardId = "8105 " + cardId;
            cardId = cardId.trim().replace(" ", "");
            if (ValidationUtils.isValid16DigitNumber(cardId)) {
                view.showLoading();
                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.ADD_NEW_CARD,
                        new JsonFactory(context).buildCardNumberQueryRequest(cardId), this, null);
                return;
            }
        }

        view.showError("Please enter a valid card number.");
    }
}
