/*
 * Holds the detail of one featured partner as read by Gson: text fields, an issuance rate,
 * promotion and reward lists, outlets and EchossData, all exposed through getters.
 * FeaturePartnerDetailResponseModel carries it as its "response" object.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeaturePartnerDetailModel {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("merchantLogoURL")
    private String merchantLogoURL;

    @SerializedName("headerURL")
    private String headerURL;

    /**
     * The key "ourstory" is all lower case and must match the JSON exactly.
     */
    @SerializedName("ourstory")
    private String ourstory;

    @SerializedName("websiteUrl")
    private String websiteUrl;

    @SerializedName("description")
    private String description;

    /**
     * A nested object that is null when the key is missing. Callers of getIssuanceRate must handle
     * that before calling getDollarValue or getPoints.
     */
    @SerializedName("issuanceRate")
    private FeaturePartnerDetailIssuanceRate issuanceRate;

    @SerializedName("promotions")
    private List<FeaturePartnerDetailPromotions> promotions;

    @SerializedName("rewardsList")
    private List<FeaturePartnerDetailRewardsList> rewardsList;

    /**
     * The JSON key has a capital P in linkPointFreeText and the field does not. Gson matches on
     * the key, so only that spelling fills the field.
     */
    @SerializedName("linkPointFreeText")
    private String linkpointFreeText;

    @SerializedName("tnc")
    private String tnc;

    @SerializedName("merchantID")
    private String merchantID;

    /**
     * The minimum spend is kept as the raw string from JSON.
     */
    @SerializedName("minSpend")
    private String minSpend;

    @SerializedName("echossData")
    private EchossData echossData;

    /**
     * Kept as a string rather than a boolean, and getIsClsMerchant returns it unchanged.
     */
    @SerializedName("isClsMerchant")
    private String isClsMerchant;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public String getLinkpointFreeText() {
        return linkpointFreeText;
    }

    public String getMinSpend() {
        return minSpend;
    }

    public EchossData getEchossData() {
        return echossData;
    }

    public String getIsClsMerchant() {
        return isClsMerchant;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public List<FeaturePartnerDetailPromotions> getPromotions() {
        return promotions;
    }

    /**
     * Declared as an ArrayList, so Gson builds an ArrayList for it. It stays null if the key is
     * absent.
     */
    @SerializedName("outlets")

    private ArrayList<Outlets> outlets;



    public ArrayList<Outlets> getOutlets() {
        return outlets;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMerchantLogoURL() {
        return merchantLogoURL;
    }

    public String getHeaderURL() {
        return headerURL;
    }

    public String getDescription() {
        return description;
    }

    public String getTnc() {
        return tnc;
    }

    public FeaturePartnerDetailIssuanceRate getIssuanceRate() {
        return issuanceRate;
    }

    public List<FeaturePartnerDetailRewardsList> getRewardsList() {
        return rewardsList;
    }
}
