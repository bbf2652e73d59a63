/*
 * Holds the full detail of one deal: merchant info, image, expiry, status, promo code, terms,
 * inventory and stamp unlock values, a list of outlets and a nested EchossData object. Gson fills
 * it from JSON, and it is Parcelable so the whole object can be passed between Android components.
 * Strings are written one by one, and outlets go through Outlets.CREATOR as a typed list.
 * EchossData is turned into a JSON string with Gson on write and parsed back on read, so it needs
 * no Parcelable support of its own.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealsDetail implements Parcelable {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("merchantName")
    String merchantName;

    @SerializedName("merchantLogoURL")
    String merchantLogoURL;

    @SerializedName("cardHeaderURL")
    String cardHeaderURL;

    @SerializedName("expiryAt")
    String expiryAt;

    @SerializedName("status")
    String status;

    @SerializedName("details")
    String details;

    @SerializedName("merchantID")
    String merchantID;

    @SerializedName("dealType")
    String dealType;

    @SerializedName("promoCode")
    String promoCode;

    @SerializedName("merchantUrl")
    String merchantUrl;

    @SerializedName("description")
    String description;

    @SerializedName("tnc")
    String tnc;

    @SerializedName("merchantDescription")
    String merchantDescription;

    @SerializedName("remainingInventory")
    String remainingInventory;

    @SerializedName("stampDealUnlock")
    String stampDealUnlock;

    @SerializedName("userStamps")
    String userStamps;

    /**
     * May be null: writeTypedList writes a null list as a marker, and createTypedArrayList then
     * returns null, so null survives the round trip.
     */
    @SerializedName("outlets")
    private List<Outlets> outlets;
    /**
     * Gson writes a null echossData as the text null, and fromJson of that text gives null back,
     * so an absent object stays absent after a parcel round trip.
     */
    @SerializedName("echossData")
    private EchossData echossData;

    public EchossData getEchossData() {
        return echossData;
    }

    public String getMerchantDescription() {
        return merchantDescription;
    }

    public String getRemainingInventory() {
        return remainingInventory;
    }

    public String getStampDealUnlock() {
        return stampDealUnlock;
    }

    public String getUserStamps() {
        return userStamps;
    }

    public List<Outlets> getOutlets() {
        return outlets;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogoURL() {
        return merchantLogoURL;
    }

    /**
     * Returns cardHeaderURL; the getter name does not match the field name.
     */
    public String getImageUrl() {
        return cardHeaderURL;
    }

    /**
     * Returns expiryAt unparsed, exactly as the string the server sent.
     */
    public String getExpiryDate() {
        return expiryAt;
    }

    public String getStatus() {

        return status;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getDealType() {
        return dealType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getMerchantUrl() {
        return merchantUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTnc() {
        return tnc;
    }

    /**
     * Eighteen strings are read in declared order, then the outlets list, then echossData as JSON. This order must match
     * writeToParcel one to one. The details field has no getter but is still carried through the
     * parcel.
     */
    protected DealsDetail(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.merchantName = in.readString();
        this.merchantLogoURL = in.readString();
        this.cardHeaderURL = in.readString();
        this.expiryAt = in.readString();
        this.status = in.readString();
        this.details = in.readString();
        this.merchantID = in.readString();
        this.dealType = in.readString();
        this.promoCode = in.readString();
        this.merchantUrl = in.readString();
        this.description = in.readString();
        this.tnc = in.readString();
        this.merchantDescription = in.readString();
        this.remainingInventory = in.readString();
        this.stampDealUnlock = in.readString();
        this.userStamps = in.readString();
        // Uses Outlets.CREATOR to rebuild each element, so Outlets must keep its own write and
        // read order in step.
        this.outlets = in.createTypedArrayList(Outlets.CREATOR);
        // Must stay after the outlets read to match the write order; a new Gson instance is
        // created on each call.
        this.echossData = new Gson().fromJson(in.readString(), EchossData.class);
    }

    public static final Creator<DealsDetail> CREATOR = new Creator<DealsDetail>() {
        @Override
        public DealsDetail createFromParcel(Parcel in) {
            return new DealsDetail(in);
        }

        @Override
        public DealsDetail[] newArray(int size) {
            return new DealsDetail[size];
        }
    };

    /**
     * Gson uses this constructor to build the object before filling fields from JSON; it also
     * gives callers an empty instance.
     */
    public DealsDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id through userStamps, then outlets, then echossData as JSON. Any field added here must be
     * added at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.merchantName);
        dest.writeString(this.merchantLogoURL);
        dest.writeString(this.cardHeaderURL);
        dest.writeString(this.expiryAt);
        dest.writeString(this.status);
        dest.writeString(this.details);
        dest.writeString(this.merchantID);
        dest.writeString(this.dealType);
        dest.writeString(this.promoCode);
        dest.writeString(this.merchantUrl);
        dest.writeString(this.description);
        dest.writeString(this.tnc);
        dest.writeString(this.merchantDescription);
        dest.writeString(this.remainingInventory);
        dest.writeString(this.stampDealUnlock);
        dest.writeString(this.userStamps);
        // Writes a count and then each Outlets element through its writeToParcel, or a null marker
        // when the list is null.
        dest.writeTypedList(this.outlets);
        // toJson turns the nested object into a string so it fits the string slot that the
        // constructor reads back with fromJson.
        dest.writeString(new Gson().toJson(this.echossData));
    }
}
