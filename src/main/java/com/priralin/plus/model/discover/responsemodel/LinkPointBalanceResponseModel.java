/*
 * One entry of the pools list in the balance reply, parsed by Gson, with balance, expiry date and
 * expiry text kept as strings.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class LinkPointBalanceResponseModel  {


    @SerializedName("lpExpiryString")
    private String lpExpiryString;
    /**
     * Gson fills poolId, but no getter exposes it.
     */
    @SerializedName("poolId")

    private String poolId;
    @SerializedName("expiryDate")
    private String expiryDate;
    @SerializedName("balance")
    private String balance;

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
