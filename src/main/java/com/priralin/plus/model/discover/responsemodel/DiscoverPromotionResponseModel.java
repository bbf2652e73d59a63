package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one promotion card.
 */
public class DiscoverPromotionResponseModel extends DiscoverResponseBaseModel {

    @SerializedName("id")
    private String id;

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
     * The "status" key is stored under a name about liking; it is still a raw string, not a
     * boolean.
     */
    @SerializedName("status")
    private String isPromotionLike;

    /**
     * Kept as a string, so callers compare text rather than test a boolean.
     */
    @SerializedName("isEndingSoon")
    private String isPromotionEndingSoon;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("permalink")
    private String permalink;

    @SerializedName("primaryCategory")
    public String primaryCategory;

    @SerializedName("nearestDistance")
    private String nearestDistance;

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

    // Same as getNearestDistance; both names are called.
    public String getDistance() {
        return getNearestDistance();
    }

    public String getIsPromotionLike() {
        return isPromotionLike;
    }

    // Same as getIsPromotionLike; both names are called.
    public String getStatus() {
        return getIsPromotionLike();
    }

    // Same as getIsPromotionLike; both names are called.
    public String getSaveStatus() {
        return getIsPromotionLike();
    }

    public String getIsPromotionEndingSoon() {
        return isPromotionEndingSoon;
    }

    // Same as getIsPromotionEndingSoon; both names are called.
    public String getHighlightStatus() {
        return getIsPromotionEndingSoon();
    }

    public String getMerchantName() {
        return merchantName;
    }

    // Same as getMerchantName; both names are called.
    public String getSubTitle() {
        return getMerchantName();
    }

    public String getPromotionURL() {
        return promotionURL;
    }

    public String getId (){
        return id;
    }

    // Same as getId; both names are called.
    public String getPromotionId() {
        return getId();
    }

    public String getPromotionEndDate (){
        return promotionEndDate;
    }

    // Same as getPromotionEndDate; both names are called.
    public String getValidity() {
        return getPromotionEndDate();
    }

    // Same as getPromotionEndDate; both names are called.
    public String getEndDate() {
        return getPromotionEndDate();
    }

    public String getPromotionType (){
        return promotionType;
    }


    public String getPromotionImgUrl (){
        return promotionImgUrl;
    }

    // Same as getPromotionImgUrl; both names are called.
    public String getCardImageUrl() {
        return getPromotionImgUrl();
    }

    public String getPromotionTitle (){
        return promotionTitle;
    }

    // Same as getPromotionTitle; both names are called.
    public String getTitle() {
        return getPromotionTitle();
    }

    public String getMerchantLogoUrl (){
        return merchantLogoUrl;
    }

    // Same as getMerchantLogoUrl; both names are called.
    public String getBrandImageUrl() {
        return getMerchantLogoUrl();
    }


}
