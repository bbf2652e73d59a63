/*
 * Reports offer views from the deal, promotion and stamp card screens. Each method creates a fresh
 * EventParams, sets the fixed screen and event values for its screen, and copies the caller's
 * offer data in. It then hands the map to Tracker.addAdvertisingId under the caller's eventName
 * and logs a second map without the access token. Impression methods carry five arrays under the
 * offer_impression_* keys; detail methods carry one offer's id, name and merchant with array
 * expiry dates and statuses. No method depends on another having been called, since each builds
 * its map from scratch.
 */
package com.priralin.plus.analytics;

import android.content.Context;

import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class OfferTracker extends InteractionTracker {

    public OfferTracker(Context context) {
        super(context);
    }

    /**
     * Impression event for the stamp cards list shown under my rewards. The five arrays go into
     * the map unchanged under offer_impression_id, _merchant, _name, _position and _type. Their
     * lengths are not compared here, and a null array drops its key.
     */
    public void trackStampCardsOfferImpression(String eventName, Object[] offerImpressionIds,
                                                Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                                Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("stamp_cards");
        eventParams.setScreenType("my_rewards");
        eventParams.setScreenTitle("Stamp Cards List");
        // event_name is fixed, so the eventName parameter never reaches the map and only names the
        // tracked event and the log line.
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        // toBundle runs once for the sent map and again inside toLoggableMap, so the logged map is
        // a second snapshot rather than the one sent.
        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackDealOfferDetailView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Detail view of a single stamp card. Although the parameter offerMerchants is named in the
     * plural, it is a single String and goes to offer_merchant through setOfferMerchant.
     * offer_type is fixed to "stamp card", with a space.
     */
    public void trackStampOfferDetail(String eventName,
                                     Object[] offerExpiryDate, String offerId, String offerName,
                                     String offerMerchants, Object[] offerStatuses){
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("stamp_card_interaction");
        eventParams.setScreenName("stamp_card_details");
        eventParams.setScreenType("stamp_cards");
        eventParams.setScreenTitle("Stamp Card Details");
        eventParams.setEventName("viewed_stamp_card");
        eventParams.setEventCategory("stamp_card");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferExpiryDate(offerExpiryDate);
        // offerIds is never set in this method, so offer_id holds this scalar; a null offerId
        // leaves the key out.
        eventParams.setOfferId(offerId);
        eventParams.setOfferStatuses(offerStatuses);
        eventParams.setOfferType("stamp card");
        eventParams.setOfferMerchant(offerMerchants);
        eventParams.setOfferName(offerName);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackStampOfferDetailView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Same shape as the stamp card list impression; only the screen name, type and title differ,
     * placing the impressions on the discover summary.
     */
    public void trackStampCardSummaryOfferImpression(String eventName, Object[] offerImpressionIds,
                                                Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                                Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("stamp_card_summary");
        eventParams.setScreenType("discover");
        eventParams.setScreenTitle("Stamp cards");
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackDealOfferDetailView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Same flow as the stamp card detail, with promotion values. A null offerStatuses or
     * offerExpiryDate array leaves offer_status or offer_expirydate out of the map.
     */
    public void trackPromotionOfferDetail(String eventName,
                                      Object[] offerExpiryDate, String offerId, String offerName,
                                      String offerMerchant, Object[] offerStatuses){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("promotion_interaction");
        eventParams.setScreenName("promotion_details");
        eventParams.setScreenType("promotions");
        eventParams.setScreenTitle("Promotion Details");
        eventParams.setEventName("viewed_promotion_detail");
        eventParams.setEventCategory("promotion");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferExpiryDate(offerExpiryDate);
        eventParams.setOfferId(offerId);
        eventParams.setOfferStatuses(offerStatuses);
        eventParams.setOfferType("promotion");
        eventParams.setOfferMerchant(offerMerchant);
        eventParams.setOfferName(offerName);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackPromotionOfferDetailView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Impression event for the full stamp card list, whose screen type is stamp_cards rather than
     * my_rewards or discover.
     */
    public void trackStampCardListOfferImpression(String eventName, Object[] offerImpressionIds,
                                              Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                              Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("stamp_card_list");
        eventParams.setScreenType("stamp_cards");
        eventParams.setScreenTitle("Stamp cards");
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("stampSeeAllOfferImpressionView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Deal detail view. offer_type is fixed to "deal", and the scalar offerId fills offer_id
     * because no id array is set here.
     */
    public  void trackDealOfferDetail(String eventName,
                                Object[] offerExpiryDate, String offerId, String offerName,
                                String offerMerchant, Object[] offerStatuses){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("deal_interaction");
        eventParams.setScreenName("deal_details");
        eventParams.setScreenType("deals");
        eventParams.setScreenTitle("Deal Details");
        eventParams.setEventName("viewed_deal");
        eventParams.setEventCategory("deal");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferExpiryDate(offerExpiryDate);
        eventParams.setOfferId(offerId);
        eventParams.setOfferStatuses(offerStatuses);
        eventParams.setOfferType("deal");
        eventParams.setOfferMerchant(offerMerchant);
        eventParams.setOfferName(offerName);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackDealOfferDetailView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Impressions on the deals list shown under my rewards; only the screen name, type and title
     * set it apart from the other impression methods.
     */
    public void trackDealsListOfferImpression(String eventName, Object[] offerImpressionIds,
                                              Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                              Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("deals");
        eventParams.setScreenType("my_rewards");
        eventParams.setScreenTitle("Deals List");
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("dealMyRewrdsOfferImpressionView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Impressions on the deal summary of the discover screen. The title "Deals" matches the deal
     * list method, so only screen_name and screen_type tell these two apart.
     */
    public void trackDealSummaryOfferImpression(String eventName, Object[] offerImpressionIds,
                                                Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                                Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("deal_summary");
        eventParams.setScreenType("discover");
        eventParams.setScreenTitle("Deals");
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("dealDiscoverOfferImpressionView", eventName + " " + eventParams.toLoggableMap());
    }

    /**
     * Impressions on the full deal list, with screen type deals. The arrays are copied unchanged,
     * so any ordering across them comes from the caller.
     */
    public void trackDealListOfferImpression(String eventName, Object[] offerImpressionIds,
                                              Object[] merchants, Object[] offerNames, Object[] offerImpressionPositions,
                                              Object[] offerImpressionTypes){

        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("offer_impression_interaction");
        eventParams.setScreenName("deal_list");
        eventParams.setScreenType("deals");
        eventParams.setScreenTitle("Deals");
        eventParams.setEventName("viewed_offer");
        eventParams.setEventCategory("offer_impression");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferImpressionId(offerImpressionIds);
        eventParams.setOfferImpressionMerchant(merchants);
        eventParams.setOfferImpressionName(offerNames);
        eventParams.setOfferImpressionPosition(offerImpressionPositions);
        eventParams.setOfferImpressionType(offerImpressionTypes);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("dealSeeAllOfferImpressionView", eventName + " " + eventParams.toLoggableMap());
    }
}
