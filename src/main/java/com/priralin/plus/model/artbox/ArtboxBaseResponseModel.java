/*
 * Adds the detail model found under the JSON key response to the fields inherited from
 * BaseResponseModel; getResponse returns null when that key is absent.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class ArtboxBaseResponseModel extends BaseResponseModel {
    @SerializedName(value = "response")
    public ArtboxDetailResponseModel response;

    public ArtboxDetailResponseModel getResponse() {
        return response;
    }
}
