/*
 * One timing entry in the highlights; getTitle returns the heading key and getTimings returns the
 * timings text.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class TimingDetailsArtBox {

    @SerializedName(value = "heading")
    String heading;

    @SerializedName(value = "timings")
    String timings;

    public String getTitle() {
        return heading;
    }

    public String getTimings() {
        return timings;
    }
}
