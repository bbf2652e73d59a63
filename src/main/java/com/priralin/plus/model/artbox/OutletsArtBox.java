/*
 * One outlet with a name, two address lines and geoX/geoY coordinates as strings. It is read from
 * JSON and can be passed between Android components as a Parcelable.
 */
package com.priralin.plus.model.artbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OutletsArtBox implements Parcelable, Comparable {

    @SerializedName(value = "outletName")
    String storeName;



    @SerializedName(value = "addressLine1")
    String addressLine1;

    @SerializedName(value = "addressLine2")
    String addressLine2;


    @SerializedName(value = "geoX")
    String geoX;

    @SerializedName(value = "geoY")
    String geoY;


    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values. geoX and geoY are not in the parcel and stay null here.
     */
    protected OutletsArtBox(Parcel in) {
        storeName = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
    }
    public static final Creator<OutletsArtBox> CREATOR = new Creator<OutletsArtBox>() {
        @Override
        public OutletsArtBox createFromParcel(Parcel in) {
            return new OutletsArtBox(in);
        }

        @Override
        public OutletsArtBox[] newArray(int size) {
            return new OutletsArtBox[size];
        }
    };

    /**
     * Returns 0 for any argument, so every pair of outlets compares equal and a stable sort keeps
     * the list in its original order.
     */
    public int compareOutlet(OutletsArtBox outletsArtBox) {
        return 0;
    }

    public String getStoreName() {
        return storeName;
    }




    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Casts the argument, so anything other than an OutletsArtBox throws ClassCastException; a
     * null argument passes the cast and yields 0.
     */
    @Override
    public int compareTo(Object o) {
        return compareOutlet((OutletsArtBox) o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes storeName, addressLine1 and addressLine2 in that order; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeName);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
    }
}
