/*
 * Wraps BaseResponseModel's common fields with the "response" JSON object, parsed into
 * PlusPartnersDetailResponseModel.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PlusPartnersDetailBaseResponseModel extends BaseResponseModel {
    @SerializedName("response")
    PlusPartnersDetailResponseModel response;
}
