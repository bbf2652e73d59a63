/*
 * Holds one expanded flag, read from the isExpanded key and false when that key is missing.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

public class ExpandCollection {

    @SerializedName(value = "isExpanded")
    boolean isExpanded=false;
}
