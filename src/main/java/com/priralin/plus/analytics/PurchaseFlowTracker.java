/*
 * Records analytics events along the scan-and-pay and redemption flows. These cover QR scanning
 * and manual merchant-id entry, the amount and purchase-summary screens, deal and point toggles,
 * PIN entry, receipts, and collecting deals and stamp cards with their problem and error screens.
 * Every method creates a new EventParams from the context inherited from InteractionTracker and
 * sets the interaction group, screen name, type, title, event name and category. It adds merchant,
 * offer or error values, passes the page name and params.toBundle() to Tracker.logEvent, and
 * echoes both through Logger.logInfo. Most labels are fixed strings, while some methods take the
 * event name or the whole screen description from the caller.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class PurchaseFlowTracker extends InteractionTracker
{
    public PurchaseFlowTracker(Context context)
    {
        super(context);
    }

    // Only the details that are present are added
    public void trackQRCodeFailureAndSuccessView(String pageName, String eventAction, String screenName, String errorMessage, String merchantId, String merchantName, String merchantCategory)
    {
        // Present here means non-null: an empty string still passes its check, while screenName
        // and eventAction are set with no check at all. Failed and successful scans share this
        // method; the caller's eventAction tells them apart.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("qr_code_interaction");
        params.setScreenName(screenName);
        params.setScreenType("qr");
        params.setScreenTitle("Scan QR");
        params.setEventName(eventAction);
        params.setEventCategory("qr_code");
        if ((errorMessage != null))
        {
            params.setErrorMessage(errorMessage);
        }
        if ((merchantCategory != null))
        {
            params.setMerchantCategory(merchantCategory);
        }
        if ((merchantName != null))
        {
            params.setMerchantName(merchantName);
        }
        if ((merchantId != null))
        {
            params.setMerchantId(merchantId);
        }
        // Set after the optional fields, and an activity for every outcome the caller reports.
        params.setEventType(UiTargets.ViewTargetKind.activity);

        // Fields skipped by the null checks are never set by this method, so they are left out of
        // the bundle built here.
        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackQRCodeFailureAndSucessView", pageName + " " + params.toBundle());
    }

    /**
     * A tap on the confirm-and-pay button of the purchase summary, carrying the merchant and
     * whether a deal was offered.
     */
    public void trackUserConfirmAndPay(String pageName, String dealAvailable, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("purchase_interaction");
        params.setScreenName("purchase_confirmation");
        params.setScreenType("purchase");
        params.setScreenTitle("Purchase Summary");
        params.setEventName("clicked_confirm_and_pay_button");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        // dealAvailable is a String passed straight through; nothing here checks or converts its
        // value.
        params.setDealAvailable(dealAvailable);
        params.setMerchantName(merchantName);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackUserConfirmAndPayEvent", pageName + " " + params.toBundle());
    }

    /**
     * A tap on the edit link, attributed to the enter_amount screen though titled as editing the
     * amount.
     */
    public void trackEditPurchase(String pageName, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("purchase_interaction");
        params.setScreenName("enter_amount");
        params.setScreenType("purchase");
        params.setScreenTitle("Edit Purchase Amount");
        params.setEventName("clicked_edit_link");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackEditPurchaseEvent", pageName + " " + params.toBundle());
    }


    /**
     * Same summary screen as trackUserConfirmAndPay but with its own interaction group; the
     * caller's eventName says which toggle action happened, and dealAvailable goes with it.
     */
    public void trackDealToggle(String pageName, String eventName, String dealAvailable, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("deal_toggle_interaction");
        params.setScreenName("purchase_confirmation");
        params.setScreenType("purchase");
        params.setScreenTitle("Purchase Summary");
        params.setEventName(eventName);
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setDealAvailable(dealAvailable);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackDealToggleEvent", pageName + " " + params.toBundle());
    }


    /**
     * Like trackDealToggle, but for the point toggle and without a deal flag.
     */
    public void trackLinkPointToggle(String pageName, String eventName, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("linkpoint_toggle_interaction");
        params.setScreenName("purchase_confirmation");
        params.setScreenType("purchase");
        params.setScreenTitle("Purchase Summary");
        params.setEventName(eventName);
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackLinkPointToggleEvent", pageName + " " + params.toBundle());
    }

    /**
     * Sends the same group, screen labels, merchant fields and deal flag as
     * trackUserConfirmAndPay, differing only in its event name and the view type.
     */
    public void trackUserPurchaseScreen(String pageName, String dealAvailable, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("purchase_interaction");
        params.setScreenName("purchase_confirmation");
        params.setScreenType("purchase");
        params.setScreenTitle("Purchase Summary");
        params.setEventName("viewed_purchase_screen");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setDealAvailable(dealAvailable);
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackUserPurchaseScreenEvent", pageName + " " + params.toBundle());
    }


    /**
     * View of the amount-entry screen; among events with screen type purchase, it is the only one
     * here that also carries the merchant category.
     */
    public void trackMerchantPurchaseAmountScreen(String pageName, String merchantId, String merchantName, String merchantCategory)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("purchase_interaction");
        params.setScreenName("enter_amount");
        params.setScreenType("purchase");
        params.setScreenTitle("Purchase Amount");
        params.setEventName("viewed_purchase_amount_screen");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setMerchantCategory(merchantCategory);
        params.setEventType(UiTargets.ViewTargetKind.view);
        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackMerchantPurchaseAmountScreenEvent", pageName + " " + params.toBundle());
    }

    /**
     * Receipt screen view; only the merchant id and name are attached.
     */
    public void trackUserPurchaseConfirmationView(String pageName, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("purchase_interaction");
        params.setScreenName("transaction_receipt");
        params.setScreenType("purchase");
        params.setScreenTitle("Show Receipt");
        params.setEventName("viewed_purchase_receipt_screen");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackUserPurchaseConfirmationView", pageName + " " + params.toBundle());
    }

    /**
     * View of the manual merchant-id entry screen; it shares the QR interaction group, while its
     * screen type and category are purchase.
     */
    public void trackEnteredMerchantIdView(String pageName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("qr_code_interaction");
        params.setScreenName("enter_merchant_id");
        params.setScreenType("purchase");
        params.setScreenTitle("Enter merchant ID via QR");
        params.setEventName("viewed_merchant_id_screen");
        params.setEventCategory("purchase");
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("enteredMerchantIdViewEvent", pageName + " " + params.toBundle());
    }

    /**
     * Failed merchant-id entry on that screen; unlike trackQRCodeFailureAndSuccessView, the error
     * message is set without a null check.
     */
    public void trackEnteredMerchantIdError(String pageName, String errorMessage)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("qr_code_interaction");
        params.setScreenName("enter_merchant_id");
        params.setScreenType("purchase");
        params.setScreenTitle("Enter merchant ID via QR");
        params.setEventName("entered_merchant_id_error");
        params.setEventCategory("purchase");
        params.setErrorMessage(errorMessage);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("enteredMerchantIdErrorEvent", pageName + " " + params.toBundle());
    }

    /**
     * Successful merchant-id entry on the same screen, carrying the merchant id and name instead
     * of an error.
     */
    public void trackEnteredMerchantIdSuccess(String pageName, String merchantId, String merchantName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("qr_code_interaction");
        params.setScreenName("enter_merchant_id");
        params.setScreenType("purchase");
        params.setScreenTitle("Enter merchant ID via QR");
        params.setEventName("entered_merchant_id_success");
        params.setEventCategory("purchase");
        params.setMerchantId(merchantId);
        params.setMerchantName(merchantName);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("enteredMerchantIdSucessEvent", pageName + " " + params.toBundle());
    }

    /**
     * View of the stamp collection screen for one offer; the offer fields here are single strings,
     * while the chop and problem methods below take arrays for statuses, merchants or names.
     */
    public void trackCollectPlusMagicStamp(String pageName, String merchantName, String offerId, String offerMerchant, String offerName, String offerType)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("collect_plus_stamp_interaction");
        params.setScreenName("collect_magic_stamp");
        params.setScreenType("redemption");
        params.setScreenTitle("Echoss Stamp");
        params.setEventName("viewed_magic_stamp_screen");
        params.setEventCategory("magic_stamp");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setMerchantName(merchantName);
        params.setOfferId(offerId);
        params.setOfferMerchant(offerMerchant);
        params.setOfferName(offerName);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackCollectPlusMagicStampEvent", pageName + " " + params.toBundle());
    }

    /**
     * View of the QR splash screen; only the page name varies, so every call yields the same
     * labels.
     */
    public void trackScreenView(String pageName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("qr_code_interaction");
        params.setScreenName("qr_splash");
        params.setScreenType("qr");
        params.setScreenTitle("QR Splash");
        params.setEventName("viewed_qr_screen");
        params.setEventCategory("qr_code");
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackScanQrViewEvent", pageName + " " + params.toBundle());
    }


    public void trackPinEntry(String pageName, String errorMessage,String eventCategoryName,String eventActionName,String merchantId,String merchantName,String offerId,String offerType,String pageName1,String pageType,String pageTitle)
    {
        // pageName is what Tracker.logEvent receives, while pageName1, pageType and pageTitle fill
        // the screen fields, so one method can record PIN entry on any screen. The event name and
        // category also come from the caller. All ten detail values are set without null checks,
        // and the event is always an activity.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("pin_interaction");
        params.setScreenName(pageName1);
        params.setScreenType(pageType);
        params.setScreenTitle(pageTitle);
        params.setEventName(eventActionName);
        params.setEventCategory(eventCategoryName);
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setErrorMessage(errorMessage);
        params.setMerchantName(merchantName);
        params.setMerchantId(merchantId);
        params.setOfferId(offerId);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackPinEntryEventNew", pageName + " " + params.toBundle());
    }

    public void trackDealChopReceived(String pageName, String eventName, String offerId, String offerMarchent, String offerName, Object[] offerStatus, String offerType)
    {
        // Chop outcome on a deal's details screen: the caller's eventName says which outcome it
        // was, and offerStatus is an array while the offer id, merchant and name are single
        // values.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("chop_interaction");
        params.setScreenName("deal_details");
        params.setScreenType("deals");
        params.setScreenTitle("Deal Details");
        params.setEventName(eventName);
        params.setEventCategory("deals");
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setOfferId(offerId);
        params.setOfferMerchant(offerMarchent);
        params.setOfferName(offerName);
        // Takes an Object array, so the caller decides what each status element holds.
        params.setOfferStatuses(offerStatus);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackChoppedReceiveDeal", pageName + " " + params.toBundle());
    }

    public void trackProblemGettingDeal(String pageName, String merchantName, String offerId, Object[] offerMerchants, Object[] offerNames, String offerType)
    {
        // Emits the same labels as trackDealProblemCollecting but takes the merchant and name
        // arrays as Object[]; both send the single merchant name alongside the offer merchant
        // array.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("deal_interaction");
        params.setScreenName("deal_details");
        params.setScreenType("deals");
        params.setScreenTitle("Problem claiming a deal");
        params.setEventName("viewed_problem_claiming_this_deal");
        params.setEventCategory("deals");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setOfferId(offerId);
        params.setOfferMerchants(offerMerchants);
        params.setOfferNames(offerNames);
        params.setMerchantName(merchantName);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackProblemGettingDealEvent", pageName + " " + params.toBundle());
    }

    public void trackDealProblemCollecting(String pageName, String merchantName, String offerId, String[] marchentNames, String[] offerNames, String offerType)
    {
        // Problem-claiming view for a deal, with String arrays for the offer merchants and names
        // next to the single merchant name.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("deal_interaction");
        params.setScreenName("deal_details");
        params.setScreenType("deals");
        params.setScreenTitle("Problem claiming a deal");
        params.setEventName("viewed_problem_claiming_this_deal");
        params.setEventCategory("deals");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setMerchantName(merchantName);
        params.setOfferId(offerId);
        params.setOfferMerchants(marchentNames);
        params.setOfferNames(offerNames);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackProblemChoppingDealViewEvent", pageName + " " + params.toBundle());
    }


    public void trackErrorCollectingPlusStampDeal(String pageName, String errorMsg, String merchantName, String offerId, String offerMarchent, String offerName, String offerType)
    {
        // Error view while claiming a deal; errorMsg is set unconditionally, together with
        // single-valued offer fields.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("error_collecting_plus_stamp_interaction");
        params.setScreenName("deal_details");
        params.setScreenType("deals");
        params.setScreenTitle("Error claiming a deal");
        params.setEventName("viewed_error_claiming_this_deal");
        params.setEventCategory("deals");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setErrorMessage(errorMsg);
        params.setMerchantName(merchantName);
        params.setOfferId(offerId);
        params.setOfferMerchant(offerMarchent);
        params.setOfferName(offerName);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackErrorCollectingPlusStampDeal", pageName + " " + params.toBundle());
    }

    public void trackStampChopReceived(String pageName, String eventName, String offerId, String offerMarchent, String offerName, Object[] offerStatus, String offerType)
    {
        // Stamp-card counterpart of trackDealChopReceived: it has the same interaction group and
        // fields, and only the screen and category labels point at stamp cards.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("chop_interaction");
        params.setScreenName("stamp_card_details");
        params.setScreenType("stamp_cards");
        params.setScreenTitle("Stamp Card Details");
        params.setEventName(eventName);
        params.setEventCategory("stamp_cards");
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setOfferId(offerId);
        params.setOfferMerchant(offerMarchent);
        params.setOfferName(offerName);
        params.setOfferStatuses(offerStatus);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackChoppedReceiveStamp", pageName + " " + params.toBundle());
    }

    public void trackProblem(String pageName, String merchantName, String offerId, String[] marchentNames, String[] offerNames, String offerType)
    {
        // Stamp-card problem view, mirroring trackDealProblemCollecting with stamp-card labels,
        // event name and its own interaction group.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("stamp_card_interaction");
        params.setScreenName("stamp_card_details");
        params.setScreenType("stamp_cards");
        params.setScreenTitle("Problem getting a stamp");
        params.setEventName("viewed_problem_getting_a_stamp");
        params.setEventCategory("stamp_cards");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setMerchantName(merchantName);
        params.setOfferId(offerId);
        params.setOfferMerchants(marchentNames);
        params.setOfferNames(offerNames);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackProblemChoppingStampViewEvent", pageName + " " + params.toBundle());
    }

    public void trackStampError(String pageName, String errorMsg, String merchantName, String offerId, String offerMarchent, String offerName, String offerType)
    {
        // Stamp-card error view, mirroring trackErrorCollectingPlusStampDeal with stamp-card
        // screen labels and event name.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("error_collecting_plus_stamp_interaction");
        params.setScreenName("stamp_card_details");
        params.setScreenType("stamp_cards");
        params.setScreenTitle("Error getting a stamp");
        params.setEventName("viewed_error_get_stamp_card");
        params.setEventCategory("stamp_cards");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setErrorMessage(errorMsg);
        params.setMerchantName(merchantName);
        params.setOfferId(offerId);
        params.setOfferMerchant(offerMarchent);
        params.setOfferName(offerName);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackErrorCollectingPlusStampCard", pageName + " " + params.toBundle());
    }

    public void trackDealProblem(String pageName, String offerId, String[] offerMerchants, String[] OfferNames, String offerType)
    {
        // A tap on the problem link of a deal, tagged as an activity, unlike the viewed_ problem
        // events above.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("deal_interaction");
        params.setScreenName("deal_details");
        params.setScreenType("deals");
        params.setScreenTitle("Deal Details");
        params.setEventName("clicked_problem_claiming_this_deal");
        params.setEventCategory("deals");
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setOfferId(offerId);
        // A new one-element array holding "use now" is sent on every call; callers cannot pass a
        // status, whereas trackProblemChopping takes its statuses from the caller.
        params.setOfferStatuses(new String[]{"use now"});
        params.setOfferMerchants(offerMerchants);
        params.setOfferNames(OfferNames);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackProblemChoppingDealEvent", pageName + " " + params.toBundle());
    }

    public void trackProblemChopping(String pageName, String[] offerStatuses, String offerId, String[] offerMerchants, String[] OfferNames, String offerType)
    {
        // Stamp-card counterpart of trackDealProblem: a tap on the problem link, with the offer
        // statuses supplied by the caller.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("stamp_card_interaction");
        params.setScreenName("stamp_card_details");
        params.setScreenType("stamp_cards");
        params.setScreenTitle("Stamp Card Details");
        params.setEventName("clicked_problem_getting_a_stamp");
        params.setEventCategory("stamp_cards");
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setOfferId(offerId);
        params.setOfferStatuses(offerStatuses);
        params.setOfferMerchants(offerMerchants);
        params.setOfferNames(OfferNames);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackProblemChoppingStampEvent", pageName + " " + params.toBundle());
    }

    // redeemType is "stamp" or "deal"; any other value leaves the screen details unset
    public void trackRedeemConfirmation(String pageName, String redeemType, String[] offerExpines, String offerId, String[] offerNames, String[] offerStatus, String offerType)
    {
        // redeemType must not be null, since equalsIgnoreCase is called on it. Matching ignores
        // case, so "Stamp" or "DEAL" select their branches. For any other value, such as
        // "voucher", the event name and category stay unset along with the screen fields, yet the
        // event is still sent with the offer fields.
        EventParams params = new EventParams(context);

        params.setTealiumEvent("redemption_interaction");

        if (redeemType.equalsIgnoreCase("stamp"))
        {
            params.setScreenName("stamp_card_details");
            params.setScreenType("stamp_cards");
            params.setScreenTitle("Stamp Card Details");
            params.setEventName("confirmed_stamp_card_collection");
            params.setEventCategory("stamp_cards");
        }else if (redeemType.equalsIgnoreCase("deal"))
        {
            params.setScreenName("deal_details");
            params.setScreenType("deals");
            params.setScreenTitle("Deal Details");
            params.setEventName("confirmed_deal_redemption");
            params.setEventCategory("deals");
        }

        // Set after the branches, so stamp, deal and unmatched types all share the activity tag
        // and the offer fields below.
        params.setEventType(UiTargets.ViewTargetKind.activity);
        params.setOfferId(offerId);
        // offerExpines is an array and is handed to the expiry setter as passed, next to the
        // single offer id.
        params.setOfferExpiryDate(offerExpines);
        params.setOfferNames(offerNames);
        params.setOfferStatuses(offerStatus);
        params.setOfferType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackRedeemConfirmationView", pageName + " " + params.toBundle());
    }

}
