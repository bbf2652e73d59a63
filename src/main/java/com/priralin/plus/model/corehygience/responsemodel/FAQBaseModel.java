/*
 * Gson model that holds the FAQ answers and the FAQ questions as two separate lists, each read
 * from its own JSON array.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FAQBaseModel {

    @SerializedName("answers")
    List<FaqAnswers> answers;
    @SerializedName("questions")
    List<FaqQuestions> questions;

}
