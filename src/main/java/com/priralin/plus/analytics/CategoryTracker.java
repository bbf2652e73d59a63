/*
 * Records category analytics events: a tap on a featured category, views of the category list and
 * of one category's details, applied filters, and offer impressions while scrolling the details.
 * Each method builds a new EventParams from the context it inherits from InteractionTracker. It
 * sets fixed screen and event labels plus the caller's values, then passes the page name and
 * params.toBundle() to Tracker.logEvent. The same page name and bundle are also written through
 * Logger.logInfo under a tag for each method. Nothing is kept between calls except that context,
 * so the methods can be called in any order.
 */
package com.priralin.plus.analytics;

import android.content.Context;
import com.priralin.plus.tracker.Tracker;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.UiTargets;

/**
 * Adds only event builders; construction is handed straight to InteractionTracker, which supplies
 * the context each method uses.
 */
public class CategoryTracker extends InteractionTracker
{
    public CategoryTracker( Context context)
    {
        super(context);
    }

    /**
     * A single tap on one featured category, tagged as an activity; the screen title is fixed to
     * "Categories" whatever page name the caller passes.
     */
    public void trackCategoryClick(String pageName, String categoryName, String categoryId)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("category_interaction");
        params.setScreenName("featured_categories");
        params.setScreenType("discover");
        params.setScreenTitle("Categories");
        params.setEventName("clicked_category");
        params.setEventCategory("category");
        params.setCategoryName(categoryName);
        params.setCategoryId(categoryId);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("categoryClickEvent", pageName + " " + params.toBundle());
    }

    /**
     * Screen view of one category: the title comes from the caller, and the five offer-impression
     * arrays are forwarded as given, with no check here that their lengths agree.
     */
    public void trackCategoryDetailView(String pageName, String screenTitle, String[] offerId, String[] offerMerchant, String[] offerName, String[] offerPosition, String[] offerType)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("category_interaction");
        params.setScreenName("category_details");
        params.setScreenType("category");
        params.setScreenTitle(screenTitle);
        params.setEventName("viewed_category_details");
        params.setEventCategory("category");
        params.setEventType(UiTargets.ViewTargetKind.view);

        params.setOfferImpressionId(offerId);
        params.setOfferImpressionMerchant(offerMerchant);
        params.setOfferImpressionName(offerName);
        params.setOfferImpressionPosition(offerPosition);
        params.setOfferImpressionType(offerType);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("categoryDetailViewEvent", pageName + " " + params.toBundle());

    }

    /**
     * Fired when a filter is applied and grouped under filter rather than category; a single
     * reward value and sort option go with an array of chosen categories.
     */
    public void trackCategoryFilter(String pageName, String screenTitle, String offerReward, String[] offerCategory, String sortOption)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("filter_interaction");
        params.setScreenName("category_details");
        params.setScreenType("category");
        params.setScreenTitle(screenTitle);
        params.setEventName("clicked_apply");
        params.setEventCategory("filter");

        params.setFilterCategories(offerCategory);
        params.setFilterReward(offerReward);
        params.setSort(sortOption);
        params.setEventType(UiTargets.ViewTargetKind.activity);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("categoryFilterEvent", pageName + " " + params.toBundle());

    }

    /**
     * Offer impressions while a category's details are scrolled; it is tagged as a view even
     * though its group and category are offer impressions, not category.
     */
    public void trackCategoryDetailScroll(String pageName, String screenTitle, Object[] outletMarchants, Object[] outletId, Object[] outletType, Object[] outletName, Object[] outletPosition)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("offer_impression_interaction");
        params.setScreenName("category_details");
        params.setScreenType("category");
        params.setScreenTitle(screenTitle);
        params.setEventName("viewed_offer");
        params.setEventCategory("offer_impression");
        params.setEventType(UiTargets.ViewTargetKind.view);
        params.setOfferImpressionId(outletMarchants);
        params.setOfferImpressionMerchant(outletId);
        params.setOfferImpressionName(outletType);
        params.setOfferImpressionPosition(outletName);
        params.setOfferImpressionType(outletPosition);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("categoryDetailScrollEvent", pageName + " " + params.toBundle());

    }

    /**
     * One impression for the whole featured list: the plural setters put every shown name and id
     * into a single event, instead of one event per category.
     */
    public void trackCategoryDiscoverView( String pageName, Object[] categoryName, Object[] categoryId)
    {
        EventParams params = new EventParams(context);

        params.setTealiumEvent("category_interaction");
        params.setScreenName("featured_categories");
        params.setScreenType("discover");
        params.setScreenTitle("Categories");
        params.setEventName("viewed_category");
        params.setEventCategory("category");
        params.setCategoryNames(categoryName);
        params.setCategoryIds(categoryId);
        params.setEventType(UiTargets.ViewTargetKind.view);

        Tracker.logEvent(pageName, params.toBundle());

        Logger.logInfo("categoryDiscoverViewEvent", pageName + " " + params.toBundle());

    }
}
