/*
 * Envelope for a payment reply: BaseResponseModel fields plus a "response" object that Gson maps
 * to PaymentModel.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PaymentModelResponse extends BaseResponseModel {


    @SerializedName("response")
    private PaymentModel response;

    public PaymentModel getResponse() {
        return response;
    }
}
