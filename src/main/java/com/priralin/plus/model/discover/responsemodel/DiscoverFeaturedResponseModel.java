/*
 * Holds one featured partner entry: id, merchant id, merchant name and big logo URL, as Gson reads
 * them from JSON.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DiscoverFeaturedResponseModel extends DiscoverResponseBaseModel {



    @SerializedName("id")
    private String id;

    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("merchantName")
    private String merchantName;

    /**
     * Gson matches this key with its exact casing, including the upper-case URL ending.
     */
    @SerializedName("merchantBigLogoURL")
    private String merchantBigLogoURL;

    public String getId (){
        return id;
    }

    public String getMerchantId (){
        return merchantId;
    }

    public String getMerchantName (){
        return merchantName;
    }

    /**
     * Returns Merchant Big Logo URL
     */
    public String getMerchantBigLogoURL (){
        return merchantBigLogoURL;
    }

}
