/*
 * Parses a stamp card list response: "response" is read into the nested DiscoverDetailDataModel,
 * which holds filter items and stamp card entries. Callers reach them through getResponse, then
 * getFilter or getStamps.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class StampCardResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private DiscoverDetailDataModel response;

    public DiscoverDetailDataModel getResponse() {
        return response;
    }

    /**
     * Both lists stay null when their key is missing from the JSON, so callers of getFilter and
     * getStamps must check for null.
     */
    public class DiscoverDetailDataModel {
        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        @SerializedName("stamps")
        private List<DiscoverStampCardResponseModel> stamps;

        public List<FilterItemsModel> getFilter() {
            return filter;
        }

        public List<DiscoverStampCardResponseModel> getStamps() {
            return stamps;
        }
    }
}
