/*
 * Holds one reward entry from a category detail list, mapped by Gson from JSON and exposed through
 * read-only getters. id and status start at 0 and isCollected starts at false, so a missing key
 * leaves those defaults instead of null. Every string field stays null when its key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class CategoryDetailResponseModel {

    @SerializedName("id")
    private Integer id = 0;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("merchantName")
    private String merchantName;

    /**
     * isBlocked and isEndingSoon are strings rather than booleans, so their JSON values are kept
     * as text.
     */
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

    public String getEndDate() {
        return endDate;
    }

    public String getIsEndingSoon() {
        return isEndingSoon;
    }

    public boolean isCollected() {
        return isCollected;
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
