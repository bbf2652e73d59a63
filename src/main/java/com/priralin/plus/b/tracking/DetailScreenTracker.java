/*
 * Builds an offer_interaction parameter map for taps that open a detail screen and hands it to
 * Tracker.logEvent. Each public method fixes the offer type and passes whichever of merchant, name
 * and tag it has.
 */
package com.priralin.plus.b.tracking;

import com.priralin.plus.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Taps from the discover feed into a detail screen, sent through Tracker as "offer_interaction"
 * events with the offer's merchant, name and analytics tag.
 */
public class DetailScreenTracker {

    private void track(String offerType, String merchant, String name, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("tealium_event", "offer_interaction");
        params.put("screen_type", "discover");
        params.put("screen_name", "discover");
        params.put("event_category", offerType);
        // Spaces become underscores, so "stamp card" gives event_name clicked_stamp_card and the
        // Tracker event name "stamp card detail".
        params.put("event_name", "clicked_" + offerType.replace(' ', '_'));
        params.put("event_type", "activity");
        params.put("offer_type", offerType);
        // A null value is left out of the map instead of being sent as null.
        if (merchant != null) params.put("offer_merchant", merchant);
        if (name != null) params.put("offer_name", name);
        if (tag != null) params.put("offer_tag", tag);
        Tracker.logEvent(offerType + " detail", params);
    }

    public void trackStampDetail(String merchant, String name, String tag) {
        track("stamp card", merchant, name, tag);
    }

    public void trackDealDetail(String merchant, String name, String tag) {
        track("deal", merchant, name, tag);
    }

    /**
     * Takes name before merchant, unlike the stamp and deal methods, so callers must pass the
     * arguments in this order.
     */
    public void trackPromotionDetail(String name, String merchant, String tag) {
        track("promotion", merchant, name, tag);
    }

    public void trackPartnerDetail(String merchant) {
        track("partner", merchant, null, null);
    }

    public void trackCategoryDetail(String categoryName) {
        track("category", null, categoryName, null);
    }
}
