/*
 * Records partner analytics events: the partner list being shown or paged, a partner being tapped,
 * and a partner's details or full outlet list being opened. Each method builds a new EventParams
 * from the context inherited from InteractionTracker and sets fixed screen and event labels plus
 * the caller's merchant or offer values. It then passes the page name and params.toBundle() to
 * Tracker.logEvent and echoes the same text through Logger.logInfo. Event names that begin with
 * viewed_ are tagged as views and the rest as activities.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

public class PartnerTracker extends InteractionTracker
{
    public PartnerTracker(Context context)
    {
        super(context);
    }

    /**
     * Only the page name varies; every other field is fixed, so each call produces the same
     * outlet-list view event.
     */
    public void trackMerchantAllOutletsClick(String pageName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("partner_interaction");
        params.setScreenName("partner_details");
        params.setScreenType("plus_partners");
        params.setScreenTitle("Outlets List");
        params.setEventName("viewed_all_outlets");
        params.setEventCategory("partner");
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("merchantAllOutletsClickEvent", pageName + " " + params.toBundle());

    }

    /**
     * A tap on one entry of the partner list, carrying that partner's name, id and category as
     * single values.
     */
    public void trackMerchantClick(String pageName, String merchantName, String merchantId, String merchantCategory)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("partner_interaction");
        params.setScreenName("partner_list");
        params.setScreenType("plus_partners");
        params.setScreenTitle("Partner List");
        params.setEventName("clicked_partner_list");
        params.setEventCategory("partner");
        params.setMerchantName(merchantName);
        params.setMerchantId(merchantId);
        params.setMerchantCategory(merchantCategory);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("merchantClickEvent", pageName + " " + params.toBundle());

    }

    /**
     * Details screen of one partner: the merchant name and id are single values, and the offer
     * arrays describe the offers listed on that screen.
     */
    public void trackMerchantDetailView(String pageName, String merchantName, String merchantId, String[] offerId, String[] offerType, String[] offerName, String[] offerPosition)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("partner_interaction");
        params.setScreenName("partner_details");
        params.setScreenType("plus_partners");
        params.setScreenTitle("Partner Details");
        params.setEventName("viewed_partner_details");
        params.setEventCategory("partner");
        params.setMerchantName(merchantName);
        params.setMerchantId(merchantId);
        params.setOfferImpressionId(offerId);
        params.setOfferImpressionType(offerType);
        params.setOfferImpressionName(offerName);
        params.setOfferImpressionPosition(offerPosition);
        params.setOfferImpressionType(offerType);
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("merchantDetailViewEvent", pageName + " " + params.toBundle());

    }

    /**
     * Unlike the other methods here, the screen name, type and title all come from the caller, so
     * the one viewed_partner_list event can be attributed to whichever screen shows the list.
     */
    public void trackMerchantView(String pageName, Object[] merchantNames, Object[] merchantIds, String pageTitle, String screenName, String screenType)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("partner_interaction");
        params.setScreenName(screenName);
        params.setScreenType(screenType);
        params.setScreenTitle(pageTitle);
        params.setEventName("viewed_partner_list");
        params.setEventCategory("partner");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setMerchantIds(merchantNames);
        params.setMerchantNames(merchantIds);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("trackMerchantViewEvent", pageName + " " + params.toBundle());
    }

    /**
     * Paging event for the partner list, grouped under pagination, tagged as an activity and
     * carrying no merchant details.
     */
    public void trackMerchantPagedData(String pageName)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("pagination_interaction");
        params.setScreenName("partner_list");
        params.setScreenType("plus_partners");
        params.setScreenTitle("Paged Data");
        params.setEventName("scrolled_data");
        params.setEventCategory("pagination");
        params.setEventType(UiTargets.ViewTargetKind.activity);
        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("merchantPagedDataEvent", pageName + " " + params.toBundle());
    }
}
