/*
 * Collects the attributes of one analytics event through setters and flattens them in toBundle
 * into a key-to-value map. Callers construct it with a Context, set the fields that apply to the
 * event, then call toBundle. toBundle reads every field through its getter and adds identity,
 * location and login values looked up at that moment from Prefs, DeviceInfo and AppUtils. It
 * leaves out an optional key when its value is null. Several keys can be fed by both a
 * single-value field and an array field, and whichever is put later in toBundle wins. No field is
 * reset after toBundle, so a reused instance carries earlier values into later events.
 */
package com.priralin.plus.analytics;

import android.content.Context;

import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.DeviceInfo;
import com.priralin.plus.util.UiTargets;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are package-private, so classes in this package can assign them directly without going
 * through the setters.
 */
public class EventParams {

    private String tag = EventParams.class.getSimpleName();
    /**
     * Kept only for toBundle, which passes it to DeviceInfo and AppUtils each time the map is
     * built, so the location is read at build time rather than at construction.
     */
    Context context;

    String screenName;
    String screenType;
    String screenTitle;
    /**
     * Put into the map as the enum constant itself, not as its name.
     */
    UiTargets.ViewTargetKind eventType;
    String tealiumEvent;
    String offerType;
    String eventName;
    String eventCategory;
    String categoryName;
    String categoryId;
    String offerName;
    String offerMerchant;
    String offerId;
    String merchantId;
    String merchantCategory;
    String merchantName;
    /**
     * toBundle treats an empty string here the same as null and omits banner_position.
     */
    String bannerPosition;

    public EventParams(Context context) {
        this.context = context;
    }

    /**
     * The array setters store the caller's array reference without copying it, so changes the
     * caller makes to that array before toBundle runs show up in the map.
     */
    Object offerImpressionPosition [];

    public Object[] getOfferImpressionPosition() {
        return offerImpressionPosition;
    }

    Object offerNames [];

    public Object[] getOfferNames() {
        return offerNames;
    }

    Object offerStatuses [];

