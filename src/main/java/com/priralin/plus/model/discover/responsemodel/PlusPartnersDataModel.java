/*
 * Maps one partner entry of a JSON response onto private fields through Gson, matching each field
 * to the key in its @SerializedName, and exposes the values through getters for display code. Gson
 * sets these fields by reflection, so where a field or getter is declared in the class has no
 * effect on parsing.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PlusPartnersDataModel {


    @SerializedName("id")
    private String id;

    @SerializedName("linkPointFreeText")
    private String linkPointFreeText;

    @SerializedName("merchantBigLogoURL")
    private String merchantBigLogoURL;

    /**
     * Kept as a String rather than a boolean, so callers compare the text the server sends. It
     * stays null when the key is absent.
     */
    @SerializedName("isQrCode")
    private String isQrCode;

    public String getIsQrCode() {
        return isQrCode;
    }

    public String getId() {
        return id;
    }

    public String getLinkPointFreeText() {
        return linkPointFreeText;
    }

    public String getMerchantBigLogoURL() {
        return merchantBigLogoURL;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getNearestOutletDistance() {
        return nearestOutletDistance;
    }

    public String getPrimaryCategoryIconUrl() {
        return primaryCategoryIconUrl;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public int getStoreType() {
        return storeType;
    }

    public int getTotalActiveDeal() {
        return totalActiveDeal;
    }

    public int getTotalActiveStampcard() {
        return totalActiveStampcard;
    }

    /**
     * Returns the nested issuance-rate object as parsed, or null when the key is missing.
     */
    public FeaturePartnerDetailIssuanceRate getIssuanceRate() {
        return issuanceRate;
    }

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("nearestOutletDistance")
    private String nearestOutletDistance;

    @SerializedName("nearestOutletName")
    private String nearestOutletName;

    @SerializedName("primaryCategoryIconUrl")
    private String primaryCategoryIconUrl;

    /**
     * The count and type fields are primitive ints, so a missing or null key leaves them at 0
     * rather than null. A caller cannot tell an absent value from a real zero.
     */
    @SerializedName("storeCount")
    private int storeCount;

    @SerializedName("storeType")
    private int storeType;

    @SerializedName("totalActiveDeal")
    private int totalActiveDeal;

    @SerializedName("totalActiveStampcard")
    private int totalActiveStampcard;

    @SerializedName("issuanceRate")
    private FeaturePartnerDetailIssuanceRate issuanceRate;

    @SerializedName("websiteUrl")
    private String websiteUrl;


}
