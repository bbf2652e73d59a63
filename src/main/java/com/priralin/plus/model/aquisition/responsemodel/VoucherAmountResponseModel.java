/*
 * Maps the JSON "response" object to a private VoucherAmountModel with no accessor here.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class VoucherAmountResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private VoucherAmountModel response;
}
