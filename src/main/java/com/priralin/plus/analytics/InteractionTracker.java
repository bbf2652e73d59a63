/*
 * Builds and sends analytics events for onboarding, account, offer, filter, navigation, carousel
 * and outlet screens. Every method creates a fresh EventParams from the stored context and sets
 * the Tealium event, screen, event name, category and type, using fixed strings or caller
 * arguments. It passes event.toBundle() to the Tracker and then logs the action with a second
 * toBundle() result. The action name is the caller's in every method except the outlet
 * phone-number click, which uses a fixed name. The context and Tracker are set once in the
 * constructor and shared by all methods and subclasses, and no method writes any field, so calls
 * can happen in any order.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets.ViewTargetKind;

/**
 * Tracking specific screen interactions
 *
 */
public class InteractionTracker {
    /**
     * Handed to each EventParams built below, and held for the tracker's lifetime.
     */
    protected Context context;
    /**
     * Receives each finished bundle through logEvent, and subclasses send through this same
     * reference.
     */
    protected Tracker analytics;

    /**
     * Creates a tracker bound to the given context
     */
    public InteractionTracker(Context context) {
        // Both fields must be assigned here because every tracking method reads them without
        // checking for null.
        this.context = context;
        // Fetched once, so every later call on this instance uses the Tracker reference obtained
        // at construction.
        analytics  = Tracker.getInstance();
    }

