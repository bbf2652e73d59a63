/*
 * One partner entry in the partner list, parsed by Gson.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class OurPartnerResponseModel  {




    /**
     * Integer fields start at 0, so a missing key leaves 0; an explicit JSON null still sets null,
     * so callers unboxing getId, getStoreType or getStoreCount must allow for it.
     */
    @SerializedName("id")
    private Integer id = 0;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("merchantBigLogoURL")
    private String merchantBigLogoURL;

    /**
     * Gson fills websiteUrl, but no getter exposes it.
     */
    @SerializedName("websiteUrl")
    private String websiteUrl;

    @SerializedName("storeType")
    private Integer storeType = 0;

    @SerializedName("storeCount")
    private Integer storeCount = 0;

    public Integer getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantBigLogoURL() {
        return merchantBigLogoURL;
    }

    public Integer getStoreType() {
        return storeType;
    }

    public Integer getStoreCount() {
        return storeCount;
    }
}
