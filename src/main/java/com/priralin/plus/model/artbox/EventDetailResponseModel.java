/*
 * Holds the full detail of one event as Gson reads it: venue, type, title and description text,
 * image URLs, calendar entries, page sections and reward perks. Getters return the stored
 * references directly, so a caller that edits a returned list changes this object's data.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventDetailResponseModel {

    @SerializedName(value = "venue")
    private String venue;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "logoUrl")
    private String logoUrl;

    @SerializedName(value = "bannerImg")
    private String bannerImg;

    @SerializedName(value = "imgUrl")
    private String imgUrl;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "calendar")
    private List<EvenetCalendarModel> calendar;

    @SerializedName(value = "categoryId")
    private String categoryId;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList here and getSections can
     * return that type without a cast.
     */
    @SerializedName(value = "sections")
    ArrayList<EventSectionModel> sections;

    /**
     * Each entry keeps its own isCollected flag, which callers can change through setCollected
     * after parsing.
     */
    @SerializedName(value = "rewardsList")
    List<FeatureEventPerks> rewardsList;


    public String getBannerImg() {
        return bannerImg;
    }

    public List<FeatureEventPerks> getRewardsList() {
        return rewardsList;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getVenue() {
        return venue;
    }

    public List<EvenetCalendarModel> getCalendar() {
        return calendar;
    }


    public ArrayList<EventSectionModel> getSections() {
        return sections;
    }


}
