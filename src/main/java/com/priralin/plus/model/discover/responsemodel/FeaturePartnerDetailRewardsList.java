/*
 * Holds one reward in a featured partner's rewardsList, filled by Gson and read through getters.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class FeaturePartnerDetailRewardsList {

    /**
     * The fields are package-private, so classes in this package can read or set them directly,
     * not only through the getters.
     */
    @SerializedName("id")
    String id;

    @SerializedName("status")
    String status;

    @SerializedName("rewardType")
    String rewardType;

    @SerializedName("merchantName")
    String merchantName;

    @SerializedName("smallImgUrl")
    String smallImgUrl;

    @SerializedName("merchantLogoUrl")
    String merchantLogoUrl;

    @SerializedName("title")
    String title;

    /**
     * Starts false and stays false when the key is absent or null, because Gson never writes null
     * into a primitive.
     */
    @SerializedName("isCollected")
    boolean isCollected = false;

    public boolean isCollected() {
        return isCollected;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getTitle() {
        return title;
    }


}
