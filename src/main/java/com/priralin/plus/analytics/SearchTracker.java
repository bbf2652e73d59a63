/*
 * Builds and sends analytics events for search and sort actions, following the same pattern as the
 * map events. Each call makes a new EventParams, sets fixed or label-chosen screen fields, passes
 * the bundle to the inherited analytics object under the view name, and echoes it to the info log.
 * The search methods always use the search_results screen and take their event name from the
 * caller, while the sort method picks its screen from a label. No state is held between calls.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class SearchTracker extends InteractionTracker {

    public SearchTracker(Context context) {
        super(context);
    }

    /**
     * Records a sort tap. Although the parameter is named screenType, it is a label compared,
     * ignoring case, against three list screens; any other value sends a sort_interaction event
     * carrying only the sort value and the activity type. A null screenType throws
     * NullPointerException.
     */
    public void trackSearchClickAll(String view, String screenType, String sort) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("sort_interaction");
        if (screenType.equalsIgnoreCase("plus partners")) {
            eventParams.setScreenName("partner_list");
            eventParams.setScreenType("plus_partners");
            eventParams.setScreenTitle("Plus! Partners");
            eventParams.setEventName("clicked_sort");
            eventParams.setEventCategory("plus_partners");
        } else if (screenType.equalsIgnoreCase("see all stamp cards")) {
            eventParams.setScreenName("stamp_card_list");
            eventParams.setScreenType("stamp_cards");
            eventParams.setScreenTitle("Stamp Cards");
            eventParams.setEventName("clicked_sort");
            eventParams.setEventCategory("stamp_cards");
        } else if (screenType.equalsIgnoreCase("see all deals")) {
            eventParams.setScreenName("deal_list");
            eventParams.setScreenType("deals");
            eventParams.setScreenTitle("Deals");
            eventParams.setEventName("clicked_sort");
            eventParams.setEventCategory("deals");
        }
        eventParams.setSort(sort);
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackSearchClickAllEvent", view + " " + eventParams.toBundle());
    }

    /**
     * The event name comes from searchClickName, while the parameter called eventName is stored as
     * the search click type.
     */
    public void trackSearchQuery(String view, String searchClickName, String eventName, String search) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("search_interaction");
        eventParams.setScreenName("search_results");
        eventParams.setScreenType("search");
        eventParams.setScreenTitle("Search");
        eventParams.setEventName(searchClickName);
        eventParams.setEventCategory("search");
        eventParams.setSearchClickType(eventName);
        eventParams.setSearchResults(search);
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        analytics.logEvent(view, eventParams.toBundle());
        // Reuses the trackSearchClickAllEvent tag, so log entries from this method and the sort
        // method share one tag.
        Logger.logInfo("trackSearchClickAllEvent", view + " " + eventParams.toBundle());
    }

    /**
     * Marked as a view event rather than an activity event; the term, results, history and error
     * message are sent exactly as passed.
     */
    public void trackSmartSearch(String view, String searchClickName, String searchResults, String searchHistory, String searchTerm, String errorMsg) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("search_interaction");
        eventParams.setScreenName("search_results");
        eventParams.setScreenType("search");
        eventParams.setScreenTitle("Search");
        eventParams.setEventName(searchClickName);
        eventParams.setEventCategory("search");
        eventParams.setSearchTerm(searchTerm);
        eventParams.setSearchResults(searchResults);
        eventParams.setSearchHistory(searchHistory);
        eventParams.setErrorMessage(errorMsg);
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackSmartSearchEvent", view + " " + eventParams.toBundle());
    }

    /**
     * The fullest search event: it adds the clicked merchant id and offer id to the term, results,
     * history and click type, all passed through unchanged with the activity type.
     */
    public void trackSearchClick(String view, String merchantId, String offerId, String searchClickName, String searchClickType, String searchResults, String searchHistory, String searchTerm) {
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("search_interaction");
        eventParams.setScreenName("search_results");
        eventParams.setScreenType("search");
        eventParams.setScreenTitle("Search");
        eventParams.setEventName(searchClickName);
        eventParams.setEventCategory("search");
        eventParams.setSearchTerm(searchTerm);
        eventParams.setSearchResults(searchResults);
        eventParams.setSearchHistory(searchHistory);
        eventParams.setSearchClickType(searchClickType);
        eventParams.setMerchantId(merchantId);
        eventParams.setOfferId(offerId);
        eventParams.setEventType(UiTargets.ViewTargetKind.activity);
        analytics.logEvent(view, eventParams.toBundle());
        Logger.logInfo("trackSearchClickEvent", view + " " + eventParams.toBundle());
    }
}
