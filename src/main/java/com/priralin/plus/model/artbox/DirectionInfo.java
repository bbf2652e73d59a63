/*
 * Directions to a venue: a map image URL and a list of travel modes. getMapUrl returns the value
 * of the mapImageUrl key.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionInfo {

    @SerializedName(value = "mapImageUrl")
    String mapImageUrl;

    @SerializedName(value = "modes")
    List<Modes>modes;

    public List<Modes> getModes() {
        return modes;
    }

    public String getMapUrl() {
        return mapImageUrl;
    }
}
