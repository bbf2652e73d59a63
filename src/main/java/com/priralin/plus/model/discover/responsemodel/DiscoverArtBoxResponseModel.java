/*
 * Holds one entry of the featuredEvents and artEventBox lists in
 * DiscoverResponseBaseModel.DiscoverDataModel. Gson fills its eight string fields, each tagged
 * @Expose and mapped by @SerializedName, and getters read them back.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscoverArtBoxResponseModel extends DiscoverResponseBaseModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Start and end dates stay the raw JSON strings; nothing here parses or checks their format.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    public String getImgUrl() {
        return imgUrl;
    }


    public String getId() {
        return id;
    }


    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
