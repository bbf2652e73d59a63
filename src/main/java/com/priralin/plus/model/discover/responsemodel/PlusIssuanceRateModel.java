/*
 * An issuance rate: a dollar value as text and a whole number of link points, parsed by Gson and
 * Parcelable so it can travel inside PlusMerchantResponse.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlusIssuanceRateModel implements Parcelable {


    @SerializedName("dollarValue")
    private String dollarValue;
    /**
     * Primitive int, so a missing or null key leaves 0 rather than null.
     */
    @SerializedName("linkpoints")
    private int linkpoints;

    protected PlusIssuanceRateModel(Parcel in) {
        dollarValue = in.readString();
        linkpoints = in.readInt();
    }

    public static final Creator<PlusIssuanceRateModel> CREATOR = new Creator<PlusIssuanceRateModel>() {
        @Override
        public PlusIssuanceRateModel createFromParcel(Parcel in) {
            return new PlusIssuanceRateModel(in);
        }

        @Override
        public PlusIssuanceRateModel[] newArray(int size) {
            return new PlusIssuanceRateModel[size];
        }
    };

    public String getDollarValue() {
        return dollarValue;
    }

    public int getLinkpoints() {
        return linkpoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The string goes first, then the int; the Parcel constructor reads them in that order, so
     * swapping either side misreads both values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dollarValue);
        dest.writeInt(linkpoints);
    }
}
