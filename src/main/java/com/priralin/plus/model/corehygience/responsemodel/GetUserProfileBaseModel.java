/*
 * Gson envelope that adds the user profile payload, read from the response key, to the
 * BaseResponseModel fields.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class GetUserProfileBaseModel extends BaseResponseModel{

    @SerializedName("response")
    public GetUserProfileModel response ;

    /**
     * Null when the JSON carried no response object.
     */
    public GetUserProfileModel getResponse()
    {
        return response;
    }

}
