/*
 * Sends one redemption step to Tracker. The sixteen caller values are stored under fixed keys, and
 * the event is logged under tealiumEvent, not eventName.
 */
package com.priralin.plus.b.tracking;

import com.priralin.plus.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of the stamp/deal redemption flow, sent through Tracker under the tealium event name.
 */
public class RedemptionAnalyticsEvent {

    public void send(String tealiumEvent, String deviceId, String errorMessage, String eventType,
                     String eventCategory, String eventName, String latitude, String longitude,
                     String offerId, String offerType, String customerLoggedIn, String customerAid,
                     String screenType, String language, String screenName, String label) {
        // All arguments are positional Strings, so swapped arguments still compile; call sites
        // must keep this exact order.
        Map<String, String> params = new HashMap<>();
        params.put("tealium_event", tealiumEvent);
        params.put("device_id", deviceId);
        // Every value is put even when null; nothing is checked or trimmed.
        params.put("error_message", errorMessage);
        params.put("event_type", eventType);
        params.put("event_category", eventCategory);
        params.put("event_name", eventName);
        params.put("location_latitude", latitude);
        params.put("location_longitude", longitude);
        params.put("offer_id", offerId);
        params.put("offer_type", offerType);
        params.put("customer_loggedin", customerLoggedIn);
        params.put("customer_aid", customerAid);
        params.put("screen_type", screenType);
        params.put("language", language);
        params.put("screen_name", screenName);
        // The label parameter is sent under the key event_label.
        params.put("event_label", label);
        Tracker.logEvent(tealiumEvent, params);
    }
}
