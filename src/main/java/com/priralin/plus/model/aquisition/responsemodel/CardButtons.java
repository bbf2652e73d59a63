/*
 * Describes one button on a chat card. Gson fills it from JSON, and as a Parcelable it can be
 * passed between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new field must be added at the same position in both.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardButtons implements Parcelable {
    @SerializedName("btnTitle")
    private String btnTitle;
    @SerializedName("btnTag")
    private String btnTag;
    @SerializedName("endpointType")
    private String endpointType;
    @SerializedName("endpoint")
    private String endpoint;
    /**
     * Has no annotation, so Gson binds it to the key "isCardEnable"; it stays 0 when that key is
     * absent.
     */
    private int isCardEnable;

    protected CardButtons(Parcel in) {
        btnTitle = in.readString();
        btnTag = in.readString();
        // Reads endpoint before endpointType to match writeToParcel; reordering only one side
        // would swap the two strings.
        endpoint = in.readString();
        endpointType = in.readString();
        isCardEnable = in.readInt();
    }
    public static final Creator<CardButtons> CREATOR = new Creator<CardButtons>() {
        @Override
        public CardButtons createFromParcel(Parcel in) {
            return new CardButtons(in);
        }
        @Override
        public CardButtons[] newArray(int size) {
            return new CardButtons[size];
        }
    };
    public int getIsCardEnable() {
        return isCardEnable;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getBtnTag() {
        return btnTag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(btnTitle);
        dest.writeString(btnTag);
        dest.writeString(endpoint);
        dest.writeString(endpointType);
        dest.writeInt(isCardEnable);
    }
}
