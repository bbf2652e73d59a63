/*
 * Gson model of the reply to a stamp-card claim. Only the id is exposed outside this package.
 */
package com.priralin.plus.model.discover;

import com.google.gson.annotations.SerializedName;

public class ClaimStampCardModel {

    @SerializedName("resultCode")
    String resultCode ;

    @SerializedName("id")
    String id ;

    @SerializedName("message")
    String message ;

    @SerializedName("stampCardStatus")
    String stampCardStatus ;

    /**
     * Returns the raw id string, or null if the key was absent.
     */
    public String getId()
    {
        return id;
    }

}
