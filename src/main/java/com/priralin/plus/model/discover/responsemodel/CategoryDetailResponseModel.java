package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

/**
 * One reward row in a category detail list. It is filled only by Gson and is not Parcelable.
 */
public class CategoryDetailResponseModel {

    @SerializedName("id")
    private Integer id = 0;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("isBlocked")
    private String isBlocked;

    @SerializedName("status")
    private Integer status = 0;

    @SerializedName("isCollected")
    private boolean isCollected = false;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("isEndingSoon")
    private String isEndingSoon;

    @SerializedName("rewardType")
    private String rewardType;

    @SerializedName("endDate")
    private String endDate;

    public String getNearestDistance() {
        return nearestDistance;

    }

    // Same as getNearestDistance; both names are called.
    public String getDistance() {
        return getNearestDistance();
    }

    public String getEndDate() {
        return endDate;
    }

    // Same as getEndDate; both names are called.
    public String getValidity() {
        return getEndDate();
    }

    public String getIsEndingSoon() {
        return isEndingSoon;
    }

    // Same as getIsEndingSoon; both names are called.
    public String getHighlightStatus() {
        return getIsEndingSoon();
    }

    public boolean isCollected() {
        return isCollected;
    }

    // Same as isCollected; both names are called.
    public boolean isClaimed() {
        return isCollected();
    }

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRewardType() {
        return rewardType;
    }

    // Same as getRewardType; both names are called.
    public String getType() {
        return getRewardType();
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    // Same as getSmallImgUrl; both names are called.
    public String getCardImageUrl() {
        return getSmallImgUrl();
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    // Same as getMerchantLogoUrl; both names are called.
    public String getBrandImageUrl() {
        return getMerchantLogoUrl();
    }

    public String getTitle() {
        return title;
    }
}
