/*
 * Holds profile data: access id, id type, and the email and OTP verification flags as strings.
 * This class has no accessors.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponseModel extends UserProfileResponseBaseModel {

    @SerializedName("accessId")
    private String accessId;

    @SerializedName("idType")
    private String idType;

    @SerializedName("emailVerified")
    private String emailVerified;

    @SerializedName("otpVerified")
    private String otpVerified;


}
