/*
 * Loads and saves the user's common settings by sending requests through the TribeServiceApi
 * singleton, with this presenter as the callback, and then reacts to the replies on the view. Each
 * request first shows loading, and each reply or error hides it. Only GET_COMMON_SETTINGS replies
 * and errors reach the view beyond that, so an update reply just clears loading and button state.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.discover.contract.OfferContract;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants.ApiRequest;

public class CommonSettingsPresenter extends BasePresenter<OfferContract.OfferView> implements ValueListener {

    private Context context;

    public CommonSettingsPresenter(Context context) {
        this.context = context;
    }

    public void reload() {
        // Only forwards to the view's onClose; no request is sent.
        view.onClose();
    }

    @Override
    public void onResponse(final ApiRequest requestApi, final Object valueResp) {
        view.hideLoading();
        view.showButtonState(requestApi, false);
        if (valueResp != null) {
            // A reply coded N000 stops here for every request type, after loading and button state
            // have already been reset.
            if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("N000")) return;
        }
        switch (requestApi) {
            case GET_COMMON_SETTINGS:
                if (valueResp != null) {
                    // Hands the raw reply object to the view without casting it; a null reply
                    // shows nothing.
                    view.showOffer(valueResp);
                }
                break;
        }
    }

    @Override
    public void onError(final ApiRequest requestApi, final String message) {
        view.hideLoading();
        switch (requestApi) {

            case GET_COMMON_SETTINGS:
                if (message != null) {
                    // An error message of 400, in any case, re-enables the button so the user can
                    // retry without a dialog; any other message, or a null one, shows the generic
                    // error.
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestApi, true);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                } else DialogHelper.showErrorDialog(context, "something_went_wrong");
                break;
        }
    }

    public void updateCommonSettings(boolean isPushEnabled, boolean isTribePublic, boolean isIncludeBirthDay,
                                     boolean isIncludeMerchantBuKSpends, boolean isPostFeeds) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.UPDATE_COMMON_SETTINGS,
                new JsonFactory(context).buildUpdateCommonSettingsRequest(isPushEnabled, isTribePublic, isIncludeBirthDay,
                        isIncludeMerchantBuKSpends, isPostFeeds), this, null);
    }

    public void fetchCommonSettings() {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_COMMON_SETTINGS,
                new JsonFactory(context).buildCommonSettingsRequest(), this, null);
    }
}
