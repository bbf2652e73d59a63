/*
 * Maps one promotion search result from JSON through Gson. The text values, including the isOnline
 * flag, stay strings and are returned as received.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PromotionSearchResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    public String getNearestDistance() {
        return nearestDistance;
    }

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    /**
     * A string flag, so callers test its text rather than a boolean value. It is null when the key
     * is missing.
     */
    @SerializedName("isOnline")
    private String isOnline;

    @SerializedName("nearestAddress")
    private String nearestAddress;

    @SerializedName("distance")
    private String distance;

    @SerializedName("type")
    private String type;

    @SerializedName("outletName")
    private String outletName;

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
