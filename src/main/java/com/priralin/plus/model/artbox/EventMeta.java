/*
 * Venue text and its DirectionInfo for an event. The JSON key and getter both keep the spelling
 * diretionInfo, so the sender must use that exact key.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class EventMeta {
    @SerializedName(value = "venue")
    String venue;

    @SerializedName(value = "diretionInfo")
    DirectionInfo diretionInfo;

    public String getVenue() {
        return venue;
    }

    public DirectionInfo getDiretionInfo() {
        return diretionInfo;
    }
}
