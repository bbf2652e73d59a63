/*
 * Gson model wrapping the account balance as a raw, unparsed string.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserBalance {

    @SerializedName("balance")
    String balance ;

    public  String getBalance(){    return balance;   }
}
