/*
 * Extends BaseResponseModel with a "response" object parsed into DiscoverDetailDataModel.
 * getResponse returns it, or null when that key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PromotionResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private DiscoverDetailDataModel response;

    public DiscoverDetailDataModel getResponse() {
        return response;
    }
}
