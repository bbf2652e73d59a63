/*
 * Wraps a PolicyUrlModel found under the JSON key "response", next to whatever fields
 * BaseResponseModel maps.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PolicyUrlBaseModel extends BaseResponseModel  {

    @SerializedName("response")
    PolicyUrlModel response;

    public PolicyUrlModel getResponse() {
        return response;
    }
}
