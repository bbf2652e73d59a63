/*
 * Holds one deal card from the featuredDeals list. Gson fills it from the JSON keys named in
 * @SerializedName, and getters read it back. getAnalyticsTag returns the primary category for
 * tagging.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DiscoverDealsCardResponseModel extends DiscoverResponseBaseModel {



    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;


    @SerializedName("distance")
    private String distance;

    /**
     * Starts false and keeps that value when the key is absent or null, because Gson never writes
     * null into a primitive field.
     */
    @SerializedName("isCollected")
    private boolean isCollected = false;

    /**
     * This field is public and is also returned by getAnalyticsTag, so direct access and the
     * getter always see the same value.
     */
    @SerializedName("primaryCategory")
    public String primaryCategory;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    public String getAnalyticsTag(){
        return primaryCategory;
    }

    public String getNearestDistance (){
        return nearestDistance;
    }

    public boolean isCollected() {
        return isCollected;
    }


    public String getId() {
        return id;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }
}
