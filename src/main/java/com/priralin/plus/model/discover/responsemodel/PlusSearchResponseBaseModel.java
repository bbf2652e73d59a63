/*
 * Extends BaseResponseModel with the search "response" object, parsed into
 * PlusSearchResponseModel. getResponse returns null when that key is missing.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PlusSearchResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private PlusSearchResponseModel response;

    public PlusSearchResponseModel getResponse() {
        return response;
    }
}
