/*
 * Describes one card from the onboarding response: front and back image URLs, type, name,
 * selection title, back text, and an endpoint with its endpoint type. Gson parses the card, and it
 * can be written to a Parcel. cardPos is extra local state, set through setCardPos and carried in
 * the parcel alongside the JSON fields. The parcel constructor and writeToParcel use the same
 * order, with cardPos placed between endpointType and cardBackText.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnboardingCards implements Parcelable {

    @SerializedName("cardFrontUrl")
    private String cardFrontUrl;

    @SerializedName("cardBackUrl")
    private String cardBackUrl;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("cardName")
    private String cardName;

    @SerializedName("cardSelectionTitle")
    private String cardSelectionTitle;

    @SerializedName("endpoint")
    private String endpoint;

    @SerializedName("endpointType")
    private String endpointType;

    @SerializedName("cardBackText")
    private String cardBackText;

    /**
     * Has no SerializedName. It is -1 when the field initializer runs and changes through
     * setCardPos or a parcel read.
     */
    private int cardPos = -1;



    /**
     * Protected, so subclasses can also restore from a Parcel. The read order must stay identical
     * to the write order in writeToParcel.
     */
    protected OnboardingCards(Parcel in) {
        cardFrontUrl = in.readString();
        cardBackUrl = in.readString();
        cardType = in.readString();
        cardName = in.readString();
        cardSelectionTitle = in.readString();
        endpoint = in.readString();
        endpointType = in.readString();
        cardPos = in.readInt();
        cardBackText =in.readString();
    }

    /**
     * Returns cardBackText, the text stored for the back of the card.
     */
    public String getCardHint() {
        return cardBackText;
    }

    public void setCardPos(int cardPos) {
        this.cardPos = cardPos;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getCardFrontUrl() {
        return cardFrontUrl;
    }

    /**
     * Returns the back image URL, not the front one; getCardFrontUrl gives the front.
     */
    public String getCardImage() {
        return cardBackUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }


    public static final Creator<OnboardingCards> CREATOR = new Parcelable.Creator<OnboardingCards>() {
        @Override
        public OnboardingCards createFromParcel(Parcel in) {
            return new OnboardingCards(in);
        }

        @Override
        public OnboardingCards[] newArray(int size) {
            return new OnboardingCards[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cardFrontUrl);
        parcel.writeString(cardBackUrl);
        parcel.writeString(cardType);
        parcel.writeString(cardName);
        parcel.writeString(cardSelectionTitle);
        parcel.writeString(endpoint);
        parcel.writeString(endpointType);
        parcel.writeInt(cardPos);
        parcel.writeString(cardBackText);
    }

}
