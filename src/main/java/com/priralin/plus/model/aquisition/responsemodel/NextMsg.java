/*
 * Holds one prompt definition that Gson reads from JSON. It carries keyboard type, min, max,
 * regex, error and validation texts, endpoint, type and endpointType strings, and a list of
 * NextSubMsg entries. Instances come from Gson, from the public constructor, or from a Parcel
 * through CREATOR. writeToParcel and the private Parcel constructor must keep the same field
 * order. The sub-messages are written as a typed list and rebuilt with NextSubMsg.CREATOR, so the
 * parcel layouts of both classes travel together.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NextMsg implements Parcelable {

    @SerializedName("keyboardType")
    private String keyboardType;

    @SerializedName("min")
    private int min;

    @SerializedName("max")
    private int max;

    @SerializedName("regex")
    private String regex;

    @SerializedName("primaryErrorMsg")
    private String primaryErrorMsg;

    @SerializedName("endpoint")
    private String endpoint;

    @SerializedName("type")
    private String type;

    @SerializedName("placeHolder")
    private String placeHolder;

    @SerializedName("endpointType")
    private String endpointType;

    @SerializedName("subMessages")
    private ArrayList<NextSubMsg> subMessages;

    @SerializedName("validationMsg")
    private String validationMsg;

    public String getEndpointType() {
        return endpointType;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public int getMin() {
        return min;
    }

    /**
     * Fills only the placeholder, keyboard type, endpoint type and sub-message list. min and max
     * stay 0 and the other strings stay null. The list is stored as passed and may be null.
     */
    public NextMsg(String placeHolder, String keyboardType, String endpointType, ArrayList<NextSubMsg>subMsgs){
        this.placeHolder = placeHolder;
        this.keyboardType = keyboardType;
        this.endpointType = endpointType;
        this.subMessages = subMsgs;
    }

    /**
     * Reads in the exact order writeToParcel writes: placeHolder, keyboardType, min, max, the six
     * remaining strings, then the sub-message list. Reordering either side shifts every later
     * value into the wrong field.
     */
    private NextMsg(Parcel in) {
        this.placeHolder=in.readString();
        this.keyboardType=in.readString();
        this.min = in.readInt();
        this.max = in.readInt();
        this.regex = in.readString();
        this.primaryErrorMsg = in.readString();
        this.endpoint = in.readString();
        this.type = in.readString();
        this.endpointType = in.readString();
        this.validationMsg = in.readString();

        // createTypedArrayList returns null when a null list was written, so a null subMessages
        // comes back as null after the round trip.
        this.subMessages = in.createTypedArrayList(NextSubMsg.CREATOR);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMax() {
        return max;
    }

    public String getRegex() {
        return regex;
    }

    public String getPrimaryErrorMsg() {
        return primaryErrorMsg;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ArrayList<NextSubMsg> getSubMessages() {
        return subMessages;
    }

    public String getValidationMsg() {
        return validationMsg;
    }

    /**
     * Android calls createFromParcel to rebuild a NextMsg when one is read from a Parcel, for
     * example out of a Bundle.
     */
    public static final Creator<NextMsg> CREATOR = new Parcelable.Creator<NextMsg>() {
        @Override
        public NextMsg createFromParcel(Parcel in) {
            return new NextMsg(in);
        }

        @Override
        public NextMsg[] newArray(int size) {
            return new NextMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(placeHolder);
        parcel.writeString(keyboardType);
        parcel.writeInt(min);
        parcel.writeInt(max);
        parcel.writeString(regex);
        parcel.writeString(primaryErrorMsg);
        parcel.writeString(endpoint);
        parcel.writeString(type);
        parcel.writeString(endpointType);
        parcel.writeString(validationMsg);
        // writeTypedList writes each NextSubMsg through its own writeToParcel without a class
        // name, which is why the reader has to supply NextSubMsg.CREATOR.
        parcel.writeTypedList(subMessages);
    }

}
