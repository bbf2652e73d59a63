/*
 * Puts the caller's product event fields into a map under fixed keys and passes it to
 * Tracker.logEvent, with eventName as the Tracker event name.
 */
package com.priralin.plus.b.tracking;

import com.priralin.plus.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Product events such as a completed registration, sent through Tracker under the event name.
 */
public class ProductEventTracker {

    public void trackProductEvent(String tealiumEvent, String customerAid, String customerLoggedIn,
                                  String deviceId, String eventType, String eventName,
                                  String latitude, String longitude, String language,
                                  String screenType, String eventCategory) {
        // No field is checked: nulls go into the map as null values, and coordinates arrive as
        // strings and are passed through unparsed.
        Map<String, String> params = new HashMap<>();
        params.put("tealium_event", tealiumEvent);
        params.put("customer_aid", customerAid);
        params.put("customer_loggedin", customerLoggedIn);
        params.put("device_id", deviceId);
        params.put("event_type", eventType);
        params.put("event_name", eventName);
        params.put("location_latitude", latitude);
        params.put("location_longitude", longitude);
        params.put("language", language);
        params.put("screen_type", screenType);
        params.put("event_category", eventCategory);
        // Unlike RedemptionAnalyticsEvent, which logs under the tealium event, this logs under
        // eventName.
        Tracker.logEvent(eventName, params);
    }
}
