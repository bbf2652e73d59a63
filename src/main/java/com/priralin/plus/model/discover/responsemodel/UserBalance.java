/*
 * Holds a user's balance string, an lpToDollar value and a list of per-pool balances. getPools
 * returns the stored ArrayList itself, so changes a caller makes to it are seen by every holder.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserBalance {
    @SerializedName("pools")
    private ArrayList<UserBalancePools> pools;

    @SerializedName("balance")
    private String balance;

    @SerializedName("lpToDollar")
    private String lpToDollar;


    public String getLpToDollar() {
        return lpToDollar;
    }

    public String getBalance() {
        return balance;
    }

    public ArrayList<UserBalancePools> getPools() {
        return pools;
    }
}
