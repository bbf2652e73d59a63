/*
 * Sends a discover_view event through Tracker for the discover screen or one of its see-all lists.
 * Every public method passes the caller's screen name together with a fixed title.
 */
package com.priralin.plus.b.tracking;

import com.priralin.plus.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Views of the discover screen and its "see all" lists, sent through Tracker as "discover_view"
 * events under the given screen name.
 */
public class DiscoverScreenTracker {

    private void track(String screenName, String screenTitle) {
        Map<String, String> params = new HashMap<>();
        params.put("tealium_event", "discover_view");
        params.put("screen_type", "discover");
        params.put("screen_name", screenName);
        // Values are put without null checks. A null screen name is stored as is and also makes
        // event_name "viewed_null".
        params.put("screen_title", screenTitle);
        params.put("event_category", "discover");
        params.put("event_name", "viewed_" + screenName);
        params.put("event_type", "view");
        // The screen name is both the Tracker event name and, with a prefix, event_name:
        // "discover" gives "viewed_discover".
        Tracker.logEvent(screenName, params);
    }

    public void trackDiscoverScreen(String screenName) {
        track(screenName, "Discover");
    }

    public void trackSeeAllStampScreen(String screenName) {
        track(screenName, "Stamp Cards");
    }

    public void trackSeeAllDealScreen(String screenName) {
        track(screenName, "Deals");
    }

    public void trackSeeAllPromotionScreen(String screenName) {
        track(screenName, "Promotions");
    }

    public void trackSeeAllPartnerScreen(String screenName) {
        track(screenName, "Partners");
    }
}
