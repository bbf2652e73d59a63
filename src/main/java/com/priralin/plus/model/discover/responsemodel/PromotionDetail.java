/*
 * Holds one promotion's details as parsed by Gson from a JSON object: text fields, merchant data,
 * dates, a link and outlets. Getters return the parsed values unchanged. Several getters use names
 * that differ from their JSON keys, so searching by key alone can miss a caller.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionDetail {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("tnc")
    private String tnc;

    @SerializedName("description")
    private String description;

    @SerializedName("status")
    private String status;

    @SerializedName("merchantID")
    private String merchantID;

    @SerializedName("headerURL")
    private String headerURL;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("merchantDescription")
    private String merchantDescription;


    public String getMerchantDescription() {
        return merchantDescription;
    }

    /**
     * A string flag, not a boolean, so callers compare its text. It is null when the key is
     * absent.
     */
    public String getIsEndingSoon() {
        return isEndingSoon;
    }

    @SerializedName("isEndingSoon")
    private String isEndingSoon;

    /**
     * Returns the "promotionUrl" value under the name getWebLinkUrl.
     */
    public String getWebLinkUrl() {
        return promotionUrl;
    }

    @SerializedName("promotionUrl")
    private String promotionUrl;

    /**
     * Dates are kept as raw strings in whatever format the server sends; nothing here parses them.
     */
    @SerializedName("promoStartDate")
    private String promoStartDate;

    @SerializedName("expiryAt")
    private String expiryAt;

    public List<Outlets> getOutlets() {
        return outlets;
    }


    @SerializedName("type")
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTnc() {
        return tnc;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getHeaderURL() {
        return headerURL;
    }

    /**
     * The end date is the "expiryAt" value, returned unparsed.
     */
    public String getEndDate() {
        return expiryAt;
    }

    @SerializedName("outlets")
    private List<Outlets> outlets;

}
