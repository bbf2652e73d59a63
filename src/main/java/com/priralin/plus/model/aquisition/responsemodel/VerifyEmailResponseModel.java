/*
 * Holds the email verification result: first and last name, access id, id type, and the OTP and
 * email verification flags as strings. Only the names and accessId have getters. Because it
 * extends VerifyEmailResponseBaseModel, it also has a response field.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class VerifyEmailResponseModel extends VerifyEmailResponseBaseModel  {
    @SerializedName("fname")
    private String fname;

    @SerializedName("lname")
    private String lname;

    @SerializedName("accessId")
    private String accessId;

    @SerializedName("idType")
    private String idType;

    @SerializedName("isOtpVerified")
    private String isOtpVerified;

    @SerializedName("emailVerified")
    private String emailVerified;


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
