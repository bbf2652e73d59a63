/*
 * Describes one voucher as parsed from JSON: id, title, status, deal type, discount values,
 * merchant details and a blocked flag, all strings. isSelected is an int that callers set and read
 * to track the voucher's selection state. Only some fields have getters: merchantName,
 * merchantLogoUrl and isBlocked are parsed but not exposed.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class VoucherDetailModel {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("status")
    private String status;
    @SerializedName("dealType")
    private String dealType;
    /**
     * Discount and basket values are strings, so callers parse them before any arithmetic; nothing
     * here decides whether percentageDisc or dollarDisc applies.
     */
    @SerializedName("percentageDisc")
    private String percentageDisc;
    @SerializedName("dollarDisc")
    private String dollarDisc;
    @SerializedName("minBasketValue")
    private String minBasketValue;
    @SerializedName("maxDiscountAmount")
    private String maxDiscountAmount;
    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    private int isSelected;

    @SerializedName("isBlocked")
    private String isBlocked;

    public String getTitle() {
        return title;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getDealType() {
        return dealType;
    }

    public String getPercentageDisc() {
        return percentageDisc;
    }

    public String getDollarDisc() {
        return dollarDisc;
    }

    public String getMinBasketValue() {
        return minBasketValue;
    }

    public String getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public String getMerchantId() {
        return merchantId;
    }


}
