/*
 * Holds one promotion entry, used both by the featuredPromotions list and by the promotions list
 * of DiscoverDetailDataModel. Gson fills its fields from JSON, and getters read them.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DiscoverPromotionResponseModel extends DiscoverResponseBaseModel {

    @SerializedName("id")
    private String id;

    /**
     * The end date stays the raw string from JSON; nothing here parses or checks it.
     */
    @SerializedName("promotionEndDate")
    private String promotionEndDate;

    @SerializedName("promotionType")
    private String promotionType;

    @SerializedName("promotionURL")
    private String promotionURL;

    @SerializedName("promotionImgUrl")
    private String promotionImgUrl;

    @SerializedName("promotionTitle")
    private String promotionTitle;

    /**
     * The JSON key "status" lands in this field, so getIsPromotionLike returns the raw status
     * string.
     */
    @SerializedName("status")
    private String isPromotionLike;

    /**
     * Filled from the key "isEndingSoon" and returned unchanged as a string, not a boolean.
     */
    @SerializedName("isEndingSoon")
    private String isPromotionEndingSoon;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("permalink")
    private String permalink;

    /**
     * This public field is also what getAnalyticsTag returns, so a missing key gives a null tag.
     */
    @SerializedName("primaryCategory")
    public String primaryCategory;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    /**
     * The terms text arrives as one string, and getTnc passes it on as is.
     */
    @SerializedName("tnc")
    private String tnc;

    public String getAnalyticsTag(){
        return primaryCategory;
    }

    public String getTnc() {
        return tnc;
    }

    public String getNearestDistance (){
        return nearestDistance;
    }

    public String getIsPromotionLike() {
        return isPromotionLike;
    }

    public String getIsPromotionEndingSoon() {
        return isPromotionEndingSoon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPromotionURL() {
        return promotionURL;
    }

    public String getId (){
        return id;
    }

    public String getPromotionEndDate (){
        return promotionEndDate;
    }

    public String getPromotionType (){
        return promotionType;
    }


    public String getPromotionImgUrl (){
        return promotionImgUrl;
    }

    public String getPromotionTitle (){
        return promotionTitle;
    }

    public String getMerchantLogoUrl (){
        return merchantLogoUrl;
    }


}
