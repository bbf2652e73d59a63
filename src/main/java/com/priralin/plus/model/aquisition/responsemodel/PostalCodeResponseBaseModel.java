/*
 * Maps the JSON "response" object to a PostalCodeResponseModel. The field is package-private and
 * has no getter here.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PostalCodeResponseBaseModel extends BaseResponseModel {
    @SerializedName("response")
    PostalCodeResponseModel response;
}
