package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Each opt-in flag is a boxed Integer. It is null when the server leaves the key out, so callers
 * must check for null before unboxing.
 */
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

    public Integer getOptInDirectMail() {
        return optInDirectMail;
    }

    public Integer getOptInVoice() {
        return optInVoice;
    }

    public Integer getOptInSms() {
        return optInSms;
    }

    public Integer getOptInEmail() {
        return optInEmail;
    }

    public Integer getOptInPush() {
        return optInPush;
    }
}