    /**
     * Tracks an interaction in the redemption flow
     */
    public void trackRedemptionFlowInteraction(String action,String error
            ,String category, String eventName, String offerId, String offerType, String screenType, String screenName, String screenTitle) {

        // All screen fields, the category and the event name come from the caller, so one event
        // shape serves each step of the redemption flow. Only the Tealium event name and the
        // activity type are fixed.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("redemption_flow_interaction");
        event.setScreenName(screenName);
        event.setScreenType(screenType);
        event.setScreenTitle(screenTitle);
        event.setEventName(eventName);
        event.setEventCategory(category);
        event.setEventType(ViewTargetKind.activity);
        // A null error adds no error message. A non-null one is lowercased with the default
        // locale, so "Invalid PIN" is sent as "invalid pin".
        if(error != null) {
            event.setErrorMessage(error.toLowerCase());
        }
        // The offer id and type are set whether or not an error was given, so success and failure
        // events carry the same offer fields.
        event.setOfferId(offerId);
        event.setOfferType(offerType);
        // Sending comes before the log line, so the info log is written only after logEvent
        // returns normally.
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("trackRedemptionFlowInteractionEventNew", action + " " + event.toBundle());

    }
    /**
     * Tracks when a user views onboarding carousel screen
     */
    public void trackCarouselView(String action, int position) {

        // The position feeds both the banner position and the screen title. For position 2, the
        // banner position is "2" and the title is "Carousel 2".
        EventParams event = new EventParams(context);
        event.setTealiumEvent("customer_benefits_interaction");
        event.setScreenName("customer_benefits");
        event.setBannerPosition(""+position);
        event.setScreenType("onboarding");
        event.setScreenTitle("Carousel " + position);
        event.setBannerPosition(""+position);
        event.setEventName("viewed_benefits");
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("walkthroughEvent", action + " " + event.toBundle());

    }
    

    
    /**
     * Tracks clicks on deal and stamp card offers
     */
    public void trackOfferClick(String action,String tealEvent,String eventName,Object[] offerImpressionId,Object[] offerImpressionMerchant,Object[] offerImpressionType,Object[] offerImpressionName,Object[] offerImpressionStatus,Object[] offerImpressionPosition,String source,String activity) {
    	
// The Tealium event and the event name come from the caller, the screen fields are chosen from
// activity and source below, and the category is always "offer".
EventParams event = new EventParams(context);
        
        event.setTealiumEvent(tealEvent);
        // activity is dereferenced with no null check, so callers must pass a non-null value. Only
        // "stamp_card_detail" and "deals_detail" (any case) set screen fields, and any other
        // activity leaves them unset while still sending the event.
        if(activity.equalsIgnoreCase("stamp_card_detail")){
            // Each source test checks for null first, so a null or unrecognised source sets no
            // screen name, type or title. For example, source "MAP" matches "map"
            // case-insensitively and yields stamp_card_map, stamp_cards and "Stamp Cards".
            if(source!=null && source.equalsIgnoreCase("discover")) {
                event.setScreenName("stamp_card_summary");
                event.setScreenType("discover");
                event.setScreenTitle("Stamp cards ");
            }else if(source!=null&&source.equalsIgnoreCase("partner")) {
                event.setScreenName("partner_details");
                event.setScreenType("plus_partners");
                event.setScreenTitle("Partner Details");
            }
            else if(source!=null&&source.equalsIgnoreCase("map")) {
                event.setScreenName("stamp_card_map");
                event.setScreenType("stamp_cards");
                event.setScreenTitle("Stamp Cards");
            }
            else if(source!=null&&source.equalsIgnoreCase("my_rewards")) {
                event.setScreenName("stamp_cards");
                event.setScreenType("my_rewards");
                event.setScreenTitle("Stamp Cards List");
            }else if(source!=null&&source.equalsIgnoreCase("category")) {
                event.setScreenName("category_details");
                event.setScreenType("category");
                // The title is whatever AppState holds as the brand logo value at call time, so it
                // depends on state stored elsewhere before this click.
                event.setScreenTitle(AppState.getInstance().getBrandLogo());
            }else if(source!=null&&source.equalsIgnoreCase("event")) {
                event.setScreenName("featured_events");
                event.setScreenType("event");
                event.setScreenTitle("Exclusive Events");
            }
            else if(source!=null&&source.equalsIgnoreCase("see_all")) {
                event.setScreenName("stamp_card_list");
                event.setScreenType("stamp_cards");
                event.setScreenTitle("Stamp cards");
            }else if(source!=null&&source.equalsIgnoreCase("search")) {
                event.setScreenName("search_results");
                event.setScreenType("search");
                event.setScreenTitle("Search");
            }
        }else if(activity.equalsIgnoreCase("deals_detail")){
            // The same eight sources as the stamp card branch, mapped to deal screens. Partner,
            // category, event and search produce the same screen name and type in both branches,
            // so only the event name and impressions separate a deal click from a stamp card click
            // there.
            if(source!=null && source.equalsIgnoreCase("discover")) {
                event.setScreenName("deal_summary");
                event.setScreenType("discover");
                event.setScreenTitle("Deals");
            }else if(source!=null&&source.equalsIgnoreCase("partner")) {
                event.setScreenName("partner_details");
                event.setScreenType("plus_partners");
                event.setScreenTitle("Partner Details");
            }else if(source!=null&&source.equalsIgnoreCase("map")) {
                event.setScreenName("deal_map");
                event.setScreenType("deals");
                event.setScreenTitle("Deals");
            }else if(source!=null&&source.equalsIgnoreCase("search")) {
                event.setScreenName("search_results");
                event.setScreenType("search");
                event.setScreenTitle("Search");
            }
            else if(source!=null&&source.equalsIgnoreCase("my_rewards")) {
                event.setScreenName("deals");
                event.setScreenType("my_rewards");
                event.setScreenTitle("Deals List");
            }
            else if(source!=null&&source.equalsIgnoreCase("category")) {
                event.setScreenName("category_details");
                event.setScreenType("category");
                // Read from AppState at call time, the same as in the stamp card category branch.
                String title = AppState.getInstance().getBrandLogo();
                event.setScreenTitle(title);
            }else if(source!=null&&source.equalsIgnoreCase("event")) {
                event.setScreenName("featured_events");
                event.setScreenType("event");
                event.setScreenTitle("Exclusive Events");
            }
            else if(source!=null&&source.equalsIgnoreCase("see_all")) {
                event.setScreenName("deal_list");
                event.setScreenType("deals");
                event.setScreenTitle("Deals");
            }
        }

        // Set after the branches, so the event name, category and type are present even when no
        // screen branch matched.
        event.setEventName(eventName);
        event.setEventCategory("offer");
        event.setEventType(ViewTargetKind.activity);

      
        // The impression arrays and the status array are attached without any length or null
        // check, so keeping them the same length and order is up to the caller.
        event.setOfferImpressionId(offerImpressionId);
        event.setOfferImpressionMerchant(offerImpressionMerchant);
        event.setOfferImpressionType(offerImpressionType);
        event.setOfferImpressionName(offerImpressionName);
        event.setOfferStatuses(offerImpressionStatus);
        event.setOfferImpressionPosition(offerImpressionPosition);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("trackOfferClickEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks clicks on promotional header banner
     */
    public void trackHeaderClick(String action,String eventName,String position,String []offerImpressionId,String []offerImpressionType,String []offerImpressionName,String categoryId,String categoryName,String merchantId,String merchantName) {
        // The screen, event name and category are fixed to the discover carousel. The caller's
        // eventName argument is stored as the banner category, not as the event name.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("carousel_interaction");
        event.setScreenName("carousel");
        event.setScreenType("discover");
        event.setScreenTitle("Carousel");

        event.setEventName("clicked_carousel");
        event.setEventCategory("carousel");
        event.setEventType(ViewTargetKind.activity);

        // Unlike trackOfferClick, the impression arrays here are String[], and there is no
        // merchant or status array. The merchant and category are passed as single id and name
        // values instead.
        event.setOfferImpressionId(offerImpressionId);
        // The position string is stored as given. trackCarouselView builds its banner position
        // from an int instead.
        event.setBannerPosition(position);
        event.setBannerCategory(eventName);
        event.setCategoryName(categoryName);
        event.setCategoryId(categoryId);
        event.setMerchantId(merchantId);
        event.setMerchantName(merchantName);
        event.setOfferImpressionName(offerImpressionName);

        event.setOfferImpressionType(offerImpressionType);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("headerClickEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks interactions with the permission popup
     */
    public void trackSplashPermission(String action,String eventName) {

        // Only the event name comes from the caller. The screen fields always describe the splash
        // screen, and the category is always permission_popup.
        EventParams event = new EventParams(context);

        event.setEventCategory("permission_popup");
        event.setTealiumEvent("app_popup_interaction");
        event.setEventName(eventName);
        event.setEventType(ViewTargetKind.activity);

        event.setScreenName("splash_screen");
        event.setScreenType("onboarding");
        event.setScreenTitle("Splash");

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("Splash trackPremissionEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks an onboarding verification interaction
     */
    public void trackOnboardingVerify(String action,String eventName,String eventType,String screenName,String screenTitle) {

        // The eventType argument is stored as the screen type, while the event type is always
        // activity. The screen name and title also come from the caller, so one method covers
        // several verification screens.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("onboarding_interaction");
        event.setScreenName(screenName);
        event.setScreenType(eventType);
        event.setScreenTitle(screenTitle);
        event.setEventName(eventName);
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.activity);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("verifyEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when filter parameters are applied
     */


    public void trackEvent(String action,String screenId,String reward,String[] category,String sort) {

        // screenId is dereferenced with no null check, so it must be non-null.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("filter_interaction");

        // screenId is matched case-insensitively against eight ids. "partner_search",
        // "promotionTag" and "plus partners" all map to the partner list screen. For example,
        // "marker_deal" gives deal_map, deals and "Deals". An unknown id sets no screen fields,
        // but the filter event is still sent.
        if(screenId.equalsIgnoreCase("partner_search")) {
            event.setScreenName("partner_list");
            event.setScreenType("plus_partners");
            event.setScreenTitle("Plus! Partners");
        }else if(screenId.equalsIgnoreCase("promotionTag")) {
            event.setScreenName("partner_list");
            event.setScreenType("plus_partners");
            event.setScreenTitle("Plus! Partners");
        }else if(screenId.equalsIgnoreCase("partner_search marker")) {
            event.setScreenName("partner_map");
            event.setScreenType("plus_partners");
            event.setScreenTitle("Plus! Partners");
        }else if(screenId.equalsIgnoreCase("stampCardTag")) {
            event.setScreenName("stamp_card_list");
            event.setScreenType("stamp_cards");
            event.setScreenTitle("Stamp Cards");
        }else if(screenId.equalsIgnoreCase("marker_stamp")) {
            event.setScreenName("stamp_card_map");
            event.setScreenType("stamp_cards");
            event.setScreenTitle("Stamp Cards");
        }else if(screenId.equalsIgnoreCase("dealsTag")) {
            event.setScreenName("deal_list");
            event.setScreenType("deals");
            event.setScreenTitle("Deals");
        }else if(screenId.equalsIgnoreCase("marker_deal")) {
            event.setScreenName("deal_map");
            event.setScreenType("deals");
            event.setScreenTitle("Deals");
        }else if(screenId.equalsIgnoreCase("plus partners")) {
            event.setScreenName("partner_list");
            event.setScreenType("plus_partners");
            event.setScreenTitle("Plus! Partners");
        }

        // The filter choices are attached whatever screen matched. The category array, reward and
        // sort go on the event exactly as passed, with no null handling here.
        event.setEventName("clicked_apply");
        event.setEventCategory("filter");
        event.setFilterCategories(category);
        event.setFilterReward(reward);
        event.setSort(sort);

        event.setEventType(ViewTargetKind.activity);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("trackFilterEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views splash screen
     */
    public void trackSplashView(String action) {

        // A fixed onboarding view event. Apart from the action name, it sends the same fields on
        // every call.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("onboarding_interaction");
        event.setEventType(ViewTargetKind.view);
        event.setEventCategory("onboarding");
        event.setEventName("viewed_splash_screen");
        event.setScreenTitle("Splash");
        event.setScreenName("splash_screen");
        event.setScreenType("onboarding");

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("splashViewEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks a user action on the login gate screen;
     */
    public void trackLoginGateClick(String action,String eventName) {

        // Only the event name varies. The screen fields match trackLoginGateView, so login clicks
        // and views share one screen and differ by Tealium event and type.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("login_view_interaction");
        event.setScreenName("login_view");
        event.setScreenType("onboarding");
        event.setScreenTitle("Plus! Card Check");
        event.setEventName(eventName);
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.activity);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("loginGateClickEvent", action+ " " + event.toBundle());
    }



    /**
     * Tracks when a user views the customer benefits walkthrough;
     */
    public void trackWalkthroughView(String action) {

        // It shares the customer_benefits screen name with trackCarouselView but uses a different
        // Tealium event, title and event name, so the two stay distinguishable.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("onboarding_interaction");
        event.setScreenName("customer_benefits");
        event.setScreenType("onboarding");
        event.setScreenTitle("Carousel");


        event.setEventName("viewed_customer_benefits");
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("walkthroughViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when user submits account contact us form
     */
    public void trackContactUsSubmit(String action,String eventName_) {

        // The second argument is stored as the contact subject, while the event name is always
        // submitted_form.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("contact_us_interaction");
        event.setScreenName("contact_us");
        event.setScreenType("account");
        event.setScreenTitle("Submit form");
        event.setEventName("submitted_form");
        // The category here is contact_us, while trackContactUsView uses account for the same
        // screen.
        event.setEventCategory("contact_us");
        event.setEventType(ViewTargetKind.activity);
        event.setContactSubject(eventName_);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("contactUsSubmitEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a user views login gate screen
     */
    public void trackLoginGateView(String action) {

        // It uses onboarding_interaction as its Tealium event, while trackLoginGateClick uses
        // login_view_interaction for the same login_view screen.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("onboarding_interaction");
        event.setScreenName("login_view");
        event.setScreenType("onboarding");
        event.setScreenTitle("Plus! Card Check");


        event.setEventName("viewed_login_screen");
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("loginGateViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views paginated transaction history data;
     */
    public void trackTransactionHistoryPagination(String action,String eventName_) {

        // The caller's string becomes the screen type, while the screen name, title and event name
        // are fixed.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("pagination_interaction");
        event.setScreenName("transaction_history");
        event.setScreenType(eventName_);
        event.setScreenTitle("Paged Data");

        event.setEventName("scrolled_data");
        event.setEventCategory("pagination");
        // Logged as an activity rather than a view, because the event records a scroll action.
        event.setEventType(ViewTargetKind.activity);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("transactionHistoryPagedDataEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a user views onboarding chat screen;
     */
    public void trackOnboardingChatView(String action) {

        // It uses the same onboarding_chat screen name as trackRegistration, and only the title
        // and event name tell the two apart.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("onboarding_interaction");
        event.setScreenName("onboarding_chat");
        event.setScreenType("onboarding");
        event.setScreenTitle("Interaction");


        event.setEventName("viewed_onboarding_chat_screen");
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("onBoardingChatViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user taps on the bottom navigation tab;
     */
    public void trackNavigationBar(String action,String eventName_) {

        EventParams event = new EventParams(context);
        event.setTealiumEvent("navbar_interaction");
        // The three screen fields come from AppState at call time: the selected category as the
        // screen name, the subcategory as the type and the brand as the title. They describe
        // whatever was last stored there, so AppState must be updated before this call.
        event.setScreenName(AppState.getInstance().getSelectedCategory());
        event.setScreenType(AppState.getInstance().getSelectedSubCategory());
        event.setScreenTitle(AppState.getInstance().getSelectedBrand());

        // The tapped tab is identified only by the caller's event name, and the category is always
        // navbar.
        event.setEventName(eventName_);
        event.setEventCategory("navbar");
        event.setEventType(ViewTargetKind.activity);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("trackNavigationBarEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a user views account contact us screen
     */
    public void trackContactUsView(String action) {

        // A view of the contact form, sent under contact_us_interaction but with the category
        // account.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("contact_us_interaction");
        event.setScreenName("contact_us");
        event.setScreenType("account");
        event.setScreenTitle("Form");

        event.setEventName("viewed_contact_us");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);

        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("contactUsViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views Account  screen;
     */
    public void trackAccountView(String action) {

        // Sends the same screen fields as trackLogout, and differs from it by Tealium event, event
        // name and type.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("account");
        event.setScreenType("account");
        event.setScreenTitle("Account");


        event.setEventName("viewed_account_screen");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("accountViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views profile screen;
     */
    public void trackProfileView(String action) {

        // A profile view. trackProfileUpdateClick uses the same profile screen name with the title
        // "Edit Profile".
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("profile");
        event.setScreenType("account");
        event.setScreenTitle("Profile");

        event.setEventName("viewed_profile_screen");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("profileViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views faq;
     */
    public void trackFaqView(String action) {

        // A fixed account view event for the FAQ, with no caller data beyond the action name.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("faq");
        event.setScreenType("account");
        event.setScreenTitle("FAQ");

        event.setEventName("viewed_faq");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("faqViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views your transaction history screen;
     */
    public void trackTransactionHistoryView(String action) {

        // The screen name is transaction_history, which trackTransactionHistoryPagination also
        // uses, but the screen type here is always account.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("transaction_history");
        event.setScreenType("account");
        event.setScreenTitle("My Plus! Card");

        event.setEventName("viewed_transaction_history");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("accountTransactionHistoryEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views about Plus! programme;
     */
    public void trackAboutPlusView(String action) {

        // A fixed account view event. The screen name, title and event name are the only fields
        // that differ from the other account views.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("about_plus");
        event.setScreenType("account");
        event.setScreenTitle("Plus! Programme");

        event.setEventName("viewed_plus_programme");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("accountAboutPlusViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views about LinkPoints;
     */
    public void trackAboutLinkPointsView(String action) {

        // Built like trackAboutPlusView, and differs only in the screen name, title and event
        // name.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("about_linkpoints");
        event.setScreenType("account");
        event.setScreenTitle("About LinkPoints");

        event.setEventName("viewed_about_linkpoints");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("accountLinkPointsViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views the onboarding screen;
     */
    public void trackRegistration(String action) {

        // It shares the onboarding_chat screen name with trackOnboardingChatView, and the title
        // "Onboarding" and its own event name tell them apart.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("onboarding_interaction");
        event.setScreenName("onboarding_chat");
        event.setScreenType("onboarding");
        event.setScreenTitle("Onboarding");

        event.setEventName("viewed_onboarding_screen");
        event.setEventCategory("onboarding");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("registrationEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user logs out;
     */
    public void trackLogout(String action) {

        // Has its own Tealium event and the activity type, but the same account screen fields as
        // trackAccountView.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("logout_interaction");
        event.setScreenName("account");
        event.setScreenType("account");
        event.setScreenTitle("Account");

        event.setEventName("clicked_logout");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.activity);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("logOutClickEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user submits profile update;
     */
    public void trackProfileUpdateClick(String action) {

        // Recorded as an activity on the profile screen. The title "Edit Profile" separates it
        // from the profile view event.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("profile_interaction");
        event.setScreenName("profile");
        event.setScreenType("account");
        event.setScreenTitle("Edit Profile");
        event.setEventName("submitted_profile_update");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.activity);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("updateProfileClickEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views Setttings  screen;
     */
    public void trackSettingsView(String action) {

        // A fixed view event for the settings screen. It shares the screen name settings with the
        // three methods that follow.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("settings");
        event.setScreenType("account");
        event.setScreenTitle("Settings");

        event.setEventName("viewed_settings_screen");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("contactUsSubmitEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a user views manage my communications;
     */
    public void trackManageCommunicationsView(String action) {

        // The communications, privacy and terms views all use the screen name settings, so they
        // can only be told apart by title and event name.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("settings");
        event.setScreenType("account");
        event.setScreenTitle("Manage my communications");

        event.setEventName("viewed_manage_my_communications");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("manageMyCommunicationViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views privacy policy;
     */
    public void trackPrivacyPolicyView(String action) {

        // Same shape as trackManageCommunicationsView, with only the title and event name changed.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("settings");
        event.setScreenType("account");
        event.setScreenTitle("Privacy policy");

        event.setEventName("viewed_privacy_policy");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("privacyPolicyViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks when a user views terms of service;
     */
    public void trackTermsOfServiceView(String action) {

        // Same shape as the two methods above, with only the title and event name changed.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("account_interaction");
        event.setScreenName("settings");
        event.setScreenType("account");
        event.setScreenTitle("Terms of service");

        event.setEventName("viewed_terms_of_service");
        event.setEventCategory("account");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("termAndServiceViewEvent", action+ " " + event.toBundle());
    }

    /**
     * Tracks  when a user clicks to view outlets of a stamp card;
     */
    public void trackStampAllOutletsClick(String action) {

        // Although the method name says click, the event type sent is view.
        EventParams event = new EventParams(context);
        event.setTealiumEvent("stamp_card_interaction");
        event.setScreenName("stamp_card_details");
        event.setScreenType("stamp_cards");
        event.setScreenTitle("Outlets List");

        event.setEventName("viewed_all_outlets");
        event.setEventCategory("stamp_card");
        // The event name viewed_all_outlets is shared with trackDealAllOutletsClick, and the two
        // differ by Tealium event, screen and category.
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("stampAllOutletsClickEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a user views deal outlets list;
     */
    public void trackDealAllOutletsClick(String action) {

        // The deal counterpart of trackStampAllOutletsClick, also sent with the view type.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("deal_interaction");
        event.setScreenName("deal_details");
        event.setScreenType("deals");
        event.setScreenTitle("Outlets List");
        event.setEventName("viewed_all_outlets");
        event.setEventCategory("deal");
        event.setEventType(ViewTargetKind.view);
        analytics.logEvent(action, event.toBundle());
        Logger.logInfo("dealAllOutletsClickEvent", action + " " + event.toBundle());
    }

    /**
     * Tracks when a outlet number is clicked;
     */
    public void trackPartnerOutletNumberClick(String source) {

        // source is dereferenced with no null check, so it must be non-null. It selects one of
        // three screen setups, matched case-insensitively. An unmatched source leaves the screen
        // fields and the category unset.
        EventParams event = new EventParams(context);

        event.setTealiumEvent("partner_interaction");
        if(source.equalsIgnoreCase("map_deals_detail")){
            event.setScreenName("deal_details ");
            event.setScreenType("deals ");
            event.setScreenTitle("Deal Details");
            event.setEventCategory("deals ");
        }else  if(source.equalsIgnoreCase("map_stamp_detail")){
            event.setScreenName("stamp_card_details ");
            event.setScreenType("stamp_cards ");
            event.setScreenTitle("Stamp Card Details");
            event.setEventCategory("stamp_cards ");
        }else  if(source.equalsIgnoreCase("map_partener_details")){
            event.setScreenName("partner_details");
            event.setScreenType("plus_partners");
            event.setScreenTitle("Partner Details");
            event.setEventCategory("plus_partners  ");
        }
        // Set after the branches, so the event name and type are present for every source.
        event.setEventName("clicked_phone_number");
        event.setEventType(ViewTargetKind.activity);
        // The action name is always partner_interaction, the same string as the Tealium event,
        // because this method takes no action argument.
        analytics.logEvent("partner_interaction", event.toBundle());
        Logger.logInfo("ouletNumberEvent", "partner_interaction " + event.toBundle());
    }
}
