/*
 * Wraps BaseResponseModel with a public "response" field holding one StampDetail, which
 * getResponse also returns. The field is null if the key is missing.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class StampCardDetailsResponseModel extends BaseResponseModel {

    @SerializedName("response")
    public StampDetail response;

    public StampDetail getResponse() {
        return response;
    }


}
