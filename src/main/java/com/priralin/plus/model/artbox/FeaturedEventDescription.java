package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Featured event description; any field is null when its key is absent, and several strings have
 * no getters.
 */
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

    // Same as getTnc; both names are called.
    public String getTermsAndConditions() {
        return getTnc();
    }

    public String getTitle() {
        return descriptionTitle;
    }

    // Same as getTitle; both names are called.
    public String getSectionTitle() {
        return getTitle();
    }

    public ArtBoxHighLights getHighlights() {
        return highlights;
    }

    // Same as getHighlights; both names are called.
    public ArtBoxHighLights getHighlight() {
        return getHighlights();
    }

    public String getBackdropUrl() {
        return bannerImageUrl;
    }

    public List<EventCalendar> getEventCalendar() {
        return eventCalendar;
    }

    // Same as getEventCalendar; both names are called.
    public List<EventCalendar> getDates() {
        return getEventCalendar();
    }

    public String getEventMap() {
        return eventMap;
    }

    // Same as getEventMap; both names are called.
    public String getEventMapUrl() {
        return getEventMap();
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

    // Same as getDescription; both names are called.
    public String getSectionContent() {
        return getDescription();
    }

    // Same as getDescription; both names are called.
    public String getOverview() {
        return getDescription();
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    // Same as getMerchantLogoUrl; both names are called.
    public String getLogoUrl() {
        return getMerchantLogoUrl();
    }
}
