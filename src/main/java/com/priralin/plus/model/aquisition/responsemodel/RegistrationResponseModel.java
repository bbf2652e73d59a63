/*
 * Holds the registration result: access id, id type, and the OTP and email verification flags, all
 * kept as strings. Only accessId has a getter.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class RegistrationResponseModel extends RegistrationResponseBaseModel {

    @SerializedName("accessId")
    String accessId;

    @SerializedName("idType")
    String idType;

    @SerializedName("isOtpVerified")
    String isOtpVerified;

    @SerializedName("emailVerified")
    String emailVerified;


    public String getAccessId() {
        return accessId;
    }
}
