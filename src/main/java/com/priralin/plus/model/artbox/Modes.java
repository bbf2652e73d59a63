/*
 * One travel mode in directions; getMode returns the heading key and getData returns the data key.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class Modes {
    @SerializedName(value = "heading")
    String heading;

    @SerializedName(value = "data")
    String data;

    public String getMode() {
        return heading;
    }

    public String getData() {
        return data;
    }
}
