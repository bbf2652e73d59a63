package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

/*
*   Class used to provide the Response model for User Account API
* */
public class UserAccountBaseModel extends BaseResponseModel{

    @SerializedName("response")
    public UserAccountModel response ;

    public UserAccountModel getResponse()
    {
        return response;
    }

}
