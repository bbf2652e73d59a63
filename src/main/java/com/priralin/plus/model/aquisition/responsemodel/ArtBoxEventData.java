/*
 * Holds an event question and its answer options as Gson reads them from JSON; only the question
 * and the options have getters.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArtBoxEventData {
    LocalBroadcastManager localBroadcastManager;

    @SerializedName("SerializedName")
    String eventCode;

    @SerializedName("eventQuestion")
    String eventQuestion;

    public String getEventQuestion() {
        return eventQuestion;
    }

    public ArrayList<String> getEventOptions() {
        return eventOptions;
    }

    /**
     * Stays null when the key is absent from the JSON, so callers of getEventOptions must allow
     * for null.
     */
    @SerializedName("eventOptions")
    ArrayList<String> eventOptions;
}
