/*
 * Parses a rewards promotions response in which the "response" object splits promotions into
 * active, expired, used and locked lists. Each list entry is a PromotionData. Gson fills every
 * level from the @SerializedName keys. Callers reach an entry through getResponse, then getActive
 * or getExpired, then the per-entry getters.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class PromotionInRewardResponseModel extends BaseResponseModel {

    public PromotionResponse getResponse() {
        return response;
    }

    @SerializedName("response")
    private PromotionResponse response;

    /**
     * Each of the four keys maps to its own list. A key missing from the JSON leaves that list
     * null rather than empty, so callers of getActive and getExpired must check for null.
     */
    public class PromotionResponse {
        @SerializedName("active")
        private List<PromotionData> active;

        public List<PromotionData> getActive() {
            return active;
        }

        @SerializedName("expired")
        private List<PromotionData> expired;

        @SerializedName("used")
        private List<PromotionData> used;

        @SerializedName("locked")
        private List<PromotionData> locked;

        public List<PromotionData> getExpired() {
            return expired;
        }

        /**
         * Holds one promotion entry. The image, description and claim values are exposed under
         * getter names that differ from their keys.
         */
        public class PromotionData {
            @SerializedName("id")
            private int id;

            @SerializedName("title")
            private String title;

            @SerializedName("merchantName")
            private String merchantName;

            @SerializedName("merchantLogoUrl")
            private String merchantLogoUrl;

            @SerializedName("bigImgUrl")
            private String bigImgUrl;

            @SerializedName("smallImgUrl")
            private String smallImgUrl;

            /**
             * Returns the small image URL; the big image has its own getter, getBigImgUrl.
             */
            public String getImageUrl() {
                return smallImgUrl;
            }

            @SerializedName("description")
            private String description;

            /**
             * The offer details are the "description" text.
             */
            public String getOfferDetails() {
                return description;
            }

            @SerializedName("promotionUrl")
            private String promotionUrl;

            /**
             * Dates and the ending-soon flag stay as raw strings; this class does no parsing or
             * comparison on them.
             */
            @SerializedName("expiryDate")
            private String expiryDate;

            @SerializedName("startDate")
            private String startDate;

            @SerializedName("status")
            private String status;

            @SerializedName("nearestDistance")
            private String nearestDistance;

            @SerializedName("type")
            private String type;

            @SerializedName("isEndingSoon")
            private String isEndingSoon;

            @SerializedName("stampDescription")
            private String stampDescription;

            @SerializedName("stampingData")
            private StampingData stampingData;

            /**
             * A primitive int, so it reads as 0 when "claimData" is missing or null in the JSON.
             * getClaimStatus returns it unchanged.
             */
            @SerializedName("claimData")
            private int claimData;

            public int getClaimStatus() {
                return claimData;
            }

            public String getTitle() {
                return title;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getStatus() {
                return status;
            }

            public String getMerchantLogoUrl() {
                return merchantLogoUrl;
            }

            public String getType() {
                return type;
            }

            public String getIsEndingSoon() {
                return isEndingSoon;
            }

            public String getBigImgUrl() {
                return bigImgUrl;
            }

            public String getNearestDistance() {
                return nearestDistance;
            }

            public int getId() {
                return id;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

        }
    }
}
