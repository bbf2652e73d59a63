/*
 * Collects stamp or deals cards and loads artbox event detail through the TribeServiceApi
 * singleton, reporting results to the attached StampCardView. Before sending, collectCard records
 * the card position and button type in fields. On a 0000 reply, onResponse reads them back to tell
 * the view which card changed, so a second collectCard call made before the first reply overwrites
 * them. onResponse maps each response code to a dialog, a coloured error message or a state
 * update. onError handles transport failures for each request type.
 */
package com.priralin.plus.stampcard.presenter;

import android.content.Context;

import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.stampcard.contract.StampCardContracts;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.ntuclink.plus.R;

public class StampCardPresenter extends BasePresenter<StampCardContracts.StampCardView> implements
        ValueListener {

    private Context context;
    /**
     * Passed to DialogHelper.showInvalidLinkDialog when a deals collect returns 7008, and not used
     * for anything else.
     */
    private TextListener errorHandler;
    /**
     * Position from the latest collectCard call, read back only when a collect reply succeeds.
     */
    private int cardPosition;
    private String buttonType;
    public StampCardPresenter(Context context,TextListener textListener){
        this.context = context;
        errorHandler = textListener;
    }

    /**
     * Collect stamp card/deals card
     *
     * @param cardPosition position of the card item
     * @param type         type whether stamp card or deals card
     * @param strId        id of this card
     */
    public void collectCard(int cardPosition, String type, String strId) {
        // Loading is shown and the position and type are stored before the type is checked.
        view.showLoading();
        this.cardPosition = cardPosition;
        this.buttonType = type;
        ApiRequest apiRequest;
        // Only "stamp_button" and "deals_button", in any letter case, map to a request, so
        // collectCard(3, "Stamp_Button", id) selects COLLECT_STAMP_CARD, and any other type sends
        // nothing.
        if (type.equalsIgnoreCase("stamp_button")) {
            apiRequest = ApiRequest.COLLECT_STAMP_CARD;
        } else if (type.equalsIgnoreCase("deals_button")) {
            apiRequest = ApiRequest.COLLECT_DEALS_CARD;
        } else {
            return;
        }
        // The card id goes into the id-query JSON, and the chosen request type decides which
        // onResponse branch handles the reply.
        TribeServiceApi.getInstance(context).sendRequest(apiRequest,
                new JsonFactory(context).buildIdQueryRequest(strId), this, null);
    }

    @Override
    public void onResponse(ApiRequest apiRequest, Object success) {
        view.hideLoading();
        view.showButtonState(apiRequest, false);
        // A reply whose code equals N000, ignoring case, ends handling after loading and button
        // state are reset.
        if (success != null && ((BaseResponseModel) success).getCode()
                .equalsIgnoreCase("N000")) {
            return;
        }
        switch (apiRequest) {
            case COLLECT_STAMP_CARD:
                if (success != null) {
                    // For stamp cards, 7026 shows the pincode-disabled dialog, and 7032 only
                    // changes colour through showErrorColor with no text. 5000, 5001, 7028, 7024
                    // and 7025 each show their own string resource in the error_msg colour, and
                    // any other code shows the generic dialog.
                    if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7026")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "0000")) {
                        // For example, after collectCard(3, "stamp_button", id), a 0000 reply
                        // calls updateCardState(3, "stamp_button") and then onClose, using the
                        // fields stored by the most recent collectCard call.
                        view.updateCardState(cardPosition, buttonType);
                        view.onClose();
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7032")) {
                        view.showErrorColor(R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "5000")) {
                        view.showError(context.getResources()
                                .getString(R.string.internal_server_error), R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "5001")) {
                        view.showError(
                                context.getResources().getString(R.string.technical_error),
                                R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7028")) {
                        view.showError(
                                context.getResources().getString(R.string.stamp_expired),
                                R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7024")) {
                        view.showError(context.getResources()
                                        .getString(R.string.stamp_already_in_reward),
                                R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7025")) {
                        view.showError(
                                context.getResources().getString(R.string.stamp_not_in_reward),
                                R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7026")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                }

                break;
            case COLLECT_DEALS_CARD:
                if (success != null) {
                    // Deals cards use a different code set. 7005 shows the pincode-disabled
                    // dialog, 7009 leaves the message to ErrorMessageFactory, and 7008 shows the
                    // invalid-link dialog wired to errorHandler. 0000, 7032, 5000 and 5001 behave
                    // as they do for stamp cards.
                    if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7005")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7009")) {
                        ErrorMessageFactory.getInstance(context).showError(context,
                                "7009");
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "0000")) {
                        view.updateCardState(cardPosition, buttonType);
                        view.onClose();
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7032")) {
                        view.showErrorColor(R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "5000")) {
                        view.showError(context.getResources()
                                .getString(R.string.internal_server_error), R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "5001")) {
                        view.showError(
                                context.getResources().getString(R.string.technical_error),
                                R.color.error_msg);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7008")) {
                        DialogHelper.showInvalidLinkDialog(context, errorHandler);
                    } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase(
                            "7005")) {
                        DialogHelper.showPincodeDisabledDialog(context);
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                }

                break;
            case GET_ARTBOX_DETAIL:
                // Only a 0000 reply reaches the view, and a null reply or any other code produces
                // no callback beyond the reset above.
                if (success != null && ((BaseResponseModel) success).getCode().equalsIgnoreCase(
                        "0000")) {
                    view.onArtboxDetailLoaded(success);
                }
                break;
        }
    }

    @Override
    public void onError(ApiRequest apiRequest, String failMessage) {
        // Only these three request types call hideLoading, each inside its own case. A "400"
        // message re-enables the button, and anything else, including null, shows the generic
        // dialog.
        switch (apiRequest) {
            case COLLECT_STAMP_CARD:
                view.hideLoading();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_DEALS_CARD:
                view.hideLoading();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case GET_ARTBOX_DETAIL:
                view.hideLoading();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
        }
    }

    /**
     * Runs independently of collectCard and leaves cardPosition and buttonType untouched; the
     * context goes both to JsonFactory and to buildEventRequest.
     */
    public void loadArtboxDetail(String eventId) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(
                ApiRequest.GET_ARTBOX_DETAIL,
                new JsonFactory(context).buildEventRequest(eventId, context), this, null);
    }
}
