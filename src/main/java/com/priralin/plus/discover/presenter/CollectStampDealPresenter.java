/*
 * Sends stamp-card and deal collection, promotion saving and deal-init requests through
 * TribeServiceApi, always with this presenter as the callback, and turns each reply's code into
 * view updates or dialogs. collect, submitCard and scheduleDealInit each store their inputs in
 * fields before sending, and onResponse reads them back: index and buttonType go into the success
 * message, while the card and deal ids rebuild the request body when a reply with code "0012"
 * causes a retry. That reply's token is saved to Prefs before the resend. The fields must
 * therefore be set by the matching call before its reply arrives.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.AddNewStampCardModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.StampCardResponseBaseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.FeatureContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.ntuclink.plus.R;

import org.json.JSONObject;

/**
 * Presenter for collecting stamp cards and deals, saving promotions and starting deal
 * transactions; it is the callback for every request it sends, so onResponse tells them apart by
 * ApiRequest.
 */
public class CollectStampDealPresenter extends BasePresenter<FeatureContract.FeatureView> implements ValueListener {
    /**
     * Used to reach TribeServiceApi, build request bodies, read string resources and show dialogs.
     */
    private Context context;
    /**
     * Handed to the invalid-link dialog for both collect request types.
     */
    private TextListener listener;

    /**
     * The promotion values from the last submitCard call, kept so a "0012" reply to
     * SAVE_PROMOTIOIN can rebuild the same body; they start empty until submitCard runs.
     */
    private String promoCode = "";
    private String cardNo = "";
    private String serialNo = "";
    /**
     * Position and button label from the last collect call, passed back to showFeatureMessage when
     * a collect or save-promotion reply succeeds.
     */
    private int index;
    private String buttonType;
    /**
     * Ids from the last scheduleDealInit call, reused to rebuild the deal-init body on a "0012"
     * retry.
     */
    private String merchantId, dealId, stampId, outletId;

