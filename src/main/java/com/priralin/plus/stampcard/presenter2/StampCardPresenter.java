/*
 * Collects stamp and deals cards, loads exclusive events and sends caller-chosen card requests,
 * reporting results to a StampCardView. collectCard and submitCardRequest store cardId, source and
 * cardNumber before sending, because the shared callbacks need them: a success reports the stored
 * id and source, and the token-retry path rebuilds the request from the stored card number.
 * onResponse and onError switch on the request type and turn response codes into view messages,
 * dialogs or a resend through the private sendRequest.
 */
package com.priralin.plus.stampcard.presenter2;

import android.content.Context;

import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.AddNewStampCardModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.stampcard.view.StampCardContract;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.ntuclink.plus.R;

import org.json.JSONObject;

/**
 * Only one request's state is kept, so a second card request sent before the first answers
 * replaces the values the first response will report.
 */
public class StampCardPresenter extends BasePresenter<StampCardContract.StampCardView> implements ValueListener {

    private Context context;
    private int cardId;
    private String source;
    private String cardNumber;
    /**
     * Passed on only to the invalid-link dialog shown for deals code "7008".
     */
    private TextListener errorHandler;

    public StampCardPresenter(Context context, TextListener errorHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResponse(ApiRequest request, Object object) {
        view.hideLoading();
        // Runs for every response, before the code is known, so the button is reset even when a
        // retry follows.
        view.showButtonState(request, false);
        // A null response enters the switch but every case ignores it, while code "N000" skips the
        // switch altogether.
        if (object == null || !((BaseResponseModel) object).getCode().equalsIgnoreCase("N000")) {
            switch (request) {
                case COLLECT_STAMP_CARD:
                    if (object != null) {
                        BaseResponseModel baseResponseModel = (BaseResponseModel) object;
                        if (baseResponseModel.getCode().equalsIgnoreCase("7026")) {
                            DialogHelper.showPincodeDisabledDialog(context);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("0000")) {
                            view.onCollectSuccess(cardId, source);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7032")) {
                            view.showErrorColor(R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("5000")) {
                            view.showErrorMessage(context.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("5001")) {
                            view.showErrorMessage(context.getResources().getString(R.string.technical_error), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7028")) {
                            view.showErrorMessage(context.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7024")) {
                            view.showErrorMessage(context.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7025")) {
                            view.showErrorMessage(context.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                        } else {
                            // The cast assumes the service returns AddNewStampCardModel for this
                            // request; any other BaseResponseModel subtype reaching this branch
                            // would throw here.
                            AddNewStampCardModel addNewStampCardModel = (AddNewStampCardModel) object;
                            // The retry rebuilds the body from the stored cardNumber and goes
                            // through sendRequest, which saves the new token first; if the retry
                            // also returns "0012" it is sent again the same way.
                            if (addNewStampCardModel.getCode().equalsIgnoreCase("0012")) {
                                // token expired: retry with the returned token
                                sendRequest(ApiRequest.COLLECT_STAMP_CARD, new JsonFactory(context).buildIdQueryRequest(cardNumber), addNewStampCardModel.getToken());
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        }
                    }
                    break;
                // Same shape as the stamp case, but "7005" shows the pincode-disabled dialog,
                // "7009" goes to ErrorMessageFactory and "7008" shows the invalid-link dialog;
                // codes "7028", "7024" and "7025" are not matched here and fall to the cast.
                case COLLECT_DEALS_CARD:
                    if (object != null) {
                        BaseResponseModel baseResponseModel = (BaseResponseModel) object;
                        if (baseResponseModel.getCode().equalsIgnoreCase("7005")) {
                            DialogHelper.showPincodeDisabledDialog(context);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7009")) {
                            ErrorMessageFactory.getInstance(context).showError(context, "7009");
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("0000")) {
                            view.onCollectSuccess(cardId, source);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7032")) {
                            view.showErrorColor(R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("5000")) {
                            view.showErrorMessage(context.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("5001")) {
                            view.showErrorMessage(context.getResources().getString(R.string.technical_error), R.color.error_msg);
                        } else if (baseResponseModel.getCode().equalsIgnoreCase("7008")) {
                            DialogHelper.showInvalidLinkDialog(context, errorHandler);
                        } else {
                            AddNewStampCardModel addNewStampCardModel = (AddNewStampCardModel) object;
                            if (addNewStampCardModel.getCode().equalsIgnoreCase("0012")) {
                                // token expired: retry with the returned token
                                sendRequest(ApiRequest.COLLECT_DEALS_CARD,
                                        new JsonFactory(context).buildIdQueryRequest(cardNumber), addNewStampCardModel.getToken());
                            } else {
                                DialogHelper.showErrorDialog(context, "something_went_wrong");
                            }
                        }
                    }
                    break;
                case EXCLUSIVE_EVENTS:
                    // Only code "0000" reaches the view, which receives the raw response object;
                    // other codes show nothing.
                    if (object != null && ((BaseResponseModel) object).getCode().equalsIgnoreCase("0000")) {
                        view.onExclusiveEventsLoaded(object);
                    }
                    break;
                // Reports success with the cardId and source stored by the most recent collectCard
                // or submitCardRequest call.
                case SAVE_PROMOTIOIN:
                    if (object != null) {
                        if (((BaseResponseModel) object).getCode().equalsIgnoreCase("0000")) {
                            view.onCollectSuccess(cardId, source);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(ApiRequest request, String message) {
        view.hideLoading();
        // Only the two collect requests and GET_GSS_DETAIL act beyond hiding the loader: "400"
        // passes true to showButtonState, and any other message, null included, shows the generic
        // dialog; all other request types only hide the loader.
        switch (request) {
            case COLLECT_STAMP_CARD:
                if (message != null && message.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case COLLECT_DEALS_CARD:
                if (message != null && message.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case GET_GSS_DETAIL:
                if (message != null && message.equalsIgnoreCase("400")) {
                    view.showButtonState(request, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Source must be non-null; "stamp_button" and "deals_button", matched ignoring case, pick the
     * request type, and any other value sends no request.
     */
    public void collectCard(int cardId, String source, String cardNumber) {
        view.showLoading();
        this.cardId = cardId;
        this.cardNumber = cardNumber;
        this.source = source;
        if (source.equalsIgnoreCase("stamp_button")) {
            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.COLLECT_STAMP_CARD,
                    new JsonFactory(context).buildIdQueryRequest(cardNumber), this, null);
        } else if (source.equalsIgnoreCase("deals_button")) {
            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.COLLECT_DEALS_CARD,
                    new JsonFactory(context).buildIdQueryRequest(cardNumber), this, null);
        }
    }

    /**
     * Leaves cardId, source and cardNumber as they are, so they keep the values of the last card
     * request.
     */
    public void fetchExclusiveEvents(String eventId) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.EXCLUSIVE_EVENTS,
                new JsonFactory(context).buildEventRequest(eventId, context), this, null);
    }

    /**
     * This method does not call showLoading, but onResponse still hides it. The request type
     * is chosen by the caller, and its response goes through the same switch.
     */
    public void submitCardRequest(int cardId, String source, String cardNumber, String deviceId, String deviceModel, ApiRequest apiRequest) {
        this.cardId = cardId;
        this.cardNumber = cardNumber;
        this.source = source;
        TribeServiceApi.getInstance(context).sendRequest(apiRequest,
                new JsonFactory(context).buildEndpointRequest(cardNumber, deviceModel, deviceId), this, null);
    }

    /**
     * Stores the token under the same preference key the DOB flow uses, then resends with this
     * presenter as listener so the retry's response comes back through onResponse.
     */
    private void sendRequest(ApiRequest request, JSONObject json, String token) {
        view.showLoading();
        Prefs.putString("prefs_user_token_no", token);
        (TribeServiceApi.getInstance(context)).sendRequest(request, json, this, null);
    }

}
