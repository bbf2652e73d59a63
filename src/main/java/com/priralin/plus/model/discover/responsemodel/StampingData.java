/*
 * Holds a stamp card's total and collected stamp counts as ints; both start at 0, so keys missing
 * from the JSON read back as 0.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class StampingData {

    @SerializedName("totalStamps")
    private int totalStamps = 0;
    @SerializedName("userStamps")
    private int userStamps = 0;

    public int getTotalStamps() {
        return totalStamps;
    }

    public int getUserStamps() {
        return userStamps;
    }
}
