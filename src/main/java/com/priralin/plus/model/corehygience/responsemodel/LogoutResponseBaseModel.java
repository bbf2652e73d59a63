/*
 * Gson envelope for a logout reply. Its response key maps to an empty model, so only the
 * BaseResponseModel fields carry data.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class LogoutResponseBaseModel extends BaseResponseModel {


    @SerializedName("response")
    public LogoutResponseModel response ;
}
