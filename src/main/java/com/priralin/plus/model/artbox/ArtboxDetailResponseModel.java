/*
 * Carries the two parts of a featured event's detail, the perks object and the description object.
 * Gson reads each from its own JSON key, and each is null if its key is missing.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.gssevent.GSSFeatureEventPerks;

public class ArtboxDetailResponseModel {

    @SerializedName(value = "featuredEventPerks")
    GSSFeatureEventPerks featuredEventPerks;

    @SerializedName(value = "featuredEventDescription")
    FeaturedEventDescription featuredEventDescription;

    public GSSFeatureEventPerks getFeaturedEventPerks() {
        return featuredEventPerks;
    }

    public FeaturedEventDescription getFeaturedEventDescription() {
        return featuredEventDescription;
    }
}
