/*
 * Maps one trend entry from its JSON keys through Gson: id, item and score, all kept as strings.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PlusTrends {

    @SerializedName("id")
    private String id;


    @SerializedName("item")
    private String item;


    @SerializedName("score")
    private String score;
}
