/*
 * Parcelable holder for three link point values kept as strings. Gson can fill it from JSON, or it
 * can be built directly with the public constructor. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.priralin.plus.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LinkPointDetailModel implements Parcelable{

    /**
     * Kept as text; nothing here checks that it matches the other two values.
     */
    @SerializedName("totalLinkPoint")
    private String totalLinkPoint ;
    @SerializedName("firstLinkPoint")
    private String firstLinkPoint ;
    @SerializedName("secondLinkPoint")
    private String secondLinkPoint ;

    /**
     * Reads total, first, then second, the same order writeToParcel uses; swapping the order would
     * swap the values.
     */
    protected LinkPointDetailModel(Parcel in) {
        totalLinkPoint = in.readString();
        firstLinkPoint = in.readString();
        secondLinkPoint = in.readString();
    }

    public LinkPointDetailModel(String totalLinkPoint, String firstLinkPoint, String secondLinkPoint) {
        this.totalLinkPoint = totalLinkPoint;
        this.firstLinkPoint = firstLinkPoint;
        this.secondLinkPoint = secondLinkPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so Android can rebuild this model and arrays of it.
     */
    public static final Creator<LinkPointDetailModel> CREATOR = new Creator<LinkPointDetailModel>() {
        @Override
        public LinkPointDetailModel createFromParcel(Parcel in) {
            return new LinkPointDetailModel(in);
        }

        @Override
        public LinkPointDetailModel[] newArray(int size) {
            return new LinkPointDetailModel[size];
        }
    };

    /**
     * Writes in the order the Parcel constructor reads; both methods must change together when a
     * field is added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalLinkPoint);
        dest.writeString(firstLinkPoint);
        dest.writeString(secondLinkPoint);
    }
}
