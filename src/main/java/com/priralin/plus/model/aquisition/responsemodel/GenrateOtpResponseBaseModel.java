/*
 * Envelope for the OTP generation call, adding the parsed "response" object to the base code,
 * message and token.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GenrateOtpResponseBaseModel extends BaseResponseModel {
    @SerializedName("response")
    private GenrateOtpResponseModel response;

    public GenrateOtpResponseModel getResponse() {
        return response;
    }
}
