/*
 * Wraps the StampDetailStatus found under the JSON key response, alongside the shared base
 * response fields; getStatus returns that object.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class AddNewStampCardModel extends BaseResponseModel {

    @SerializedName("response")
    public StampDetailStatus response;

    public StampDetailStatus getStatus() {
        return response;
    }
}
