/*
 * Reports each onboarding chat step to Tracker under the one event name "onboarding interaction".
 * Steps differ only in event_name. Their event_type is "view" for things shown to the user, such
 * as the chatbot and the address pop-up, and "activity" for user actions.
 */
package com.priralin.plus.b.tracking;

import com.priralin.plus.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Onboarding chat steps, each sent through Tracker as an "onboarding_interaction" event named
 * after the step.
 */
public class OnboardingTracker {

    /**
     * Every parameter except event_name and event_type is fixed, so all steps share the screen
     * onboarding_chat and the category onboarding.
     */
    private void track(String eventName, String eventType) {
        Map<String, String> params = new HashMap<>();
        params.put("tealium_event", "onboarding_interaction");
        params.put("screen_type", "onboarding");
        params.put("screen_name", "onboarding_chat");
        params.put("event_category", "onboarding");
        params.put("event_name", eventName);
        params.put("event_type", eventType);
        // The Tracker event name is the same for every step, so any breakdown by step must read
        // the event_name parameter.
        Tracker.logEvent("onboarding interaction", params);
    }

    /**
     * One of the two view steps; the other is the address pop-up, and the rest are activity steps.
     */
    public void trackChatBotOpened() {
        track("opened_chatbot", "view");
    }

    public void trackLetsGoClicked() {
        track("clicked_lets_go", "activity");
    }

    public void trackNoCardClicked() {
        track("clicked_no_card", "activity");
    }

    public void trackPreIssuedCardEntered() {
        track("entered_card_number", "activity");
    }

    public void trackOtpEntered() {
        track("entered_otp", "activity");
    }

    public void trackEmailEntered() {
        track("entered_email", "activity");
    }

    public void trackFirstNameEntered() {
        track("entered_first_name", "activity");
    }

    public void trackSurnameEntered() {
        track("entered_surname", "activity");
    }

    public void trackDobEntered() {
        track("entered_dob", "activity");
    }

    public void trackPostalCodeEntered() {
        track("entered_postal_code", "activity");
    }

    public void trackUnitNumberEntered() {
        track("entered_unit_number", "activity");
    }

    public void trackAddressPopUpShown() {
        track("viewed_address_popup", "view");
    }

    public void trackAddressConfirmed() {
        track("confirmed_address", "activity");
    }

    public void trackAddressChangeClicked() {
        track("clicked_change_address", "activity");
    }

    public void trackPromoCodeEntered() {
        track("entered_promo_code", "activity");
    }
}
