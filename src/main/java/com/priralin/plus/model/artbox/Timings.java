/*
 * A from time and to time pair kept as strings, with no getters.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class Timings {
    @SerializedName(value = "fromTime")
    String fromTime;

    @SerializedName(value = "toTime")
    String toTime;

}
