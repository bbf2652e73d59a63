/*
 * Wraps the identification result. Gson fills the inherited code, message and token from
 * BaseResponseModel and reads the JSON object under "response" into an
 * IdentificationResponseModel.
 */
package com.priralin.plus.model.aquisition;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.aquisition.responsemodel.IdentificationResponseModel;

public class VarifyIdentificationModel extends BaseResponseModel {
    @SerializedName("response")
    private IdentificationResponseModel response;

    public IdentificationResponseModel getResponse() {
        return response;
    }
}
