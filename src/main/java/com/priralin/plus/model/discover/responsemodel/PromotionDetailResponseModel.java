/*
 * Wraps BaseResponseModel with a public "response" field holding one PromotionDetail, which
 * getResponse also returns. The field is null when the key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PromotionDetailResponseModel extends BaseResponseModel {

    @SerializedName("response")
    public PromotionDetail response;

    public PromotionDetail getResponse() {
        return response;
    }


}
