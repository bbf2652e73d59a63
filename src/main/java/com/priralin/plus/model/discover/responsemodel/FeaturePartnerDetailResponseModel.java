/*
 * Wraps the JSON "response" object as a FeaturePartnerDetailModel, reachable both as the public
 * field and through getResponse.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class FeaturePartnerDetailResponseModel   extends BaseResponseModel {

    @SerializedName("response")
    public FeaturePartnerDetailModel response;

    public FeaturePartnerDetailModel getResponse() {
        return response;
    }
}
