/*
 * Holds six strings that Gson reads from a chatSuccessConfig object: button title, subtitle, text,
 * terms URL, privacy URL and marketing consent. The fields are declared in scattered order, but
 * parcelling uses one fixed sequence, shared by the Parcel constructor and writeToParcel:
 * buttonTittle, subTittle, text, termUrl, privacyUrl, marketingConsent.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatSuccessConfig implements Parcelable {

    @SerializedName("buttonTittle")
    private String buttonTittle;

    @SerializedName("subTittle")
    private String subTittle;

    @SerializedName("text")
    private String text;

    public static final Creator<ChatSuccessConfig> CREATOR = new Creator<ChatSuccessConfig>() {
        @Override
        public ChatSuccessConfig createFromParcel(Parcel in) {
            return new ChatSuccessConfig(in);
        }

        @Override
        public ChatSuccessConfig[] newArray(int size) {
            return new ChatSuccessConfig[size];
        }
    };

    public String getMarketingConsent() {
        return marketingConsent;
    }

    public String getText() {
        return text;
    }

    public String getTermUrl() {
        return termUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @SerializedName("termUrl")
    private String termUrl;

    /**
     * Reads in the same sequence that writeToParcel writes. Only this sequence matters for
     * parcelling, not the order in which fields are declared.
     */
    private ChatSuccessConfig(Parcel in) {

        this.buttonTittle = in.readString();
        this.subTittle = in.readString();
        this.text = in.readString();
        this.termUrl = in.readString();
        this.privacyUrl = in.readString();
        this.marketingConsent = in.readString();
    }

    /**
     * Declared after the constructor, but Gson maps by the annotated key, so declaration position
     * has no effect on parsing.
     */
    @SerializedName("privacyUrl")
    private String privacyUrl;

    @SerializedName("marketingConsent")
    private String marketingConsent;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getButtonTittle() {
        return buttonTittle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(buttonTittle);
        dest.writeString(subTittle);
        dest.writeString(text);
        dest.writeString(termUrl);
        dest.writeString(privacyUrl);
        dest.writeString(marketingConsent);
    }
}
