/*
 * Receives the partner detail object of a JSON response through Gson, mapping each @SerializedName
 * key onto a private field. This includes the nested issuance rate, rewards list, outlets list and
 * echossData objects. Gson fills these fields by reflection, so they are populated even though the
 * class declares no accessors.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlusPartnersDetailResponseModel {

    /**
     * The key here is spelled "linkpointFreeText", with a lowercase p, unlike "linkPointFreeText"
     * in PlusPartnersDataModel. Gson matches keys exactly, so each spelling must match its own
     * payload.
     */
    @SerializedName("linkpointFreeText")
    private String linkpointFreeText;

    @SerializedName("description")
    private String description;

    @SerializedName("ourstory")
    private String ourstory;

    @SerializedName("headerURL")
    private String headerURL;

    @SerializedName("websiteUrl")
    private String websiteUrl;

    @SerializedName("issuanceRate")
    private FeaturePartnerDetailIssuanceRate issuanceRate;

    @SerializedName("id")
    private String id;

    @SerializedName("rewardsList")
    private List<FeaturePartnerDetailRewardsList> rewardsList;

    @SerializedName("primaryCategoryIconUrl")
    private String primaryCategoryIconUrl;

    @SerializedName("merchantLogoURL")
    private String merchantLogoURL;

    @SerializedName("tnc")
    private String tnc;

    @SerializedName("isClsMerchant")
    private String isClsMerchant;

    @SerializedName("outlets")
    private List<Outlets> outlets;

    @SerializedName("title")
    private String title;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("minSpend")
    private String minSpend;

    @SerializedName("echossData")
    private EchossData echossData;

}
