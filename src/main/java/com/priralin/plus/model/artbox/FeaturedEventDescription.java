/*
 * The description part of a featured event: title, body text, terms, merchant name and logo,
 * banner image, calendar ranges, highlights, an event map string, venue metadata and outlets. It
 * sits inside ArtboxDetailResponseModel and links the other artbox models, each nested object
 * being read by Gson from its own key.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedEventDescription {

    @SerializedName(value = "descriptionTitle")
    String descriptionTitle;

    @SerializedName(value = "description")
    String description;

    @SerializedName(value = "merchantLogoUrl")
    String merchantLogoUrl;

    @SerializedName(value = "tnc")
    String tnc;

    @SerializedName(value = "merchantName")
    String merchantName;

    @SerializedName(value = "bannerImageUrl")
    String bannerImageUrl;


    @SerializedName(value = "eventCalendar")
    List<EventCalendar>eventCalendar;

    @SerializedName(value = "highlights")
    ArtBoxHighLights highlights;

    @SerializedName(value = "eventMap")
    String eventMap;

    @SerializedName(value = "eventMeta")
    EventMeta eventMeta;

    @SerializedName(value = "outlets")
    List<OutletsArtBox>outlets;

    public String getTnc() {
        return tnc;
    }

    /**
     * Returns the descriptionTitle key's value.
     */
    public String getTitle() {
        return descriptionTitle;
    }

    public ArtBoxHighLights getHighlights() {
        return highlights;
    }

    /**
     * Returns the bannerImageUrl key's value.
     */
    public String getBackdropUrl() {
        return bannerImageUrl;
    }

    public List<EventCalendar> getEventCalendar() {
        return eventCalendar;
    }

    public String getEventMap() {
        return eventMap;
    }

    public EventMeta getEventMeta() {
        return eventMeta;
    }

    public List<OutletsArtBox> getOutlets() {
        return outlets;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }
}
