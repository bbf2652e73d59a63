/*
 * Maps the JSON "response" object to a private UserProfileResponseModel field that has no accessor
 * in this class.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponseBaseModel extends BaseResponseModel  {

    @SerializedName("response")
     private UserProfileResponseModel response;
}
