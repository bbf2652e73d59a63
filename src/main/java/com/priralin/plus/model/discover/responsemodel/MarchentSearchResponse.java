/*
 * Gson target for one merchant search result: title, id, type, image link, nearest address and two
 * distance values, all strings. Only some fields have getters, so type, nearestAddress and
 * distance are parsed but not read through this class.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class MarchentSearchResponse {

    @SerializedName("title")
    private String title;
    /**
     * isOnline is a string, not a boolean, so callers compare its text instead of testing it as a
     * flag.
     */
    @SerializedName("isOnline")
    private String isOnline;
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("nearestAddress")
    private String nearestAddress;


    @SerializedName("smallImgUrl")
    private String smallImgUrl;
    @SerializedName("nearestDistance")
    private String nearestDistance;
    @SerializedName("distance")
    private String distance;
    @SerializedName("outletName")
    private String outletName;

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
