/*
 * Holds one entry of the discover categories list: an id, a name and a small image URL, all filled
 * by Gson.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class DiscoverCategoryResponseModel extends DiscoverResponseBaseModel {



    @SerializedName("id")
    private String id;

    @SerializedName("categoryName")
    private String categoryName;

    /**
     * Gson compares JSON names case-sensitively, so the key must use exactly this casing.
     */
    @SerializedName("categorySmallImgURl")
    private String categorySmallImgURl;

    public String getId (){
        return id;
    }

    public String getCategoryName (){
        return categoryName;
    }

    /**
     * Returns Category Image Small URL
     */
    public String getCategorySmallImgURl (){
        return categorySmallImgURl;
    }

}
