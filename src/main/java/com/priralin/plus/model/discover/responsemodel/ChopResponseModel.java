/*
 * Carries a chop entry (count, index, title, type and an active flag) from JSON into a Parcelable
 * form. It has the same parcel layout as ActiveStamp but no status field and no accessors. The
 * Parcel constructor and writeToParcel must handle the five values in the same order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChopResponseModel implements Parcelable {

    @SerializedName("chopCount")
    String chopCount;

    @SerializedName("chopIndex")
    String chopIndex;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    @SerializedName("isActive")
    boolean isActive = false;

    protected ChopResponseModel(Parcel in) {
        this.chopCount = in.readString();
        this.chopIndex = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        // Any int other than 1 reads back as false; writeToParcel writes only 1 or 0, so a matched
        // pair round-trips the flag.
        this.isActive = (in.readInt()==1?true:false);
    }

    public static final Creator<ChopResponseModel> CREATOR = new Creator<ChopResponseModel>() {
        @Override
        public ChopResponseModel createFromParcel(Parcel in) {
            return new ChopResponseModel(in);
        }

        @Override
        public ChopResponseModel[] newArray(int size) {
            return new ChopResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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
