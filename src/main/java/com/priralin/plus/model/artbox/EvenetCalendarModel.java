/*
 * One calendar entry for an event, with date, month and timing text plus from and to dates, all
 * kept as the strings sent. Only date, month and timing have getters.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class EvenetCalendarModel {

    @SerializedName(value = "date")
    String date;

    @SerializedName(value = "month")
    String month;

    @SerializedName(value = "timing")
    String timing;
    @SerializedName(value = "fromDate")
    String fromDate;
    @SerializedName(value = "toDate")
    String toDate;

    public String getDate() {
        return date;
    }

    public String getMonth() {
        return month;
    }

    public String getTiming() {
        return timing;
    }
}
