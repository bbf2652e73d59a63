/*
 * Sends analytics events for the featured "Exclusive Events" discover screen. One method records a
 * view of that screen, and the other records a click on an event together with offer impression
 * arrays. Each method builds a new EventParams from the inherited context and fills in fixed
 * screen fields. It then passes the bundle to the inherited analytics tracker under the caller's
 * action name and writes the action and bundle to the info log.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets.ViewTargetKind;

/**
 * Reads the context and analytics fields that the InteractionTracker constructor sets, so both are
 * ready once construction finishes.
 */
public class EventInteractionTracker extends InteractionTracker {
    public EventInteractionTracker(Context context) {
        super(context);
    }

    public void trackPlusExclusiveView(String action){

        EventParams event = new EventParams(context);
        event.setTealiumEvent("event_interaction");
        event.setScreenName("featured_events");
        event.setScreenType("discover");
        event.setScreenTitle("Exclusive Events");
        event.setEventName("viewed_featured_events");
        event.setEventCategory("event");
        // The view method uses the view type, while the click method below uses the activity type
        // for the same screen.
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("plusExclusiveViewEvent", action + " " + event.toBundle());

    }


    public void trackEventClick(String action,Object[] offerImpressionId,Object[] offerImpressionMerchant,Object[] offerImpressionName,Object[] offerImpressionPosition,Object[] offerImpressionType){
        EventParams event = new EventParams(context);
        event.setTealiumEvent("event_interaction");
        event.setScreenName("featured_events");
        event.setScreenType("discover");
        event.setScreenTitle("Exclusive Events");
        event.setEventName("clicked_featured_event");
        event.setEventCategory("event");
        event.setEventType(ViewTargetKind.activity);

        // The five impression arrays are attached without any length or null check, so keeping
        // them aligned is up to the caller.
        event.setOfferImpressionId(offerImpressionId);
        event.setOfferImpressionName(offerImpressionName);
        event.setOfferImpressionMerchant(offerImpressionMerchant);
        event.setOfferImpressionPosition(offerImpressionPosition);
        event.setOfferImpressionType(offerImpressionType);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("plusExclusiveViewEvent", action + " " + event.toBundle());

    }
}
