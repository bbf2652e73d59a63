/*
 * Envelope for the map-marker reply: BaseResponseModel fields plus a "response" object holding
 * outlets, each paired with its merchant, and filter items. The inner class shares its simple name
 * with the top-level PlusOutletFiletrResponse but is a separate type; inside this file the name
 * refers to the inner one.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class PlusMapMarkerResponse extends BaseResponseModel {

    @SerializedName("response")
    private PlusOutletFiletrResponse response=null;

    public PlusOutletFiletrResponse getResponse() {
        return response;
    }

    public class PlusOutletFiletrResponse {

        @SerializedName("outlets")
        private List<PlusOutletsResponse> outlets;

        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        public List<PlusOutletsResponse> getOutlets() {
            return outlets;
        }

        public List<FilterItemsModel> getFilter() {
            return filter;
        }
    }

}
