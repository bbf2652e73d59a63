/*
 * Gson model for one FAQ answer entry, read from the JSON key a.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class FaqAnswers {

    @SerializedName("a")
    String answer;

}
