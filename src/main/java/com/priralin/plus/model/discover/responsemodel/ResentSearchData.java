/*
 * Wraps one recent search string, set in the constructor and returned unchanged by getSearchData.
 */
package com.priralin.plus.model.discover.responsemodel;

public class ResentSearchData {
    String searchData;

    public ResentSearchData(String searchData) {
        this.searchData = searchData;
    }

    public String getSearchData() {
        return searchData;
    }

}
