/*
 * Carries one search result from a JSON response: a total for each kind of result, plus lists of
 * promotions, merchants, deals and stamps, all filled by Gson from their @SerializedName keys. The
 * totals are read from their own keys and are not derived from list sizes. A total can therefore
 * differ from the length of its list, and it reads 0 when its key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlusSearchResponseModel {

    @SerializedName("totalPromotion")
    private int totalPromotion;

    @SerializedName("promotions")
    private ArrayList<PromotionSearchResponse> promotions;

    @SerializedName("totalEvent")
    private int totalEvent;

    @SerializedName("totalMerchant")
    private int totalMerchant;

    @SerializedName("totalDeal")
    private int totalDeal;

    @SerializedName("totalStamp")
    private int totalStamp;

    public int getPromotionCount() {
        return totalPromotion;
    }

    public ArrayList<PromotionSearchResponse> getPromotions() {
        return promotions;
    }

    /**
     * The partner count comes from the "totalMerchant" key, and getPartners returns the
     * "merchants" list, so "partner" and "merchant" name the same data in this class.
     */
    public int getPartnerCount() {
        return totalMerchant;
    }

    public int getDealCount() {
        return totalDeal;
    }

    public int getStampCount() {
        return totalStamp;
    }

    public ArrayList<MarchentSearchResponse> getPartners() {
        return merchants;
    }

    public ArrayList<DealsSearchResponse> getDeals() {
        return deals;
    }

    public ArrayList<StampSearchResponse> getStamps() {
        return stamps;
    }

    @SerializedName("merchants")
    private ArrayList<MarchentSearchResponse> merchants;

    @SerializedName("deals")
    private ArrayList<DealsSearchResponse> deals;

    @SerializedName("stamps")
    private ArrayList<StampSearchResponse> stamps;
}
