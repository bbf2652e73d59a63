/*
 * Response wrapper for an event detail call: BaseResponseModel fields plus the
 * EventDetailResponseModel found under the response key, or null if that key is absent.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class ExclusiveEventModel extends BaseResponseModel {

    @SerializedName(value = "response")
    public EventDetailResponseModel response;

    public EventDetailResponseModel getResponse() {
        return response;
    }
}
