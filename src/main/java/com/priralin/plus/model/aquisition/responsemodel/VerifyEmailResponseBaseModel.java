/*
 * Wraps the email verification result under the JSON key "response". The field is public and is
 * also exposed through getResponse.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class VerifyEmailResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    public VerifyEmailResponseModel response;

    public VerifyEmailResponseModel getResponse() {
        return response;
    }
}
