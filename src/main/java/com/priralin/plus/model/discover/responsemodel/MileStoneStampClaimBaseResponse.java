/*
 * Envelope for a milestone stamp claim reply: BaseResponseModel fields plus the "response" object,
 * which Gson maps to MileStoneStampClaimResponse.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class MileStoneStampClaimBaseResponse extends BaseResponseModel {

    @SerializedName("response")
   MileStoneStampClaimResponse response;

    public MileStoneStampClaimResponse getResponse() {
        return response;
    }
}
