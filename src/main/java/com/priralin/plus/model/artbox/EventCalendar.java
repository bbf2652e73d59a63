/*
 * A date range with a Timings object, read from JSON; its fields are package-private and have no
 * getters.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class EventCalendar {
    @SerializedName(value = "fromDate")
    String fromDate;

    @SerializedName(value = "toDate")
    String toDate;

    @SerializedName(value = "timings")
    Timings timings;

}
