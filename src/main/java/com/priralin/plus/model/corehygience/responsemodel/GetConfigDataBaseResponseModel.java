/*
 * Gson envelope that adds the config payload, read from the response key, to the common fields
 * inherited from BaseResponseModel.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class GetConfigDataBaseResponseModel extends BaseResponseModel{

    @SerializedName("response")
    public GetConfigDataResponseModel response ;

    /**
     * Gson leaves this null when the JSON has no response object, so callers check it first.
     */
    public GetConfigDataResponseModel getResponse()
    {
        return response;
    }

}
