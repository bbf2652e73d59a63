/*
 * Wraps the registration result found under the JSON key "response", next to the fields of
 * BaseResponseModel, and exposes it through getResponse.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class RegistrationResponseBaseModel extends BaseResponseModel  {

    @SerializedName("response")
    RegistrationResponseModel response;

    public RegistrationResponseModel getResponse() {
        return response;
    }
}
