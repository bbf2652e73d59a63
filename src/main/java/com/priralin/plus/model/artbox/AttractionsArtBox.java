/*
 * One attraction entry in the highlights, holding a title and a description read straight from the
 * JSON keys of the same names.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class AttractionsArtBox {

    @SerializedName(value = "description")
    String description;
    @SerializedName(value = "title")
    String title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
