/*
 * Builds and sends analytics events for the app's map screens. Each public method creates a fresh
 * EventParams from the inherited context, fills its screen, category and event fields, and passes
 * the resulting bundle to the inherited analytics object under the caller's view name. It then
 * writes the same bundle to the info log. Methods that take a screenFrom string choose their
 * screen fields by comparing it, ignoring case, against fixed labels; an unmatched label leaves
 * those fields unset but the event is still sent. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class MapTracker extends InteractionTracker {


    /**
     * Adds no state of its own; the context given here is the one every method later hands to
     * EventParams.
     */
    public MapTracker(Context context) {
        super(context);

    }

    /**
     * Records a tap on the map icon from a list screen. All five branches use the event name
     * clicked_map_icon, but only a matching screenFrom sets it, so an unknown label such as "deal
     * details" sends an activity event with no event name or screen fields. screenFrom must not be
     * null, or equalsIgnoreCase throws NullPointerException before anything is logged.
     */
    public void trackMapButtonClick(String view, String screenFrom) {
        // A new EventParams per call, so nothing set by an earlier call on this tracker carries
        // into this event.
        EventParams eventParams = new EventParams(context);
        // equalsIgnoreCase means "Outlets" or "OUTLETS" also take this branch.
        if (screenFrom.equalsIgnoreCase("outlets")) {
            eventParams.setTealiumEvent("outlet_interaction");
            eventParams.setScreenName("partner_list");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Outlets List");
            eventParams.setEventCategory("plus_partners");
            eventParams.setEventName("clicked_map_icon");
        } else if (screenFrom.equalsIgnoreCase("see all stamp cards")) {
            eventParams.setScreenName("stamp_card_list");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards");
            eventParams.setEventCategory("stamp_cards");
            eventParams.setEventName("clicked_map_icon");
            eventParams.setTealiumEvent("stamp_card_interaction");
        } else if (screenFrom.equalsIgnoreCase("see all promotion")) {
            eventParams.setScreenName("promotion_list");
            eventParams.setScreenType("promotion");
            eventParams.setScreenTitle("Promotion");
            eventParams.setEventCategory("promotion");
            eventParams.setEventName("clicked_map_icon");
            eventParams.setTealiumEvent("promotion_interaction");
        } else if (screenFrom.equalsIgnoreCase("see all deals")) {
            eventParams.setScreenName("deal_list");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deals");
            eventParams.setEventCategory("deals");
            eventParams.setEventName("clicked_map_icon");
            eventParams.setTealiumEvent("deal_interaction");
        } else if (screenFrom.equalsIgnoreCase("Plus! Partners map")) {
            eventParams.setScreenName("partner_list");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners");
            eventParams.setEventCategory("plus_partners");
            eventParams.setEventName("clicked_map_icon");
            eventParams.setTealiumEvent("partner_interaction");
        }
        // Set after the branches so every call, matched or not, is marked as an activity event.
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        // toBundle is called again for the log line below; both bundles come from the same
        // unchanged params, so the log shows what was sent.
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackMapButtonClickEvent", view + " " + eventParams.toBundle());
    }

    /**
     * Records that one merchant's outlet map was shown. The screen fields are fixed, only the
     * merchant id and name vary per call, and the event type is view rather than activity.
     */
    public void trackOutletMapView(String view, String merchantId, String merchantName) {
        EventParams eventParams = new EventParams(context);
        eventParams.setEventName("viewed_map_screen");
        eventParams.setTealiumEvent("outlet_interaction");
        eventParams.setScreenName("partner_details");
        eventParams.setScreenType("plus_partners");
        eventParams.setScreenTitle("Outlets Map");
        eventParams.setEventCategory("plus_partners");
        eventParams.setMerchantId(merchantId);
        eventParams.setMerchantName(merchantName);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackOutletMapEventView", view + " " + eventParams.toBundle());
    }

    /**
     * Records a get-directions tap. The event name is set before the branches, so it is sent even
     * when screenFrom matches none of the accepted labels.
     */
    public void trackOutletLocMap(String view, String screenFrom, String merchantId, String merchantName) {
        EventParams eventParams = new EventParams(context);
        eventParams.setEventName("clicked_get_direction");
        // Labels mix spaced forms such as "partner details" with underscore forms such as
        // "map_outlets"; each must match exactly apart from case, so "partner_details" matches no
        // branch and sends no screen fields.
        if (screenFrom.equalsIgnoreCase("partner details")) {
            eventParams.setTealiumEvent("outlet_interaction");
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Outlets Map");
            eventParams.setEventCategory("plus_partners");
        } else if (screenFrom.equalsIgnoreCase("stamp card details")) {
            eventParams.setScreenName("stamp_card_map");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards");
            eventParams.setEventCategory("stamp_cards");
            eventParams.setTealiumEvent("stamp_card_interaction");
        } else if (screenFrom.equalsIgnoreCase("promotion_detail")) {
            eventParams.setScreenName("promotion_details");
            eventParams.setScreenType("promotion");
            eventParams.setScreenTitle("Promotion Details");
            eventParams.setEventCategory("promotion");
            eventParams.setTealiumEvent("outlet_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_see_all_stamp")) {
            eventParams.setScreenName("stamp_card_map");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards");
            eventParams.setEventCategory("stamp_cards");
            eventParams.setTealiumEvent("stamp_card_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_partener_map")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners");
            eventParams.setEventCategory("plus_partners");
            eventParams.setTealiumEvent("map_interaction");
        } else if (screenFrom.equalsIgnoreCase("deal details") || screenFrom.equalsIgnoreCase("map_see_all_deals")) {
            eventParams.setScreenName("deal_map");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deals");
            eventParams.setEventCategory("deals");
            eventParams.setTealiumEvent("deal_interaction");
        } else if (screenFrom.equalsIgnoreCase("plus partners")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners");
            eventParams.setEventCategory("plus_partners");
            eventParams.setTealiumEvent("map_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_outlets")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Outlets Map");
            eventParams.setEventCategory("plus_partners");
            eventParams.setTealiumEvent("outlet_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_stamp_detail")) {
            eventParams.setScreenName("stamp_card_details");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Card Details");
            eventParams.setEventCategory("stamp_cards");
            eventParams.setTealiumEvent("outlet_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_deals_detail")) {
            eventParams.setScreenName("deal_details");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deal Details");
            eventParams.setEventCategory("deals");
            eventParams.setTealiumEvent("outlet_interaction");
        } else if (screenFrom.equalsIgnoreCase("map_partener_details")) {
            eventParams.setScreenName("partner_details");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Partner Details");
            eventParams.setEventCategory("plus_partners");
            eventParams.setTealiumEvent("outlet_interaction");
        }
        // Set after the branches, so merchant name and id are sent whatever screenFrom was.
        eventParams.setMerchantName(merchantName);
        eventParams.setMerchantId(merchantId);
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackOutletLocMapEvent", view + " " + eventParams.toBundle());
    }

    /**
     * Records a marker tap on a map, choosing screen fields from one of five labels. The merchant
     * id, name and offer id arrays and the offer type are passed straight to EventParams with no
     * length or null check here.
     */
    public void trackMapInteraction(String view, String screenFrom, String[] merchantIds, String[] merchantName, String[] offerIds, String offerTypeValue) {
        EventParams eventParams = new EventParams(context);
        // Set before the branches, so every label, and an unmatched one, shares this Tealium
        // event.
        eventParams.setTealiumEvent("map_interaction");
        if (screenFrom.equalsIgnoreCase("partner details")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Outlets Map");
            eventParams.setEventCategory("plus_partners");
        } else if (screenFrom.equalsIgnoreCase("see all stamp cards")) {
            eventParams.setScreenName("stamp_card_map");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards");
            eventParams.setEventCategory("stamp_cards");
        } else if (screenFrom.equalsIgnoreCase("see all deals")) {
            eventParams.setScreenName("deal_map");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deals");
            eventParams.setEventCategory("deals");
        } else if (screenFrom.equalsIgnoreCase("see all promotion")) {
            eventParams.setScreenName("promotion_map");
            eventParams.setScreenType("promotion");
            eventParams.setScreenTitle("Promotion");
            eventParams.setEventCategory("promotion");
        } else if (screenFrom.equalsIgnoreCase("plus partners")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners");
            eventParams.setEventCategory("plus_partners");
        }
        // Placed after the branches so an unmatched screenFrom still yields a clicked_marker
        // event.
        eventParams.setEventName("clicked_marker");
        eventParams.setMerchantIds(merchantIds);
        eventParams.setMerchantNames(merchantName);
        eventParams.setOfferIds(offerIds);
        eventParams.setOfferType(offerTypeValue);
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackMapInteractionEvent", view + " " + eventParams.toBundle());
    }

    /**
     * Records the list of map items that was shown. The event name comes only from the matched
     * branch, so any screenFrom other than "plus partners", "stamp card details" or "deal details"
     * sends a view event carrying just map_interaction and the impression ids.
     */
    public void trackMapGroupView(String view, String[] impressionIds, String screenFrom) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("map_interaction");
        if (screenFrom.equalsIgnoreCase("plus partners")) {
            eventParams.setScreenName("partner_map");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners Map List");
            eventParams.setEventName("viewed_partners_list");
            eventParams.setEventCategory("plus_partners");
        } else if (screenFrom.equalsIgnoreCase("stamp card details")) {
            eventParams.setScreenName("stamp_card_map");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards Map List");
            eventParams.setEventName("viewed_stamp_card_list");
            eventParams.setEventCategory("stamp_cards");
        } else if (screenFrom.equalsIgnoreCase("deal details")) {
            eventParams.setScreenName("deal_map");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deals Map List");
            eventParams.setEventName("viewed_deal_list");
            eventParams.setEventCategory("deals");
        }
        // Set outside the branches, so the impression ids are sent on every call.
        eventParams.setMerchantImpressionIds(impressionIds);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackMapGroupView", view + " " + eventParams.toBundle());
    }

    /**
     * Records the stamp card map being shown with fixed screen fields. merchantName uses C-style
     * array syntax but is an ordinary String array; it goes with the filter categories straight to
     * EventParams.
     */
    public void trackStampCardsMapView(String view, String merchantName[], String[] filterCategories) {
        EventParams eventParams = new EventParams(context);
        eventParams.setEventName("viewed_stamp_card_map");
        eventParams.setTealiumEvent("map_interaction");
        eventParams.setScreenName("stamp_card_map");
        eventParams.setScreenType("stamp_cards");
        eventParams.setScreenTitle("Stamp Cards");
        eventParams.setEventCategory("stamp_cards");
        eventParams.setMerchantNames(merchantName);
        eventParams.setFilterCategories(filterCategories);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackStampCardMapView", view + " " + eventParams.toBundle());
    }

    /**
     * Records the partners map being shown, carrying the filter categories and impression ids with
     * fixed partner_map screen fields and the view event type.
     */
    public void trackPartnersMapView(String view, String[] filterCategory, String[] impressionIds, String mapViewType) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("map_interaction");
        eventParams.setScreenName("partner_map");
        eventParams.setScreenType("plus_partners");
        eventParams.setScreenTitle("Plus! Partners");
        eventParams.setEventCategory("plus_partners");
        eventParams.setEventName("viewed_partners_map");
        eventParams.setFilterCategories(filterCategory);
        eventParams.setMerchantImpressionIds(impressionIds);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        // The log tag is the generic trackMapView, so searching the log for this method's name
        // will not find its entries.
        Logger.logInfo("trackMapView", view + " " + eventParams.toBundle());
    }

    /**
     * Same shape as the stamp card map event but with deal screen fields; merchant names and
     * filter categories are passed through as given.
     */
    public void trackDealsMapView(String view, String[] merchantName, String[] filterCategories) {
        EventParams eventParams = new EventParams(context);
        eventParams.setEventName("viewed_deal_map");
        eventParams.setTealiumEvent("map_interaction");
        eventParams.setScreenName("deal_map");
        eventParams.setScreenType("deals");
        eventParams.setScreenTitle("Deals");
        eventParams.setEventCategory("deals");
        eventParams.setMerchantNames(merchantName);
        eventParams.setFilterCategories(filterCategories);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackDealCardMapView", view + " " + eventParams.toBundle());
    }
}
