/*
 * Gson model for one entry in a user profile's card list. Every field is a raw string taken from
 * the JSON key of the same name, and there are no getters, so the fields are read only from inside
 * this package.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GetUserCardsList {

    @SerializedName("CardBlockCode")
    String CardBlockCode ;

    @SerializedName("CardExpiryDate")
    String CardExpiryDate ;

    @SerializedName("CardIssueDate")
    String CardIssueDate ;

    @SerializedName("CardNumber")
    String CardNumber ;

    @SerializedName("CardReasonCode")
    String CardReasonCode ;

    @SerializedName("CardStatus")
    String CardStatus ;

    @SerializedName("NameOnCard")
    String NameOnCard ;

    @SerializedName("PALastUpdateBy")
    String PALastUpdateBy ;

    @SerializedName("PALastUpdateDate")
    String PALastUpdateDate ;

    @SerializedName("PATerminationDate")
    String PATerminationDate ;

    /**
     * This key is the only camel-cased one here; the annotation must keep the lowercase c to match
     * the JSON.
     */
    @SerializedName("cardType")
    String cardType ;
}
