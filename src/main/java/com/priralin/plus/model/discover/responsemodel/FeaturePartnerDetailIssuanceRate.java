/*
 * Holds an issuance rate as two strings: a dollar value and the linkpoints value, which getPoints
 * returns.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class FeaturePartnerDetailIssuanceRate {

    @SerializedName("dollarValue")
    String dollarValue;

    @SerializedName("linkpoints")
    String linkpoints;

    public String getDollarValue() {
        return dollarValue;
    }

    public String getPoints() {
        return linkpoints;
    }
}
