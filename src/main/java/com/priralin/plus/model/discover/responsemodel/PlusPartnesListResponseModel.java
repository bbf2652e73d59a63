/*
 * Parses a partner list response: BaseResponseModel's common fields plus a "response" object read
 * into PlusPartnerDataListModel. getResponse returns that object, or null when the key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PlusPartnesListResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private PlusPartnerDataListModel response;

    public PlusPartnerDataListModel getResponse() {
        return response;
    }
}
