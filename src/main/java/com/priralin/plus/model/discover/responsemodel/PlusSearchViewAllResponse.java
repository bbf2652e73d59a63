/*
 * Gathers one "view all" search section in memory: a title, a total, a search type, and a list for
 * each kind of result. Values are set through setters rather than parsed from JSON, since no field
 * carries a Gson annotation. Lists start null and counters start at 0, so a getter returns null
 * for any kind that was never set.
 */
package com.priralin.plus.model.discover.responsemodel;

import java.util.ArrayList;

public class PlusSearchViewAllResponse  {

    private String title;
    private ArrayList<MarchentSearchResponse> marchentsList=null;
    private ArrayList<StampSearchResponse> stampsList=null;
    private ArrayList<DealsSearchResponse> dealsList=null;
    private ArrayList<PromotionSearchResponse> promotionsList=null;
    private int totalItems=0;
    private int searchType=0;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPromotions(ArrayList<PromotionSearchResponse> promotionsList) {
        this.promotionsList = promotionsList;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Stores the list in marchentsList, which getMarchentsList reads back. The list is kept by
     * reference, so later changes to the passed list show through the getter.
     */
    public void setPartners(ArrayList<MarchentSearchResponse> marchentsList) {
        this.marchentsList = marchentsList;
    }

    public ArrayList<MarchentSearchResponse> getMarchentsList() {
        return marchentsList;
    }

    public void setStamps(ArrayList<StampSearchResponse> stampsList) {
        this.stampsList = stampsList;
    }

    public ArrayList<StampSearchResponse> getStampsList() {
        return stampsList;
    }

    public void setDeals(ArrayList<DealsSearchResponse> dealsList) {
        this.dealsList = dealsList;
    }

    public ArrayList<DealsSearchResponse> getDealsList() {
        return dealsList;
    }

    public String getTitle() {
        return title;
    }
}
