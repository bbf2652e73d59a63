/*
 * Gson envelope for a profile update reply. Its response key maps to an empty model, so only the
 * BaseResponseModel fields carry data.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class UpdateUserProfileBaseModel extends BaseResponseModel{

    @SerializedName("response")
    public UpdateUserProfileModel response ;

}
