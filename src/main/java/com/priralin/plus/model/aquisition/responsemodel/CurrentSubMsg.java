/*
 * One sub-message of a chat step, with tag, state, action, message, success type, endpoint and
 * endpoint type, read by Gson and Parcelable. State is the only field with a setter, so callers
 * can update it after parsing.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CurrentSubMsg implements Parcelable {

    @SerializedName("tag")
    private String tag;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @SerializedName("state")
    private String state;
    @SerializedName("action")
    private String action;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Reads in the order state, tag, action, successType, endpoint, message, endpointType, which
     * matches writeToParcel rather than the order the fields are declared.
     */
    private CurrentSubMsg(Parcel in) {
        state = in.readString();
        tag = in.readString();
        action = in.readString();
        successType = in.readString();
        endpoint = in.readString();
        message = in.readString();
        endpointType = in.readString();
    }

    public static final Creator<CurrentSubMsg> CREATOR = new Creator<CurrentSubMsg>() {
        @Override
        public CurrentSubMsg createFromParcel(Parcel in) {
            return new CurrentSubMsg(in);
        }

        @Override
        public CurrentSubMsg[] newArray(int size) {
            return new CurrentSubMsg[size];
        }
    };

    public String getEndpointType() {
        return endpointType;
    }

    @SerializedName("endpointType")
    private String endpointType;

    @SerializedName("successType")
    private String successType;
    @SerializedName("endpoint")
    private String endpoint;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(tag);
        dest.writeString(action);
        dest.writeString(successType);
        dest.writeString(endpoint);
        dest.writeString(message);
        dest.writeString(endpointType);
    }
}
