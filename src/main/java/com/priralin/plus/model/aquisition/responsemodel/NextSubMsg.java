/*
 * Holds one sub-message entry of a NextMsg: integer state and successType, plus tag, action,
 * endpoint and message strings. Values come from Gson or the constructor and are copied across a
 * Parcel in a fixed order. Only state and successType have setters, so they are the only values
 * that can change after construction.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NextSubMsg implements Parcelable {

    @SerializedName("state")
    private int state;

    @SerializedName("message")
    private String message;

    @SerializedName("tag")
    private String tag;

    @SerializedName("action")
    private String action;

    @SerializedName("successType")
    private int successType;

    @SerializedName("endpoint")
    private String endpoint;

    /**
     * Arguments are taken in parcel order: state, tag, action, successType, endpoint, then
     * message.
     */
    public NextSubMsg(int state,String tag,String action,int successType,String endpoint,String message) {
        this.state=state;
        this.tag=tag;
        this.action=action;
        this.successType=successType;
        this.endpoint=endpoint;
        this.message=message;
    }

    /**
     * Must mirror writeToParcel, where two ints are interleaved with four strings. Swapping a
     * readInt with a readString would misread every later value.
     */
    private NextSubMsg(Parcel in) {
        this.state=in.readInt();
        this.tag= in.readString();
        this.action= in.readString();
        this.successType=in.readInt();
        this.endpoint = in.readString();
        this.message = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the state field, which getState returns; the class has no separate status field.
     */
    public void setStatus(int status) {
        this.state = status;
    }

    public int getState() {
        return state;
    }

    public void setSuccessType(int type) {
        successType = type;
    }

    public int getSuccessType() {
        return successType;
    }

    public String getMessage() {
        return message;
    }

    public static final Creator<NextSubMsg> CREATOR = new Parcelable.Creator<NextSubMsg>() {
        @Override
        public NextSubMsg createFromParcel(Parcel in) {
            return new NextSubMsg(in);
        }

        @Override
        public NextSubMsg[] newArray(int size) {
            return new NextSubMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(state);
        parcel.writeString(tag);
        parcel.writeString(action);
        parcel.writeInt(successType);
        parcel.writeString(endpoint);
        parcel.writeString(message);
    }
}
