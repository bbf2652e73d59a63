/*
 * Sends one my-rewards view event. It fills an EventParams with a fixed screen type, category and
 * event type plus the caller's offer arrays, passes the resulting map under eventName to
 * Tracker.addAdvertisingId, then logs a copy without the access token.
 */
package com.priralin.plus.analytics;

import android.content.Context;

import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class MyRewardsTracker extends InteractionTracker {
    public MyRewardsTracker(Context context) {
        super(context);
    }

    /**
     * eventName only labels the tracked event and the log line. tealiumEventName becomes
     * event_name inside the map. A null offerType or a null array simply drops its key.
     */
    public void trackMyRewardInteraction(
            String eventName,
            Object[] offerExpiryDate,
            Object[] offerIds,
            Object[] offerNames,
            Object[] offerStatuses,
            String offerType,
            String screenName,
            String screenTitle,
            String tealiumEventName){
        EventParams eventParams = new EventParams(context);
        eventParams.setTealiumEvent("my_rewards_interaction");
        eventParams.setScreenName(screenName);
        eventParams.setScreenType("my_rewards");
        eventParams.setScreenTitle(screenTitle);
        eventParams.setEventName(tealiumEventName);
        eventParams.setEventCategory("my_rewards");
        eventParams.setEventType(UiTargets.ViewTargetKind.view);
        eventParams.setOfferExpiryDate(offerExpiryDate);
        eventParams.setOfferIds(offerIds);
        eventParams.setOfferNames(offerNames);
        eventParams.setOfferStatuses(offerStatuses);
        eventParams.setOfferType(offerType);

        Tracker.addAdvertisingId(eventName, eventParams.toBundle());
        Logger.logInfo("trackMyRewardEvent", eventName +" "+eventParams.toLoggableMap().toString());
    }
}
