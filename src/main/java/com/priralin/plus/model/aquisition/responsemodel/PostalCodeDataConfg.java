/*
 * Holds an address record that Gson parses: postal code, street name, and building number, name,
 * code and description. It also appears nested inside OnBoardingResponseModel. There is no public
 * constructor, so instances come from Gson or from CREATOR reading a Parcel. All six fields are
 * strings, written and read in one fixed order.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostalCodeDataConfg implements Parcelable {

    @SerializedName("postalCode")
    private String postalCode;

    @SerializedName("streetName")
    private String streetName;

    @SerializedName("buildingNo")
    private String buildingNo;

    @SerializedName("buildingName")
    private String buildingName;

    @SerializedName("buildingCode")
    private String buildingCode;

    @SerializedName("buildingDesc")
    private String buildingDesc;

    /**
     * Reads the six strings in the order writeToParcel writes them. A field written as null is
     * read back as null.
     */
    private PostalCodeDataConfg(Parcel in) {
        postalCode = in.readString();
        streetName = in.readString();
        buildingNo = in.readString();
        buildingName = in.readString();
        buildingCode = in.readString();
        buildingDesc = in.readString();
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getBuildingName() {
        return buildingName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBuildingCode() {
        return buildingCode;
    }

    public String getBuildingDesc() {
        return buildingDesc;
    }

    /**
     * OnBoardingResponseModel relies on this through readParcelable, which looks up CREATOR on the
     * class named in the parcel.
     */
    public static final Creator<PostalCodeDataConfg> CREATOR = new Parcelable.Creator<PostalCodeDataConfg>() {
        @Override
        public PostalCodeDataConfg createFromParcel(Parcel in) {
            return new PostalCodeDataConfg(in);
        }

        @Override
        public PostalCodeDataConfg[] newArray(int size) {
            return new PostalCodeDataConfg[size];
        }
    };




    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(postalCode);
        parcel.writeString(streetName);
        parcel.writeString(buildingNo);
        parcel.writeString(buildingName);
        parcel.writeString(buildingCode);
        parcel.writeString(buildingDesc);
    }
}
