/*
 * Holds one promotion in a featured partner's promotions list, filled by Gson and read through
 * getters.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class FeaturePartnerDetailPromotions {

    /**
     * This field and the eight below start as empty strings, which stay when a key is missing; an
     * explicit JSON null replaces them with null.
     */
    @SerializedName("id")
    private String id="";

    @SerializedName("promotionEndDate")
    private String promotionEndDate="";

    @SerializedName("promotionType")
    private String promotionType="";

    @SerializedName("promotionURL")
    private String promotionURL="";

    @SerializedName("promotionImgUrl")
    private String promotionImgUrl="";

    @SerializedName("promotionTitle")
    private String promotionTitle="";

    @SerializedName("promotionStartDate")
    private String promotionStartDate="";

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl="";

    @SerializedName("merchantName")
    private String merchantName="";

    /**
     * Filled from the JSON key "status" and returned by getIsPromotionLike. Unlike the fields
     * above, it has no empty-string default, so it stays null when the key is absent.
     */
    @SerializedName("status")
    private String isPromotionLike;

    /**
     * Filled from "isEndingSoon"; stays null when the key is missing.
     */
    @SerializedName("isEndingSoon")
    private String isPromotionEndingSoon;

    @SerializedName("permalink")
    private String permalink;

    public String getIsPromotionLike() {
        return isPromotionLike;
    }

    public String getIsPromotionEndingSoon() {
        return isPromotionEndingSoon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getId() {
        return id;
    }

    public String getPromotionEndDate() {
        return promotionEndDate;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionImgUrl() {
        return promotionImgUrl;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }
}
