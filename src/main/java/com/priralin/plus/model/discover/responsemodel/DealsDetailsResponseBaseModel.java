/*
 * Maps a deals listing whose response key holds an object with a list of deal summaries and a list
 * of filter options. Callers reach both lists through getResponse, and either list is null when
 * its key is missing.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class DealsDetailsResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private DiscoverDetailDataModel response;

    public DiscoverDetailDataModel getResponse() {
        return response;
    }

    public class DiscoverDetailDataModel {
        @SerializedName("deals")
        private List<DealsDetailsResponseModel> deals;

        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        public List<FilterItemsModel> getFilter() {
            return filter;
        }

        public List<DealsDetailsResponseModel> getDeals() {
            return deals;
        }
    }
}
