/*
 * Card security payload that Gson fills from the "response" object with access, user, card type,
 * name, mobile, nric and security answer fields. Because it extends CardSecurityResponseBaseModel,
 * it also carries code, message, token and a nested response field. Only the names and accessId
 * have getters.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class CardSecurityResponse extends CardSecurityResponseBaseModel {
    @SerializedName("accessId")
    private String accessId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("fname")
    private String fname;

    @SerializedName("lname")
    private String lname;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("nric")
    private String nric;

    @SerializedName("securityAnswer")
    private String securityAnswer;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getAccessId() {
        return accessId;
    }
}
