/*
 * Carries one promotion location for a map: id, title, coordinates, address lines, and outlet and
 * merchant data, parsed by Gson from JSON. It is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same ten strings in the
 * same order, because a Parcel holds no field names and is read back strictly in sequence.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PromotionMapModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Coordinates are kept as the text received; no numeric conversion happens in this class.
     */
    @SerializedName("geoX")
    private String geoX;

    @SerializedName("geoY")
    private String geoY;

    @SerializedName("addressLine1")
    private String addressLine1;

    @SerializedName("addressLine2")
    private String addressLine2;

    @SerializedName("outletName")
    private String outletName;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    /**
     * Reads fields in the exact order writeToParcel writes them: id, title, geoX, geoY, the two
     * address lines, outletName, smallImgUrl, merchantLogoUrl, merchantName. A new field must go
     * at the same position in both methods, or every later field shifts into the wrong slot.
     */
    protected PromotionMapModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        geoX = in.readString();
        geoY = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        outletName = in.readString();
        smallImgUrl = in.readString();
        merchantLogoUrl = in.readString();
        merchantName = in.readString();
    }

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("merchantName")
    private String merchantName;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGeoX() {
        return geoX;
    }

    public String getGeoY() {
        return geoY;
    }
    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getMerchantName() {
        return merchantName;
    }



    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray returns an array of the given size with every slot null.
     */
    public static final Creator<PromotionMapModel> CREATOR = new Creator<PromotionMapModel>() {
        @Override
        public PromotionMapModel createFromParcel(Parcel in) {
            return new PromotionMapModel(in);
        }

        @Override
        public PromotionMapModel[] newArray(int size) {
            return new PromotionMapModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(geoX);
        parcel.writeString(geoY);
        parcel.writeString(addressLine1);
        parcel.writeString(addressLine2);
        parcel.writeString(outletName);
        parcel.writeString(smallImgUrl);
        parcel.writeString(merchantLogoUrl);
        parcel.writeString(merchantName);
    }
}
