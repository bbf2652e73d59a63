/*
 * Gson envelope that adds the postal-code address payload, read from the response key, to the
 * BaseResponseModel fields.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PostalCodeAddressBaseModel extends BaseResponseModel{

    @SerializedName("response")
    public PostalCodeAddressModel response ;

    /**
     * Null when the JSON carried no response object.
     */
    public PostalCodeAddressModel getResponse()
    {
        return response;
    }

}
