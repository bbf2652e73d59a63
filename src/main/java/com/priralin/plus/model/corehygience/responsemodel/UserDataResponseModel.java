package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

/*
*   This Model is used to provide the Response of User Data
* */
public class UserDataResponseModel extends BaseResponseModel{

    /**
     * Payload under "response". It is null if the key is missing.
     */
    @SerializedName("response")
    public UserDataModel response ;

    public UserDataModel getResponse()
    {
        return response;
    }

}
