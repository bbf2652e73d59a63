/*
 * Carries the result of a stamp card status call: a message, a result code, and status, id and
 * count strings. setStampCardStatus passes its input through ValidationUtils.emptyIfInvalid before
 * storing it, while setCount stores whatever it is given unchanged.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.util.ValidationUtils;

public class StampDetailStatus {


    @SerializedName("message")
    private String message;

    @SerializedName("resultCode")
    private int resultCode;

    @SerializedName("stampCardStatus")
    String stampCardStatus;

    @SerializedName("id")
    String id;

    @SerializedName("count")
    String count;

    public String getStampCardStatus() {
        return stampCardStatus;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setStampCardStatus(String stampCardStatus) {
        this.stampCardStatus = ValidationUtils.emptyIfInvalid(stampCardStatus);
    }
}
