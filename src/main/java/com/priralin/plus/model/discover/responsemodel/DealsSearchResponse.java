/*
 * Holds one search result entry mapped by Gson from JSON; every field is a string that stays null
 * when its key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DealsSearchResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("distance")
    private String distance;

    @SerializedName("nearestAddress")
    private String nearestAddress;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    @SerializedName("outletName")
    private String outletName;

    /**
     * Kept as a string rather than a boolean and returned as-is by getIsOnline.
     */
    @SerializedName("isOnline")
    private String isOnline;

    public String getNearestDistance() {
        return nearestDistance;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getOutletName() {
        return outletName;
    }

}
