/*
 * Partner-list payload parsed by Gson: heading, subheading, banner image, a list of
 * PlusPartnersDataModel entries and filter items. Only the two lists have getters, and an absent
 * key leaves its list null.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlusPartnerDataListModel {



    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("bigImgURL")
    private String bigImgURL;
    @SerializedName("partnerList")
    private List<PlusPartnersDataModel> partnerList;
    @SerializedName("filter")
    private List<FilterItemsModel> filter;

    public List<FilterItemsModel> getFilter() {
        return filter;
    }

    public List<PlusPartnersDataModel> getPartnerList() {
        return partnerList;
    }
}
