/*
 * Maps a stamp list response: the base model fields plus a response object whose lists group stamp
 * entries as locked, active, used and expired. Each entry carries merchant, title and expiry
 * strings, an int status and claim value, and a StampingData with stamp counts. Gson fills
 * everything by key, and the getters return the stored lists and values without copying.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class StampResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private StampResponse response;

    public StampResponse getResponse() {
        return response;
    }



    /**
     * Not static, so each instance holds a reference to an enclosing StampResponseModel.
     */
    public class StampResponse {

        /**
         * Each list stays null when its key is missing from the JSON, so callers should check
         * before iterating.
         */
        @SerializedName("locked")
        private List<StampData> locked;
        @SerializedName("active")
        private List<StampData> active;
        @SerializedName("used")
        private List<StampData> used;
        @SerializedName("expired")
        private List<StampData> expired;


        public List<StampData> getActive() {
            return active;
        }

        public List<StampData> getUsed() {
            return used;
        }

        public List<StampData> getExpired() {
            return expired;
        }


        /**
         * stampCardStatus and id are ints here, unlike the string fields of the same names in
         * StampDetail, so comparing values across the two models needs a conversion.
         */
        public class StampData {

            @SerializedName("expiryDate")
            private String expiryDate;
            @SerializedName("merchantName")
            private String merchantName;
            @SerializedName("merchantBigLogoURL")
            private String merchantBigLogoURL;
            /**
             * A missing key leaves this null; a present object with missing counts yields 0 for
             * those counts.
             */
            @SerializedName("stampingData")
            private StampingData stampingData;
            /**
             * An int, so an absent key leaves 0, and a non-numeric JSON value makes parsing fail.
             */
            @SerializedName("claimData")
            private int claimData;
            @SerializedName("stampCardStatus")
            private int stampCardStatus;
            @SerializedName("status")
            private String status;
            @SerializedName("id")
            private int id;
            @SerializedName("title")
            private String title;
            @SerializedName("stampDescription")
            private String stampDescription;
            @SerializedName("description")
            private String description;


            public String getTitle() {
                return title;
            }

            public int getClaimData() {
                return claimData;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public StampingData getStampingData() {
                return stampingData;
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

            public int getStampCardStatus() {
                return stampCardStatus;
            }

        }
    }


}
