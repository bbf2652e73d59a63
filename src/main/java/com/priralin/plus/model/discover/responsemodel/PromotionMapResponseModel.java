/*
 * Parses a promotion map response in which "response" holds a list of filter items and a list of
 * PromotionMapModel entries. Callers reach them through getResponse and then getFilter or
 * getPromotions.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class PromotionMapResponseModel extends BaseResponseModel {

    @SerializedName("response")
    public PromotionMapDataModel response;

    public PromotionMapDataModel getResponse() {
        return response;
    }

    /**
     * Either list is null, not empty, when its key is missing from the JSON.
     */
    public class PromotionMapDataModel {

        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        @SerializedName("promotions")
        private List<PromotionMapModel> promotions;

        public List<FilterItemsModel> getFilter() {
            return filter;
        }

        public List<PromotionMapModel> getPromotions() {
            return promotions;
        }
    }
}
