/*
 * Pairs a merchant with one of its outlets for the map-marker reply, parsed by Gson from the
 * "merchant" and "outlet" objects. The Parcel methods move both nested objects with writeValue and
 * readValue in the same order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlusOutletsResponse extends Outlets implements Parcelable {

    @SerializedName("merchant")
    private PlusMerchantResponse merchant;
    @SerializedName("outlet")
    private Outlets outlet;


    /**
     * No-arg constructor for Gson; inherited Outlets fields keep defaults such as the "0.0"
     * distances unless the JSON carries those keys at this level.
     */
    public PlusOutletsResponse() {
    }

    /**
     * Reads merchant, then outlet, matching writeToParcel; each readValue uses the class loader to
     * locate the nested CREATOR and returns null where null was written.
     */
    protected PlusOutletsResponse(Parcel in) {
        merchant = (PlusMerchantResponse) in.readValue(PlusOutletsResponse.class.getClassLoader());
        outlet = (Outlets) in.readValue(PlusOutletsResponse.class.getClassLoader());
    }

    public static final Creator<PlusOutletsResponse> CREATOR = new Creator<PlusOutletsResponse>() {
        @Override
        public PlusOutletsResponse createFromParcel(Parcel in) {
            return new PlusOutletsResponse(in);
        }

        @Override
        public PlusOutletsResponse[] newArray(int size) {
            return new PlusOutletsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PlusMerchantResponse getMerchant() {
        return merchant;
    }

    public Outlets getOutlet() {
        return outlet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(merchant);
        dest.writeValue(outlet);
    }
}
