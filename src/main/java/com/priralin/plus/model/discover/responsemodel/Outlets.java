/*
 * One store outlet, parsed by Gson and passed between Android components as a Parcelable. Gson
 * fills the public fields; writeToParcel and the Parcel constructor copy ten string fields in one
 * shared order. isSelected is a flag toggled through setIsSelected, and compareTo treats every
 * outlet as equal, so a stable sort leaves a list of outlets in its order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Outlets implements Parcelable ,Comparable {

    /**
     * Distances default to "0.0", which the public no-arg constructor keeps when a reply omits
     * those keys; an explicit JSON null still replaces the default.
     */
    @SerializedName("distance")
    public String distance="0.0";
    /**
     * Not written to or read from the Parcel, so an outlet rebuilt from a Parcel has isSelected
     * false.
     */
    @SerializedName("isSelected")
    public boolean isSelected = false;
    @SerializedName("nearestDistance")
    public String nearestDistance = "0.0";

    @SerializedName("id")
    public String id;
    @SerializedName("outletName")
    public String outletName;
    @SerializedName("addressLine1")
    public String addressLine1;
    @SerializedName("addressLine2")
    public String addressLine2;
    /**
     * geoX and geoY are strings, so numeric use needs parsing, which throws on null or non-numeric
     * text.
     */
    @SerializedName("geoX")
    public String geoX;
    @SerializedName("geoY")
    public String geoY;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("openingHour")
    public String openingHour;

    public Outlets() {
    }

    /**
     * Reads the ten parceled strings in writeToParcel's order: id, name, both address lines, geoX,
     * geoY, distance, phone, hours, then nearest distance.
     */
    protected Outlets(Parcel in) {
        id = in.readString();
        outletName = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        geoX = in.readString();
        geoY = in.readString();
        distance = in.readString();
        phoneNumber = in.readString();
        openingHour = in.readString();
        nearestDistance = in.readString();
    }

    public static final Creator<Outlets> CREATOR = new Creator<Outlets>() {
        @Override
        public Outlets createFromParcel(Parcel in) {
            return new Outlets(in);
        }

        @Override
        public Outlets[] newArray(int size) {
            return new Outlets[size];
        }
    };

    public String getNearestDistance() {
        return nearestDistance;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    // All outlets compare as equal.
    public int compareOutlets(Outlets obj) {
        return 0;
    }

    /**
     * Casts the argument to Outlets, so comparing with any other type throws ClassCastException;
     * otherwise the result comes from compareOutlets.
     */
    @Override
    public int compareTo(Object another) {
        return compareOutlets((Outlets) another);
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getGeoX() {
        return geoX;
    }

    public String getGeoY() {
        return geoY;
    }

    /**
     * This order must match the Parcel constructor field for field; changing one side alone shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(outletName);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(geoX);
        dest.writeString(geoY);
        dest.writeString(distance);
        dest.writeString(phoneNumber);
        dest.writeString(openingHour);
        dest.writeString(nearestDistance);
    }
}
