/*
 * Wraps the JSON "response" object as an EbDataModel, alongside the BaseResponseModel fields.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class EbDataResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private EbDataModel response;

    public EbDataModel getResponse() {
        return response;
    }
}
