/*
 * Holds one stamp search result as Gson parses it: type, title, outlet and image strings, plus the
 * nearest address and distance values. Every field, including numeric-looking ones such as
 * nearestDistance and isOnline, is kept as a string, so callers parse or compare text. Only some
 * fields have getters.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class StampSearchResponse {
    @SerializedName("type")
    private String type;

    @SerializedName("outletName")
    private String outletName;

    @SerializedName("title")
    private String title;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    @SerializedName("isOnline")
    private String isOnline;

    @SerializedName("id")
    private String id;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("distance")
    private String distance;

    @SerializedName("nearestAddress")
    private String nearestAddress;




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
