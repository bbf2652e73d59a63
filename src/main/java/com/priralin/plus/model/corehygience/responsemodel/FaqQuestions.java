/*
 * Gson model for one FAQ question entry, read from the JSON key q.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class FaqQuestions {

    @SerializedName("q")
    String question;

}
