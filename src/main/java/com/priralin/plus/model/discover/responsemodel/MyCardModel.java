/*
 * Holds one card's details from the card-list reply and lets Android pass it between components as
 * a Parcelable. Gson fills the seventeen string fields from JSON; writeToParcel and the Parcel
 * constructor then copy the same seventeen fields in one fixed order, so a card sent through an
 * Intent or Bundle comes back with every field, nulls included. Getters expose only the display
 * and action fields.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyCardModel  implements Parcelable {




    @SerializedName("CardNumber")
    private String CardNumber;
    @SerializedName("PATerminationDate")

    private String PATerminationDate;
    @SerializedName("PALastUpdateDate")

    private String PALastUpdateDate;
    @SerializedName("CardExpiryDate")

    private String CardExpiryDate;
    @SerializedName("CardBlockCode")

    private String CardBlockCode;
    @SerializedName("CardIssueDate")

    private String CardIssueDate;
    @SerializedName("NameOnCard")

    private String NameOnCard;
    @SerializedName("CardStatus")

    private String CardStatus;
    @SerializedName("CardReasonCode")

    private String CardReasonCode;
    @SerializedName("PALastUpdateBy")

    private String PALastUpdateBy;

    @SerializedName("cardFrontUrl")
    private String cardFrontUrl;

    @SerializedName("cardReplacementMessage")
    private String cardReplacementMessage;

    @SerializedName("cardName")
    private String cardName;
    @SerializedName("cardNameSubMsg")
    private String cardNameSubMsg;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("replacementActionType")
    private String replacementActionType;

    @SerializedName("customerCareCall")
    private String customerCareCall;







    public String getReplacementActionType() {
        return replacementActionType;
    }


    /**
     * Returns CardNumber as the card's id; no separate id field exists.
     */
    public String getCardId() {
        return CardNumber;
    }

    public String getCardFrontUrl() {
        return cardFrontUrl;
    }

    public String getCardReplacementMessage() {
        return cardReplacementMessage;
    }

    /**
     * Android calls createFromParcel to rebuild a card from a Parcel and newArray to size the
     * array when unparceling a list of cards.
     */
    public static final Creator<MyCardModel> CREATOR = new Creator<MyCardModel>() {
        @Override
        public MyCardModel createFromParcel(Parcel in) {
            return new MyCardModel(in);
        }

        @Override
        public MyCardModel[] newArray(int size) {
            return new MyCardModel[size];
        }
    };

    /**
     * No file descriptors are stored, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardName() {
        return cardName;
    }


    public String getCardNameSubMsg() {
        return cardNameSubMsg;
    }


    public String getCustomerCareCall() {
        return customerCareCall;
    }

    /**
     * Writes all seventeen fields in a fixed order; the Parcel constructor reads them back by
     * position, so adding, removing or reordering a field here needs the same change there, or
     * every later field lands in the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CardNumber);
        dest.writeString(PATerminationDate);
        dest.writeString(PALastUpdateDate);
        dest.writeString(CardExpiryDate);
        dest.writeString(CardBlockCode);
        dest.writeString(CardIssueDate);
        dest.writeString(NameOnCard);
        dest.writeString(CardStatus);
        dest.writeString(CardReasonCode);
        dest.writeString(PALastUpdateBy);
        dest.writeString(cardFrontUrl);
        dest.writeString(cardReplacementMessage);
        dest.writeString(cardName);
        dest.writeString(cardNameSubMsg);
        dest.writeString(cardType);
        dest.writeString(replacementActionType);
        dest.writeString(customerCareCall);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; for example, the eleventh string
     * read is cardFrontUrl because it was the eleventh written.
     */
    protected MyCardModel(Parcel in) {
        CardNumber = in.readString();
        PATerminationDate = in.readString();
        PALastUpdateDate = in.readString();
        CardExpiryDate = in.readString();
        CardBlockCode = in.readString();
        CardIssueDate = in.readString();
        NameOnCard = in.readString();
        CardStatus = in.readString();
        CardReasonCode = in.readString();
        PALastUpdateBy = in.readString();
        cardFrontUrl = in.readString();
        cardReplacementMessage = in.readString();
        cardName = in.readString();
        cardNameSubMsg = in.readString();
        cardType = in.readString();
        replacementActionType = in.readString();
        customerCareCall = in.readString();
    }


}
