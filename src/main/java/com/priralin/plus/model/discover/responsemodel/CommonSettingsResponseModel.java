/*
 * Holds five opt-in values, for direct mail, voice, SMS, email and push, as boxed Integers, so any
 * of them is null when its key is missing.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class CommonSettingsResponseModel {

    @SerializedName("optInDirectMail")
    private Integer optInDirectMail;

    @SerializedName("optInVoice")
    private Integer optInVoice;

    @SerializedName("optInSms")
    private Integer optInSms;

    @SerializedName("optInEmail")
    private Integer optInEmail;

    @SerializedName("optInPush")
    private Integer optInPush;

    public Integer getOptDirectMail() {
        return optInDirectMail;
    }

    /**
     * Returns the optInVoice value; the getter name differs from the JSON key.
     */
    public Integer getOptCall() {
        return optInVoice;
    }

    public Integer getOptSms() {
        return optInSms;
    }

    public Integer getOptEmail() {
        return optInEmail;
    }

    public Integer getOptPush() {
        return optInPush;
    }
}
