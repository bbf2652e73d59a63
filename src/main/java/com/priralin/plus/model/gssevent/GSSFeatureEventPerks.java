/*
 * Gson model of event detail JSON. Only the field named in SerializedName is filled, and the
 * getter returns the parsed list itself, not a copy.
 */
package com.priralin.plus.model.gssevent;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.artbox.FeatureEventPerks;

import java.util.List;

/**
 * The perks block of an event detail: the list of perks shown for the event. Null when the
 * server omits "perkList".
 */
public class GSSFeatureEventPerks {

    @SerializedName(value = "perkList")
    private List<FeatureEventPerks> perkList;

    public List<FeatureEventPerks> getPerkList() {
        return perkList;
    }
}
