/*
 * Pairs a section title with a list of recent search entries, both set in the constructor.
 * getResentSearchData returns the same list object that was passed in.
 */
package com.priralin.plus.model.discover.responsemodel;

import java.util.ArrayList;

public class RecentSearchBaseModel {
    private String title;
    private ArrayList<ResentSearchData> resentSearchData;

    public RecentSearchBaseModel(String title, ArrayList<ResentSearchData> resentSearchData) {
        this.title = title;
        this.resentSearchData = resentSearchData;
    }

    public ArrayList<ResentSearchData> getResentSearchData() {
        return resentSearchData;
    }
}
