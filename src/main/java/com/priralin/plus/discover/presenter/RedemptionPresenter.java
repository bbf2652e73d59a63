/*
 * Drives a partner redemption and payment flow. Each public method except reportEchossFailure
 * shows loading, builds a JSON body with JsonFactory and sends one request through TribeServiceApi
 * with this presenter as listener; onResponse and onError then map the reply code to view calls
 * and analytics. Fields carry state between calls: fetchEbData and confirmPayment record the
 * voucher and deal, confirmPayment keeps the confirmation body that requestPayment later embeds,
 * and requestPayment records the business type and tracking options that are read when the PAYMENT
 * reply arrives. The expected order is partner description, EB data, payment confirmation, then
 * payment; calling requestPayment before confirmPayment sends it with paymentJson still null.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.discover.contract.PartnerContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.EbDataModel;
import com.priralin.plus.model.discover.responsemodel.EbDataResponseModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailResponseModel;
import com.priralin.plus.model.discover.responsemodel.PaymentModelResponse;
import com.priralin.plus.model.discover.responsemodel.VoucherDetailModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants.ApiRequest;

import org.json.JSONObject;

public class RedemptionPresenter extends BasePresenter<PartnerContract.PartnerView> implements ValueListener {

    private final Context context;
    private String tag = RedemptionPresenter.class.getSimpleName();
    /**
     * Confirmation request body built in confirmPayment and reused by requestPayment; it is null
     * until confirmPayment has run.
     */
    private JSONObject paymentJson;
    /**
     * Holds the voucher id from fetchEbData, then the selected voucher's merchant id from
     * confirmPayment; it is passed to PurchaseFlowTracker.
     */
    private String redemptionCode = "";
    /**
     * Set from the partner title when EARN_BURN_PARTNER_DESC succeeds; it stays empty if that
     * request fails.
     */
    private String merchantName = "";
    private String dealId = "";
    private String trackingLabel = "";
    private String voucherTitle = "";
    private String voucherSubtitle = "";
    /**
     * String form of the business type given to requestPayment; the value "1" switches the
     * pin-tracking labels to chopped_success and chopped_error.
     */
    private String paymentType = "";
    private String dealName = "";
    private boolean isSecondaryFlow = false;
    /**
     * When false, tracking calls send an empty string in place of the deal id.
     */
    private boolean includeDealId = false;

    public RedemptionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(final ApiRequest requestApi, final Object valueResp) {
        view.hideLoading();
        view.showButtonState(requestApi, false);
        // responses with code N000 are ignored
        if (valueResp != null) {
            // The cast assumes that every non-null reply is a BaseResponseModel; loading and
            // button state are reset before this check.
            if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("N000")) return;
        }
        switch (requestApi) {
            case GET_EB_DATA:
                if (valueResp != null) {
                    // Only 0000 shows the EB data. EB11 shows the server message, and every other
                    // code, including EB01, 1000 and 0012, ends in the expired-transaction action.
                    if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000")) {
                        view.showEbData(((EbDataResponseModel) valueResp).getResponse());
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB11")) {
                        view.showError(((BaseResponseModel) valueResp).getMessage());
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB01") || ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("1000")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0012")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    } else {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    }
                } else {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
            case PAYMENT_CONFIRMATION:
                if (valueResp != null) {
                    // Only 0000 opens the partner dialog; 0012 and any other code show the expired
                    // action.
                    if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000")) {
                        // Uses the voucher title, status and deal id captured by confirmPayment,
                        // then keeps a partner loading indicator on while the dialog is shown.
                        view.showPartnerDialog(voucherTitle, voucherSubtitle, dealId);
                        view.showPartnerLoading();
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0012")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    } else {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    }
                } else {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
            case PAYMENT:
                if (valueResp != null) {
                    // The three success codes differ only in the two flags given to showPayment:
                    // 0000 gives true,true, EB14 gives false,true and EB15 gives true,false. All
                    // three are tracked as a correct pin.
                    if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000")) {
                        view.showPayment(true, true, ((PaymentModelResponse) valueResp).getResponse());
                        trackPinEntry("", "entered_pin_correct", dealId, "deal", dealName);
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB14")) {
                        trackPinEntry("", "entered_pin_correct", dealId, "deal", dealName);
                        view.showPayment(false, true, ((PaymentModelResponse) valueResp).getResponse());
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB15")) {
                        trackPinEntry("", "entered_pin_correct", dealId, "deal", dealName);
                        view.showPayment(true, false, ((PaymentModelResponse) valueResp).getResponse());
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("4001")) {
                        // Only 4001 counts as a wrong pin. The server message is both tracked,
                        // lowercased in trackPinEntry, and passed to the view with the key 4001.
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_incorrect", dealId, "deal", dealName);
                        view.showPartnerAction(((BaseResponseModel) valueResp).getMessage(), requestApi, "4001");
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0012") ||
                            ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("1000")) {
                        // Expired, cancelled and unknown codes still log entered_pin_correct, so
                        // the analytics distinguish only the 4001 case.
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_correct", dealId, "deal", dealName);
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("7005") ||
                            ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB999") ||
                            ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB012")) {
                        // 7005, EB999 and EB012 share the cancelled action; EB01 maps to expired,
                        // and 7014 gets its own key.
                        view.showPartnerAction("", requestApi, "payment_transaction_cancled");
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_correct", dealId, "deal", dealName);
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB01")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_correct", dealId, "deal", dealName);
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("7014")) {
                        view.showPartnerAction("", requestApi, "7014");
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_correct", dealId, "deal", dealName);
                    } else {
                        view.showPartnerAction("", requestApi, "payment_transaction_cancled");
                        trackPinEntry(((BaseResponseModel) valueResp).getMessage(), "entered_pin_correct", dealId, "deal", dealName);
                    }
                    // The purchase-flow event is sent only when the app state's filter-search flag
                    // is set, and only for non-null replies. Its error label is null for 0000,
                    // EB14 or EB15, and "incorrect pin" for any other code, for example a 7005
                    // cancel.
                    if (AppState.getInstance().getFilterSearch()) {

                        new PurchaseFlowTracker(context).trackPinEntry("pin entry",
                                ((((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000") ||
                                        ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB14") ||
                                        ((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB15")) ? null : "incorrect pin"
                                ), "pin", "submitted_pin_redeem_deal", redemptionCode, merchantName,
                                includeDealId ? dealId : "", "deal", "pin_code", "redemption", "Merchant Pin Entry");

                    }
                } else {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
            case ECHOSS_FAILURE:
                if (valueResp != null) {
                    // Only 7005 refreshes the partner screen and shows the cancelled action; any
                    // other code shows the default error dialog.
                    if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("7005")) {
                        view.onPartnerRefresh();
                        view.showPartnerAction("", requestApi, "payment_transaction_cancled");
                    } else
                        DialogHelper.showDefaultErrorDialog(context);
                } else {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
            case EARN_BURN_PARTNER_DESC:
                if (valueResp != null) {
                    if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000")) {
                        // Storing the title here is what later gives PurchaseFlowTracker a
                        // merchant name.
                        merchantName = ((FeaturePartnerDetailResponseModel) valueResp).getResponse().getTitle();
                        trackingLabel = "submitted pin to redeem deal";
                        view.showPartnerDetail(((FeaturePartnerDetailResponseModel) valueResp).getResponse());
                        // An isClsMerchant value of "0" sends the view back; any other value just
                        // hides partner loading.
                        if (((FeaturePartnerDetailResponseModel) valueResp).getResponse().getIsClsMerchant().equalsIgnoreCase("0")) {
                            view.onPartnerBack();
                        } else {
                            view.hidePartnerLoading();
                        }
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0012")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("EB02")) {
                        view.showPartnerAction("", requestApi, "payment_transaction_cancled");
                    } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0001")) {
                        // 0001 gets its own wrong-QR key; 0012 and unknown codes end as expired,
                        // and EB02 as cancelled.
                        view.showPartnerAction("", requestApi, "wrong_qr_code_payment_transaction_cancled");
                    } else {
                        view.showPartnerAction("", requestApi, "payment_transaction_expired");
                    }
                } else {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
            default:
                // For request types not listed above, only a null reply is shown to the user;
                // non-null replies are ignored.
                if (valueResp == null) {
                    view.showPartnerAction("", requestApi, "something_went_wrong");
                }
                break;
        }
    }

    /**
     * Sends one redemption-flow interaction event chosen by tag and paymentType; tags other than
     * entered_pin_correct and entered_pin_incorrect send nothing. The dealId parameter, not the
     * field, is sent, and only when includeDealId is true. For example, tag entered_pin_correct
     * with paymentType "1" sends action chopped_success and a null message, while paymentType "2"
     * sends the tag itself as the action.
     */
    private void trackPinEntry(String message, String tag, String dealId, String type, String dealName) {

        if (tag.equalsIgnoreCase("entered_pin_correct")) {
            if (paymentType.equalsIgnoreCase("1")) {
                InteractionTracker interactionTracker = new InteractionTracker(context);
                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction",
                        null, "deals", "chopped_success",
                        includeDealId ? dealId : "", type
                        , "deals", "deal_details", "Deal Details");
            } else {
                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null,
                        "deals", tag,
                        includeDealId ? dealId : "", type
                        , "deals", "deal_details", "Deal Details");
            }
        } else if (tag.equalsIgnoreCase("entered_pin_incorrect")) {
            if (paymentType.equalsIgnoreCase("1")) {
                InteractionTracker interactionTracker = new InteractionTracker(context);
                // The incorrect branch lowercases the message, so callers must pass a non-null
                // message with this tag.
                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction",
                        message.toLowerCase(), "deals", "chopped_error",
                        includeDealId ? dealId : ""
                        , type, "deals", "deal_details", "Deal Details");
            } else {
                InteractionTracker interactionTracker = new InteractionTracker(context);
                interactionTracker.trackRedemptionFlowInteraction("redemption flow interaction", message.toLowerCase(),
                        "deals", tag,
                        includeDealId ? dealId : ""
                        , type, "deals", "deal_details", "Deal Details");
            }
        }
    }

    @Override
    public void onError(final ApiRequest requestApi, final String message) {
        view.hideLoading();
        // For every listed request, a 400 message re-enables the button, except PAYMENT, where it
        // hides the partner content instead. Other messages, including null, go to
        // showPartnerAction with an empty key. Unlisted requests only hide loading.
        switch (requestApi) {
            case EARN_BURN_PARTNER_DESC:
                if (message != null) {
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestApi, true);
                    } else {
                        view.showPartnerAction(message, requestApi, "");
                    }
                } else view.showPartnerAction(message, requestApi, "");
                break;
            case GET_EB_DATA:
                if (message != null) {
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestApi, true);
                    } else {
                        view.showPartnerAction(message, requestApi, "");
                    }
                } else {
                    view.showPartnerAction(message, requestApi, "");
                }
                break;
            case PAYMENT_CONFIRMATION:
                if (message != null) {
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestApi, true);
                    } else {
                        view.showPartnerAction(message, requestApi, "");
                    }
                } else {
                    view.showPartnerAction(message, requestApi, "");
                }
                break;
            case PAYMENT:
                if (message != null) {
                    if (message.equalsIgnoreCase("400")) {
                        view.hidePartnerContent();
                    } else {
                        view.showPartnerAction(message, requestApi, "");
                    }
                } else {
                    view.showPartnerAction(message, requestApi, "");
                }
                break;
            case ECHOSS_FAILURE:
                if (message != null) {
                    if (message.equalsIgnoreCase("400")) {
                        view.showButtonState(requestApi, true);
                    } else {
                        view.showPartnerAction(message, requestApi, "");
                    }
                } else {
                    view.showPartnerAction(message, requestApi, "");
                }
                break;
        }
    }

    /**
     * Builds and sends the confirmation; the amount, points, outlet and location values pass
     * straight through to JsonFactory.
     */
    public void confirmPayment(EbDataModel ebDataModel, FeaturePartnerDetailModel partner,
                               int amount,
                               double totalPayablePoints,
                               String outletId,
                               String outletName,
                               double lat, double lng, int businessType,
                               int claimableFlag, String reference,
                               String phone) {
        view.showLoading();
        // Scans every voucher. When more than one is selected the last one wins; when none is, the
        // fields keep their earlier values from fetchEbData or a previous confirmation.
        for (int i = 0; i < ebDataModel.getVouchers().size(); i++) {
            if (((VoucherDetailModel) ebDataModel.getVouchers().get(i)).getIsSelected() == 1) {
                redemptionCode = ((VoucherDetailModel) ebDataModel.getVouchers().get(i)).getMerchantId();
                dealId = ((VoucherDetailModel) ebDataModel.getVouchers().get(i)).getId();
                voucherTitle = ((VoucherDetailModel) ebDataModel.getVouchers().get(i)).getTitle();
                // The voucher status is stored as the dialog subtitle.
                voucherSubtitle = ((VoucherDetailModel) ebDataModel.getVouchers().get(i)).getStatus();
            }
        }
        // Kept in a field because requestPayment embeds this same object in the payment request.
        paymentJson = new JsonFactory(context).buildPaymentConfirmationRequest(context, businessType, claimableFlag, phone,
                ebDataModel, partner, amount, totalPayablePoints,
                outletId, outletName, lat, lng, reference);
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.PAYMENT_CONFIRMATION, paymentJson, this, null);
    }

    /**
     * The discount, card, otp and voucher arguments go straight into the request; only dealName,
     * includeDealId, isSecondaryFlow and businessType are kept for later.
     */
    public void requestPayment(int businessType,
                               String merchantId,
                               String discount, String userDiscount, String discountType,
                               String cardNo, String otp, JSONObject vouchers,
                               String dealName, boolean includeDealId, boolean isSecondaryFlow) {
        view.showLoading();
        this.dealName = dealName;
        this.includeDealId = includeDealId;
        this.isSecondaryFlow = isSecondaryFlow;
        // For example, businessType 1 becomes "1", which selects the chopped_* labels in
        // trackPinEntry.
        paymentType = String.valueOf(businessType);
        // These settings must be stored before sending, because onResponse reads them when the
        // PAYMENT reply arrives.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.PAYMENT,
                new JsonFactory(context).buildPaymentRequest(context, paymentJson, businessType, merchantId, discount,
                        userDiscount, discountType, cardNo, otp, vouchers), this, null);
    }


    public void fetchPartnerDescription(String partnerId,
                                        String tribeId, String type, String amount) {
        view.showLoading();
        // The last argument to createDealInitRequest is always "1" from here.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.EARN_BURN_PARTNER_DESC,
                new JsonFactory(context).createDealInitRequest(context, partnerId, tribeId, type, amount, "1"), this, null);
    }

    public void fetchEbData(String partnerId,
                            String voucherId, String dealId,
                            String offerId, String tribeId,
                            String partnerName, String type, String amount) {
        view.showLoading();
        // Recorded so that PAYMENT tracking has a voucher and deal id even if confirmPayment finds
        // no selected voucher.
        this.redemptionCode = voucherId;
        this.dealId = dealId;
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_EB_DATA,
                new JsonFactory(context).buildEbDataRequest(context, partnerId, voucherId, dealId, offerId, tribeId, partnerName, type, amount), this, null);
    }

    public void reportEchossFailure(String partnerId, String messageId, String referenceId, String dateTime,
                                    String echossId, String merchantName, String message, String amount,
                                    String voucherId, String trackingLabel) {
        // Unlike the other request methods, this one shows no loading, though onResponse and
        // onError still hide it. String.valueOf turns a null messageId into the text "null". The
        // trackingLabel parameter is sent, not the field of the same name.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.ECHOSS_FAILURE,
                new JsonFactory(context).buildEchossFailureRequest(partnerId, String.valueOf(messageId), referenceId,
                        dateTime, echossId, merchantName, message, amount, voucherId, trackingLabel)
                , this, null);
    }

}
