/*
 * Wraps the discover feed. The outer model reads the JSON "response" object into an inner
 * DiscoverDataModel, whose lists hold the item models for deals, promotions, categories, partners,
 * stamp cards, headers and events. Each of those item models extends this class, so each also
 * inherits the response field and the BaseResponseModel part. Gson fills these only when an item's
 * JSON carries such keys.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class DiscoverResponseBaseModel extends BaseResponseModel {

    @SerializedName("response")
    private DiscoverDataModel response;

    public DiscoverDataModel getResponse() {
        return response;
    }

    /**
     * A non-static inner class, so Java code can only create an instance through an enclosing
     * DiscoverResponseBaseModel.
     */
    public class DiscoverDataModel {

        @SerializedName("featured_event_title")
        private String featuredEventTitle;

        private List<DiscoverArtBoxResponseModel> artEventBox;

        public String getFeaturedEventTitle() {
            return featuredEventTitle;
        }

        @SerializedName("featuredDeals")
        private List<DiscoverDealsCardResponseModel> featuredDeals;

        @SerializedName("featuredPromotions")
        private List<DiscoverPromotionResponseModel> featuredPromotions;

        @SerializedName("categories")
        private List<DiscoverCategoryResponseModel> categories;

        @SerializedName("featuredPartners")
        private List<DiscoverFeaturedResponseModel> featuredPartners;

        @SerializedName("featuredStamps")
        private List<DiscoverStampCardResponseModel> featuredStamps;

        @SerializedName("headers")
        private List<DiscoverHeaderResponseModel> headers;

        /**
         * A boxed Boolean, so it stays null rather than false when the key is absent.
         */
        @SerializedName("unlockDeals")
        private Boolean unlockDeals;

        @SerializedName("featuredEvents")
        private List<DiscoverArtBoxResponseModel> featuredEvents;


        public List<DiscoverDealsCardResponseModel> getFeaturedDeals() {
            return featuredDeals;
        }

        public List<DiscoverPromotionResponseModel> getFeaturedPromotions() {
            return featuredPromotions;
        }

        public List<DiscoverCategoryResponseModel> getCategories() {
            return categories;
        }

        public List<DiscoverFeaturedResponseModel> getFeaturedPartners() {
            return featuredPartners;
        }

        public List<DiscoverStampCardResponseModel> getFeaturedStamps() {
            return featuredStamps;
        }

        public List<DiscoverHeaderResponseModel> getHeaders() {
            return headers;
        }


        public List<DiscoverArtBoxResponseModel> getFeaturedEvents() {
            return featuredEvents;
        }


    }
}
