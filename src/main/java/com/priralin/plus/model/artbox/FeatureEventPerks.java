/*
 * One reward or perk linked to an event, read from JSON: id, merchant name and logo, image, reward
 * type, title, status, distance, end date and flags. Most flags arrive as strings; isCollected is
 * a boolean the app may also change after parsing through setCollected.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class FeatureEventPerks {
    public String getEndDate() {
        return endDate;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * Returns the flag as the raw JSON string, not a boolean, so callers must compare its text.
     */
    public String getIsEndingSoon() {
        return isEndingSoon;
    }

    public String getNearestDistance() {
        return nearestDistance;
    }

    public boolean isCollected() {
        return isCollected;
    }

    @SerializedName(value = "id")
    String id;

    @SerializedName(value = "merchantLogoUrl")
    String merchantLogoUrl;

    @SerializedName(value = "smallImgUrl")
    String smallImgUrl;

    @SerializedName(value = "rewardType")
    String rewardType;

    @SerializedName(value = "title")
    String title;

    @SerializedName(value = "merchantName")
    String merchantName;

    @SerializedName(value = "status")
    String status;

    @SerializedName(value = "nearestDistance")
    private String nearestDistance;

    @SerializedName(value = "isEndingSoon")
    private String isEndingSoon;

    @SerializedName(value = "endDate")
    private String endDate;

    /**
     * Stays false when the JSON omits the key, because the field initializer runs in the default
     * constructor before Gson sets values.
     */
    @SerializedName(value = "isCollected")
    boolean isCollected=false;

    @SerializedName(value = "isBlocked")
    String isBlocked;

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getId() {
        return id;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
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


}
