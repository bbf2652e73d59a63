/*
 * Holds redeemed totals as strings: getDealCount returns the totalDealRedeemed value and
 * getStampCount returns the totalStampRedeemed value; the id has no getter.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class TotalDealStampModel {

    @SerializedName("totalDealRedeemed")
    String totalDealRedeemed;

    @SerializedName("totalStampRedeemed")
    String totalStampRedeemed;

    @SerializedName("id")
    String id;

    public String getDealCount() {
        return totalDealRedeemed;
    }

    public String getStampCount() {
        return totalStampRedeemed;
    }
}
