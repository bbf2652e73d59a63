/*
 * Holds the highlights block that Gson fills from JSON: a list of attraction entries, a list of
 * timing entries and a title. Any key missing from the JSON leaves its field null.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtBoxHighLights {

    @SerializedName(value = "attractions")
    List<AttractionsArtBox>attractions;

    @SerializedName(value = "timingDetails")
    List<TimingDetailsArtBox>timingDetails;

    @SerializedName(value = "title")
    String title;

    public List<AttractionsArtBox> getAttractions() {
        return attractions;
    }

    /**
     * Returns the list read from the timingDetails key.
     */
    public List<TimingDetailsArtBox> getTimings() {
        return timingDetails;
    }

    public String getTitle() {
        return title;
    }
}
