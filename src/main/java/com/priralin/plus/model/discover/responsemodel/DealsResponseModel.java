/*
 * Maps a deals response grouped by state: the response object holds four lists of DealsData
 * entries, named active, used, locked and expired. Callers go through getResponse and then the
 * getter for the wanted group. A group missing from the JSON gives null rather than an empty list.
 * DealsResponse and DealsData are non-static inner classes, so each instance is tied to its
 * enclosing object.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class DealsResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private DealsResponse response;

    public DealsResponse getResponse() {
        return response;
    }

    public class DealsResponse {

        public List<DealsData> getActive() {
            return active;
        }

        public List<DealsData> getUsed() {
            return used;
        }

        public List<DealsData> getLocked() {
            return locked;
        }

        public List<DealsData> getExpired() {
            return expired;
        }

        @SerializedName("active")
        private List<DealsData> active;

        @SerializedName("used")
        private List<DealsData> used;

        @SerializedName("locked")
        private List<DealsData> locked;

        @SerializedName("expired")
        private List<DealsData> expired;

        /**
         * Gson ignores any keys the server sends beyond the ones mapped here.
         */
        public class DealsData {

            @SerializedName("title")
            private String title;

            /**
             * A primitive int, so a missing id reads as 0 rather than null.
             */
            @SerializedName("id")
            private int id;

            @SerializedName("promoCode")
            private String promoCode;

            @SerializedName("merchantBigLogoURL")
            private String merchantBigLogoURL;

            @SerializedName("eventName")
            private String eventName;

            @SerializedName("merchantName")
            private String merchantName;


            @SerializedName("description")
            private String description;

            /**
             * A string, not a number, so the inventory count arrives as text.
             */
            @SerializedName("remainingInventory")
            private String remainingInventory;

            @SerializedName("merchantUrl")
            private String merchantUrl;

            /**
             * Kept as the raw string from the server; no date parsing happens here.
             */
            @SerializedName("expiryDate")
            private String expiryDate;

            /**
             * status and dealType are boxed Integers, so either can be null when absent; unboxing
             * one into an int without a check would throw NullPointerException.
             */
            @SerializedName("status")
            private Integer status;

            @SerializedName("dealType")
            private Integer dealType;

            public String getRemainingInventory() {
                return remainingInventory;
            }

            public String getTitle() {
                return title;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getEventName() {
                return eventName;
            }

            public Integer getDealType() {
                return dealType;
            }

            public String getMerchantUrl() {
                return merchantUrl;
            }

            public String getPromoCode() {
                return promoCode;
            }

            public Integer getStatus() {
                return status;
            }

            public int getId() {
                return id;
            }

            public String getMerchantBigLogoURL() {
                return merchantBigLogoURL;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

        }
    }
}
