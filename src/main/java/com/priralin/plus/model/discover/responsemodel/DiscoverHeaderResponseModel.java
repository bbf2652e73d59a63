/*
 * Holds one header entry of the discover response, filled by Gson and read through getters. getUrl
 * exposes the value of the promotionExternalUrl key.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DiscoverHeaderResponseModel extends DiscoverResponseBaseModel {

    @SerializedName("id")
    private String id;

    /**
     * The empty-string defaults here and below survive only when the key is missing; an explicit
     * JSON null replaces them with null.
     */
    @SerializedName("redirectionType")
    private String redirectionType = "";

    /**
     * Gson reads a number or a numeric string into this int. A missing key leaves 0, and a
     * non-numeric value makes the parse fail.
     */
    @SerializedName("status")
    int status;

    @SerializedName("smallImgUrl")
    private String smallImgUrl  = "";

    @SerializedName("bigImgUrl")
    private String bigImgUrl;

    @SerializedName("title")
    private String title  = "";

    @SerializedName("subTitle")
    private String subTitle  = "";

    @SerializedName("promotionExternalUrl")
    String promotionExternalUrl;

    @SerializedName("stampCardStatus")
    int stampCardStatus;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("promoCode")
    private String promoCode;

    public int getStatus() {
        return status;
    }

    public int getStampCardStatus() {
        return stampCardStatus;
    }

    /**
     * Returns the value filled from the JSON key promotionExternalUrl, under a shorter name.
     */
    public String getUrl() {
        return promotionExternalUrl;
    }

    public String getId() {
        return id;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getRedirectionType() {
        return redirectionType;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

}
