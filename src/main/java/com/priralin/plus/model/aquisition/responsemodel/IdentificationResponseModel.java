/*
 * Identification payload holding an access ID, names, an id type, and email and OTP verification
 * flags as strings. Extending VarifyIdentificationModel also gives it code, message, token and a
 * nested response field. Only the access ID and the names have getters.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.VarifyIdentificationModel;

public class IdentificationResponseModel extends VarifyIdentificationModel {

    @SerializedName("accessId")
    private String accessId;

    public String getAccessId() {
        return accessId;
    }

    @SerializedName("fname")
    private String fname;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    @SerializedName("lname")
    private String lname;

    @SerializedName("idType")
    private String idType;

    @SerializedName("emailVerified")
    private String emailVerified;

    @SerializedName("isOtpVerified")
    private String isOtpVerified;
}
