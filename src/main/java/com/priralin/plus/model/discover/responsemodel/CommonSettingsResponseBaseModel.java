/*
 * Adds to the base response fields a response object holding the user's contact opt-in settings,
 * returned by getResponse or null if absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class CommonSettingsResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private CommonSettingsResponseModel response;

    public CommonSettingsResponseModel getResponse() {
        return response;
    }
}
