/*
 * Wraps a single DealsDetail found under the response key, next to the base response fields;
 * getResponse returns it, or null if absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class DealsDetailResponseModel extends BaseResponseModel {

    public DealsDetail getResponse() {
        return response;
    }

    @SerializedName("response")
    public DealsDetail response;

}
