/*
 * Holds the filters and promotions lists of a detail response, both filled by Gson.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverDetailDataModel {

    /**
     * The key "filters" feeds the field filter; either list stays null when its key is missing.
     */
    @SerializedName("filters")
    private List<FilterItemsModel> filter;
    @SerializedName("promotions")
    private List<DiscoverPromotionResponseModel> promotions;

    public List<FilterItemsModel> getFilter() {

        return filter;
    }

    public List<DiscoverPromotionResponseModel> getPromotions() {
        return promotions;
    }
}
