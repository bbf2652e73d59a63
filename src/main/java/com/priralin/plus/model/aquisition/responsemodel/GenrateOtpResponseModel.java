/*
 * OTP generation payload read from the "response" object: access and user IDs, names, a date,
 * verification flags, an error description and an id type, each held as a JSON string. Through its
 * parent it also inherits code, message, token and a further response field. Only the names and
 * the two IDs have getters.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GenrateOtpResponseModel extends GenrateOtpResponseBaseModel {
    @SerializedName("accessId")
    private String accessId;

    @SerializedName("fname")
    private String fname;

    @SerializedName("date")
    private String date;

    @SerializedName("emailVerified")
    private String emailVerified;

    @SerializedName("errorDescription")
    private String errorDescription;

    @SerializedName("idType")
    private String idType;

    @SerializedName("isOtpVerified")
    private String isOtpVerified;

    @SerializedName("lname")
    private String lname;

    @SerializedName("userId")
    private String userId;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getUserId() {
        return userId;
    }
}