    public Object[] getOfferStatuses() {
        return offerStatuses;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getScreenName() {
        return screenName;
    }


    Object merchantIds [];
    Object merchantNames[];

    public Object[] getMerchantIds() {
        return merchantIds;
    }

    public Object[] getMerchantNames() {
        return merchantNames;
    }


    public String getScreenType() {
        return screenType;
    }

    String searchClickType;

    public String getSearchClickType() {
        return searchClickType;
    }

    String searchHistory;

    public String getSearchHistory() {
        return searchHistory;
    }

    String searchResults ;

    public String getSearchResults() {
        return searchResults;
    }

    String searchTerm;

    public String getSearchTerm() {
        return searchTerm;
    }

    String sort;

    public String getSort() {
        return sort;
    }

    public String getTealiumEvent() {
        return tealiumEvent;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public UiTargets.ViewTargetKind getEventType() {
        return eventType;
    }

    public Map<String, Object> toBundle(){

        // Array and enum values are stored alongside the strings
        Map<String, Object> properties = new HashMap<>();
        // Read on every call with "" passed as the fallback, so a missing stored id yields an
        // empty string rather than leaving the key out.
        properties.put("customer_aid", Prefs.getString("pref_access_id", ""));
        properties.put("device_id", DeviceInfo.getDeviceId(context));
        // Latitude and longitude are fetched by two separate calls and stored as strings, not as
        // numbers.
        properties.put("location_latitude", AppUtils.getLatitude(context).toString());
        properties.put("location_longitude", AppUtils.getLongitude(context).toString());
        // Unlike the conditional keys below, these seven are always put, even when the getter
        // returns null. HashMap accepts null values, so the key is present and maps to null.
        properties.put("event_category", getEventCategory());
        properties.put("event_name", getEventName());
        properties.put("event_type", getEventType());
        properties.put("screen_type", getScreenType());
        properties.put("screen_name", getScreenName());
        properties.put("screen_title", getScreenTitle());
        properties.put("tealium_event", getTealiumEvent());

        // equalsIgnoreCase("") matches only the empty string, so a whitespace-only value such as "
        // " is still sent.
        if ( getBannerPosition() != null && !getBannerPosition().equalsIgnoreCase("")) {
            properties.put("banner_position", getBannerPosition());
        }

        if( getContactSubject() != null){
            properties.put("contact_subject", getContactSubject());
        }

        if( getOfferImpressionId() != null){
            properties.put("offer_impression_id", getOfferImpressionId());
        }

        if( getOfferImpressionMerchant() != null){
            properties.put("offer_impression_merchant", getOfferImpressionMerchant());
        }

        if( getOfferImpressionName() != null){
            properties.put("offer_impression_name", getOfferImpressionName());
        }

        if( getOfferImpressionPosition() != null){
            properties.put("offer_impression_position", getOfferImpressionPosition());
        }

        if( getOfferImpressionType() != null){
            properties.put("offer_impression_type", getOfferImpressionType());
        }

        // merchant_category has no array counterpart, so only this value feeds it.
        if( getMerchantCategory() != null){
            properties.put("merchant_category", getMerchantCategory());
        }

        // If merchantIds is also set, the put further down replaces this value. For example, with
        // merchantId "m1" and merchantIds {"m2"}, merchant_id maps to the array.
        if( getMerchantId() != null){
            properties.put("merchant_id", getMerchantId());
        }

        // Overwritten in the same way by merchantNames when that array is non-null.
        if( getMerchantName() != null){
            properties.put("merchant_name", getMerchantName());
        }

        if( getMerchantIds() != null){
            properties.put("merchant_id", getMerchantIds());
        }

        if( getMerchantNames() != null){
            properties.put("merchant_name", getMerchantNames());
        }

        if( getFilterCategories() != null){
            properties.put("filter_category", getFilterCategories());
        }

        if( getFilterReward() != null){
            properties.put("filter_reward", getFilterReward());
        }

        // categoryIds, put later, replaces this value under category_id when both are set;
        // category_name follows the same rule with categoryNames.
        if( getCategoryId() != null){
            properties.put("category_id", getCategoryId());
        }

        if( getCategoryName() != null){
            properties.put("category_name", getCategoryName());
        }

        if( getCategoryIds() != null){
            properties.put("category_id", getCategoryIds());
        }

        if( getCategoryNames() != null){
            properties.put("category_name", getCategoryNames());
        }

        // offerNames, put further down under the same key, replaces this single name when both are
        // set.
        if( getOfferName() != null){
            properties.put("offer_name", getOfferName());
        }

        // offerMerchants, put right after, replaces this value under offer_merchant when both are
        // set.
        if( getOfferMerchant() != null){
            properties.put("offer_merchant", getOfferMerchant());
        }

        if( getOfferMerchants() != null){
            properties.put("offer_merchant", getOfferMerchants());
        }

        if( getOfferType() != null){
            properties.put("offer_type", getOfferType());
        }

        if( getDealAvailable() != null){
            properties.put("deal_available", getDealAvailable());
        }

        if( getOfferStatuses() != null){
            properties.put("offer_status", getOfferStatuses());
        }

        if( getOfferExpiryDate() != null){
            properties.put("offer_expirydate", getOfferExpiryDate());
        }

        // Here the order is reversed: the single offerId is put after this array, so when both are
        // set offer_id ends up holding the single string.
        if( getOfferIds() != null){
            properties.put("offer_id", getOfferIds());
        }

        if( getOfferId() != null){
            properties.put("offer_id", getOfferId());
        }

        if( getBannerCategory() != null){
            properties.put("banner_category", getBannerCategory());
        }

        if( getOfferNames() != null){
            properties.put("offer_name", getOfferNames());
        }

        if( getSort() != null){
            properties.put("sort", getSort());
        }

        if( getSearchHistory() != null){
            properties.put("search_history", getSearchHistory());
        }

        if( getSearchResults() != null){
            properties.put("search_results", getSearchResults());
        }

        if( getSearchTerm() != null){
            properties.put("search_term", getSearchTerm());
        }

        if( getSearchClickType() != null){
            properties.put("search_click_type", getSearchClickType());
        }

        if( getMerchantImpressionIds() != null){
            properties.put("merchant_impression_ids", getMerchantImpressionIds());
        }

        if( getMerchantImpressionIds() != null){
            properties.put("merchant_impression_ids", getMerchantImpressionIds());
        }

        if( getErrorMessage() != null){
            properties.put("error_message", getErrorMessage());
        }

        // Put last so no earlier key can replace it. The value is the string "false" when the
        // stored token is empty or absent (fallback ""), and "true" otherwise.
        properties.put("customer_loggedin", Prefs.getString("prefs_user_token_no", "").equalsIgnoreCase("")?"false":"true");

        return properties;
    }

    // Same as toBundle(), for the log: toBundle holds no access token
    Map<String, Object> toLoggableMap(){
        // Builds a fresh map through toBundle on every call, so for the same field values its
        // content matches toBundle key for key.
        return toBundle();
    }

    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * deal_available is sent only when this is non-null; an empty string is still sent.
     */
    public String getDealAvailable() {
        return dealAvailable;
    }

    Object offerExpiryDate [];

    public Object[] getOfferExpiryDate() {
        return offerExpiryDate;
    }


    String offerId2;

    /**
     * Returns the value given to setOfferId; toBundle uses it in preference to offerIds.
     */
    public String getOfferId() {
        return offerId;
    }

    Object offerImpressionId [];

    public Object[] getOfferImpressionId() {
        return offerImpressionId;
    }

    Object offerImpressionMerchant [];

    public Object[] getOfferImpressionMerchant() {
        return offerImpressionMerchant;
    }

    Object offerImpressionName [];

    public Object[] getOfferImpressionName() {
        return offerImpressionName;
    }



    Object  offerMerchants [];

    public Object[] getOfferMerchants() {
        return offerMerchants;
    }

    Object  offerImpressionType [];

    String dealAvailable;

    String contactSubject;

    public String getContactSubject() {
        return contactSubject;
    }


    /**
     * Setters store the value unchecked; passing null drops the matching optional key from the
     * next toBundle.
     */
    public void setEventType(UiTargets.ViewTargetKind value) {
        this.eventType = value;
    }

    public void setDealAvailable(String value) {
        this.dealAvailable = value;
    }

    /**
     * For a String[] argument Java picks this overload over the Object[] one; both assign the same
     * field, so toBundle's output is the same either way.
     */
    public void setOfferNames(String[] value) {
        this.offerNames = value;
    }

    Object filterCategories [];

    /**
     * Sent under the key filter_category, singular, although the field is plural.
     */
    public void setFilterCategories(Object[] value) {
        this.filterCategories = value;
    }

    String filterReward;

    public void setFilterReward(String value) {
        this.filterReward = value;
    }

    /**
     * Sent under merchant_impression_ids when non-null.
     */
    public void setMerchantImpressionIds(Object[] value) {
        this.merchantImpressionIds = value;
    }

    public void setOfferStatuses(String[] value) {
        this.offerStatuses = value;
    }

    public Object[] getFilterCategories() {
        return filterCategories;
    }

    public String getFilterReward() {
        return filterReward;
    }

    public void setOfferMerchant(String value) {
        this.offerMerchant = value;
    }

    /**
     * When non-null, this replaces any categoryId under category_id.
     */
    public void setCategoryIds(Object[] value) {
        this.categoryIds = value;
    }

    public void setOfferName(String value) {
        this.offerName = value;
    }

    public void setOfferIds(Object[] value) {
        this.offerIds = value;
    }

    Object merchantImpressionIds [];

    public Object[] getMerchantImpressionIds() {
        return merchantImpressionIds;
    }

    public String getBannerCategory() {
        return bannerCategory;
    }

    String bannerCategory;

    public void setBannerCategory(String value) {
        this.bannerCategory = value;
    }

    /**
     * Receives arrays whose static type is Object[]. It writes the same field as the String[]
     * overload, so the last call of either one wins.
     */
    public void setOfferNames(Object[] value) {
        this.offerNames = value;
    }

    /**
     * Passing "" has the same effect as null: toBundle omits banner_position.
     */
    public void setBannerPosition(String value) {
        this.bannerPosition = value;
    }

    public void setOfferStatuses(Object[] value) {
        this.offerStatuses = value;
    }

    Object categoryIds [] ;

    public Object[] getCategoryIds() {
        return categoryIds;
    }

    /**
     * Has no effect on the output while categoryIds is non-null, because that array is put later
     * under the same key.
     */
    public void setCategoryId(String value) {
        this.categoryId = value;
    }

    public void setCategoryNames(Object[] value) {
        this.categoryNames = value;
    }

    Object categoryNames[];

    public Object[] getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryName(String value) {
        this.categoryName = value;
    }

    /**
     * Sent under offer_expirydate when non-null.
     */
    public void setOfferExpiryDate(Object[] value) {
        this.offerExpiryDate = value;
    }

    Object offerIds [];

    public Object[] getOfferIds() {
        return offerIds;
    }

    public String getOfferMerchant() {
        return offerMerchant;
    }

    public void setContactSubject(String value) {
        this.contactSubject = value;
    }

    /**
     * Sent under offer_impression_id; the other offer impression arrays are each sent under their
     * own key.
     */
    public void setOfferImpressionId(Object[] value) {
        this.offerImpressionId = value;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public void setOfferImpressionMerchant(Object[] value) {
        this.offerImpressionMerchant = value;
    }

    public String getBannerPosition() {
        return bannerPosition;
    }

    public void setEventCategory(String value) {
        this.eventCategory = value;
    }

    /**
     * Sent under offer_impression_name when non-null.
     */
    public void setOfferImpressionName(Object[] value) {
        this.offerImpressionName = value;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setEventName(String value) {
        this.eventName = value;
    }

    public void setOfferImpressionPosition(Object[] value) {
        this.offerImpressionPosition = value;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setMerchantCategory(String value) {
        this.merchantCategory = value;
    }

    /**
     * Sent under offer_impression_type when non-null.
     */
    public void setOfferImpressionType(Object[] value) {
        this.offerImpressionType = value;
    }

    public void setMerchantId(String value) {
        this.merchantId = value;
    }

    public void setOfferMerchants(Object[] value) {
        this.offerMerchants = value;
    }

    /**
     * Ignored in the output while merchantNames is non-null.
     */
    public void setMerchantName(String value) {
        this.merchantName = value;
    }

    public void setMerchantIds(Object[] value) {
        this.merchantIds = value;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    /**
     * Overrides setOfferIds in the output, because offer_id is put from this field after the
     * array.
     */
    public void setOfferId(String value) {
        this.offerId = value;
    }

    public void setMerchantNames(Object[] value) {
        this.merchantNames = value;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Sent under offer_type only when non-null; it has no array form.
     */
    public void setOfferType(String value) {
        this.offerType = value;
    }

    public String getMerchantCategory() {
        return merchantCategory;
    }

    /**
     * screen_name is always present in the map, mapping to null if this setter was never called.
     */
    public void setScreenName(String value) {
        this.screenName = value;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setScreenType(String value) {
        this.screenType = value;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * search_click_type, like the other search keys, is sent only when its value is non-null.
     */
    public void setSearchClickType(String value) {
        this.searchClickType = value;
    }

    public void setSearchHistory(String value) {
        this.searchHistory = value;
    }

    public void setSearchResults(String value) {
        this.searchResults = value;
    }

    public void setSearchTerm(String value) {
        this.searchTerm = value;
    }

    public void setSort(String value) {
        this.sort = value;
    }

    /**
     * tealium_event is one of the always-present keys, so leaving it unset yields a null value
     * rather than a missing key.
     */
    public void setTealiumEvent(String value) {
        this.tealiumEvent = value;
    }

    public Object[] getOfferImpressionType() {
        return offerImpressionType;
    }

    /**
     * Like screen_name, screen_title is always present in the map, so leaving it unset sends a
     * null value.
     */
    public void setScreenTitle(String value) {
        this.screenTitle = value;
    }
}
