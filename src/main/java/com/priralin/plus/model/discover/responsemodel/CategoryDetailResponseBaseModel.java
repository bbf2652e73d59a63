/*
 * Maps a category detail response: the base fields plus a response object holding a header image,
 * title, subtitle, filter options, a reward list and an impression id. Callers go through
 * getResponse and then the inner getters; each of these returns null when its key is absent from
 * the JSON.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class CategoryDetailResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private CategoryDetailDataModel response;

    public CategoryDetailDataModel getResponse() {
        return response;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing
     * CategoryDetailResponseBaseModel.
     */
    public class CategoryDetailDataModel{
        @SerializedName("bigImgURL")
        private String bigImgURL;

        @SerializedName("title")
        private String title;

        @SerializedName("subtitle")
        private String subtitle;

        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        @SerializedName("rewardsList")
        private List<CategoryDetailResponseModel> rewardsList;

        @SerializedName("impressionId")
        private String impressionId;


        public List<FilterItemsModel> getFilter() {
            return filter;
        }

        public List<CategoryDetailResponseModel> getRewardsList() {
            return rewardsList;
        }

        public String getBigImgURL() {
            return bigImgURL;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getImpressionId() {
            return impressionId;
        }
    }
}
