/*
 * Result of a milestone stamp claim, parsed by Gson: result code, message, card status,
 * deal-unlock value and id, all strings. Only card status and deal-unlock have getters.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class MileStoneStampClaimResponse {
    @SerializedName("resultCode")
    String resultCode;
    @SerializedName("message")
    String message;
    @SerializedName("stampCardStatus")
    String stampCardStatus;
    @SerializedName("stampDealUnlock")
    String stampDealUnlock;
    @SerializedName("id")
    String id;


    public String getStampDealUnlock() {
        return stampDealUnlock;
    }

    public String getStampCardStatus() {
        return stampCardStatus;
    }
}
