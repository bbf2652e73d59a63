/*
 * Wraps one stamp header title read from the "StampHeader" key; the constructor filters its
 * argument through ValidationUtils.emptyIfInvalid, and getTitle returns the stored result.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.util.ValidationUtils;

public class StampHeader {

    @SerializedName("StampHeader")
    private String StampHeader;

    public StampHeader(String StampHeader){
        this.StampHeader = ValidationUtils.emptyIfInvalid(StampHeader);
    }

    public String getTitle() {
        return StampHeader;
    }

}
