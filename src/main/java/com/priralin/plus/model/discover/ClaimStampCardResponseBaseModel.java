/*
 * Gson envelope that adds the stamp-card claim result, read from the response key, to the
 * BaseResponseModel fields.
 */
package com.priralin.plus.model.discover;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class ClaimStampCardResponseBaseModel extends BaseResponseModel{

    @SerializedName("response")
    public ClaimStampCardModel response ;

    public ClaimStampCardModel getResponse()
    {
        return response;
    }

}
