/*
 * Holds one stamp entry that Gson reads from JSON, with setters to change its count, active flag
 * and status. It is Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor must handle chopCount, chopIndex, title, type and then isActive as an
 * int, in that same order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActiveStamp implements Parcelable {

    @SerializedName("chopCount")
    String chopCount;

    @SerializedName("chopIndex")
    String chopIndex;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    /**
     * Defaults to false, which is the value kept when the JSON has no isActive key, because Gson
     * builds the object through the no-arg constructor.
     */
    @SerializedName("isActive")
    boolean isActive = false;

    @SerializedName("status")
    String status;

    public void setChopCount(String chopCount) {
        this.chopCount = chopCount;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChopCount() {
        return chopCount;
    }

    /**
     * Returns chopIndex; the class has no separate milestone field, so this getter and the
     * chopIndex key are the same value.
     */
    public String getMilestoneId() {
        return chopIndex;
    }

    public String getTitle() {
        return title;
    }



    protected ActiveStamp(Parcel in) {
        this.chopCount = in.readString();
        this.chopIndex = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        // Any int other than 1 reads back as false; writeToParcel writes only 1 or 0, so a matched
        // write and read keep the flag intact.
        this.isActive = (in.readInt()==1?true:false);
    }

    public static final Creator<ActiveStamp> CREATOR = new Creator<ActiveStamp>() {
        @Override
        public ActiveStamp createFromParcel(Parcel in) {
            return new ActiveStamp(in);
        }

        @Override
        public ActiveStamp[] newArray(int size) {
            return new ActiveStamp[size];
        }
    };

    public ActiveStamp() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.chopCount);
        parcel.writeString(this.chopIndex);
        parcel.writeString(this.title);
        parcel.writeString(this.type);
        parcel.writeInt(this.isActive ? 1 : 0);
    }
}