    public CollectStampDealPresenter(Context context, TextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Records position and label before sending so the success branch can name the tapped item.
     * The label is compared ignoring case, so "Stamp_Button" also sends COLLECT_STAMP_CARD; any
     * label other than the two known ones returns without a request.
     */
    public void collect(int position, String tclClick, String appId) {
        view.showLoading();
        index = position;
        buttonType = tclClick;
        if (tclClick.equalsIgnoreCase("stamp_button")) {
            // Both collect types send the same id-query body built from appId; only the ApiRequest
            // differs, and that picks the branch in onResponse.
            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.COLLECT_STAMP_CARD, new JsonFactory(context).buildIdQueryRequest(appId), this, null);
        } else if (tclClick.equalsIgnoreCase("deals_button")) {
            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.COLLECT_DEALS_CARD, new JsonFactory(context).buildIdQueryRequest(appId), this, null);
        } else {
            return;
        }
    }

    /**
     * The caller chooses the ApiRequest, but onResponse only acts on SAVE_PROMOTIOIN among the
     * types this sends. The fields are stored first so a retry rebuilds the same body.
     */
    public void submitCard(int featureType, String cardNo, String serialNo, String promoCode, ApiRequest request) {

        this.promoCode = promoCode;
        this.cardNo = cardNo;
        this.serialNo = serialNo;
        TribeServiceApi.getInstance(context).sendRequest(request, new JsonFactory(context).buildPromotionDetailRequest(cardNo, promoCode, serialNo), this, null);
    }

    @Override
    public void onResponse(ApiRequest request, Object response) {
        // Loading is hidden and the button state reset for every reply, before any code check.
        // That includes "N000" and null replies, which return with no further change. The casts
        // assume each reply model is a BaseResponseModel.
        view.hideLoading();
        view.showButtonState(request, false);
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000"))
            return;
        if (response == null) {
            return;
        }
        switch (request) {

            case DEAL_INIT_TRANSACTION:
                // On "0000", a detail status of "0" closes the view and any other status shows the
                // feature error. In both cases showFeatureDetail runs afterwards with the same
                // detail.
                if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                    FeaturePartnerDetailResponseModel featurePartnerDetailResponseModel = (FeaturePartnerDetailResponseModel) response;
                    if (featurePartnerDetailResponseModel.getResponse().getStatus().equalsIgnoreCase("0"))
                        view.onClose();
                    else
                        view.onFeatureError();
                    view.showFeatureDetail(featurePartnerDetailResponseModel.getResponse());
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                    // The body is rebuilt from the ids stored by scheduleDealInit, with the same
                    // "0" last argument as initDealTransaction, so the retry matches the first
                    // send.
                    saveTokenAndRetry(request, new JsonFactory(context).createDealInitRequest(context, merchantId, dealId, stampId, outletId,"0"), ((BaseResponseModel) response).getToken());
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            // Codes are tested in order and the first match wins; a code matching none of them
            // shows the generic error dialog. A "0012" reply here matches the empty branch, so it
            // shows nothing and is not resent.
            case COLLECT_STAMP_CARD:
                if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7026")) {
                    DialogHelper.showPincodeDisabledDialog(context);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                    // Uses the index and label stored by the collect call that sent this request.
                    view.showFeatureMessage(index, buttonType);
                    view.hideFeature();
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")) {
                    view.showFeatureCode(R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5000")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5001")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.technical_error), R.color.error_msg);
                }
                else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7028")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.stamp_expired), R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7024")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.stamp_already_in_reward), R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7025")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.stamp_not_in_reward), R.color.error_msg);
                } else if (((AddNewStampCardModel) response).getCode().equalsIgnoreCase("0012")) {
                    // Expired token: this request is not retried
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7021")) {
                    DialogHelper.showInvalidLinkDialog(context, listener);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            // Deal collection uses its own code set: "7005" for the pincode dialog, "7009" through
            // ErrorMessageFactory, and "7008" or "7003" for the invalid-link dialog. It has no
            // "0012" branch, so such a reply falls to the generic error dialog.
            case COLLECT_DEALS_CARD:
                if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7005")) {
                    DialogHelper.showPincodeDisabledDialog(context);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7009")) {
                    ErrorMessageFactory.getInstance(context).showError(context, "7009");
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                    view.showFeatureMessage(index, buttonType);
                    view.hideFeature();
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7032")) {
                    view.showFeatureCode(R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5000")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.internal_server_error), R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("5001")) {
                    view.showFeatureStatus(context.getResources().getString(R.string.technical_error), R.color.error_msg);
                } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("7008") || ((BaseResponseModel) response).getCode().equalsIgnoreCase("7003")) {
                    DialogHelper.showInvalidLinkDialog(context, listener);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }


                break;
            case SAVE_PROMOTIOIN:
                if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                    // submitCard does not set index or buttonType, so this success message uses
                    // the values from the most recent collect call.
                    view.showFeatureMessage(index, buttonType);
                    view.hideFeature();
                } else if (((StampCardResponseBaseModel) response).getCode().equalsIgnoreCase("0012")) {
                    // Rebuilt from cardNo, promoCode and serialNo stored by submitCard.
                    saveTokenAndRetry(request, new JsonFactory(context).buildPromotionDetailRequest(cardNo, promoCode, serialNo), ((BaseResponseModel) response).getToken());
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

            // Replies to any other request type are dropped after loading is hidden.
            default:
                break;
        }
    }

    /**
     * A "400" code only re-enables the button through showButtonState(request, true). Every other
     * code, including null, shows the generic error dialog, because the last two branches do the
     * same thing.
     */
    @Override
    public void onError(ApiRequest request, String responseCode) {
        view.hideLoading();
        if (responseCode != null && responseCode.equalsIgnoreCase("400")) {
            view.showButtonState(request, true);

        } else if (responseCode != null) {

            DialogHelper.showErrorDialog(context, "something_went_wrong");
        } else
            DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    // Stores the refreshed token and sends the request again
    private void saveTokenAndRetry(ApiRequest request, JSONObject jsonObject, String token) {
        // Loading is shown again because onResponse hid it before calling here; the stored token is
        // replaced before the resend so the new request carries it.
        view.showLoading();
        Prefs.putString("prefs_user_token_no", token);
        // Because this presenter is the callback again, the retry's reply returns through
        // onResponse. Each further "0012" reply triggers another save and resend, with no count
        // kept.
        TribeServiceApi.getInstance(context).sendRequest(request, jsonObject, this, null);
    }

    /**
     * Shows loading at once, stores the ids for a later retry, then posts the send to the main
     * looper after 1000 ms. Calling it again within that second posts a second send, and the
     * fields keep only the latest ids.
     */
    public void scheduleDealInit(String merchantId, String dealId, String stampId, String outletId) {
        view.showLoading();
        this.merchantId = merchantId;
        this.dealId = dealId;
        this.stampId = stampId;
        this.outletId = outletId;

        new Handler(Looper.getMainLooper()).postDelayed(() ->
                initDealTransaction(merchantId, dealId, stampId, outletId), 1000);
    }

    private void initDealTransaction(String merchantId, String dealId, String stampId, String outletId) {
        // The final "0" argument must stay in step with the one used when onResponse rebuilds this
        // body for a retry.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.DEAL_INIT_TRANSACTION, new JsonFactory(context).createDealInitRequest(context, merchantId, dealId, stampId, outletId,"0"), this, null);
    }
}
