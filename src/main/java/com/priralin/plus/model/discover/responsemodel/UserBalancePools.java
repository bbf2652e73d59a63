/*
 * One balance pool entry: its balance, expiry date and lpExpiryString, each returned unchanged as
 * a string. poolId is parsed from the JSON but has no getter.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserBalancePools {
    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("balance")
    private String balance;

    @SerializedName("poolId")
    private String poolId;

    @SerializedName("lpExpiryString")
    private String lpExpiryString;

    public String getLpExpiryString() {
        return lpExpiryString;
    }

    public String getBalance() {
        return balance;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
