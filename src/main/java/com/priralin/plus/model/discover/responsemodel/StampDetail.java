/*
 * Holds one stamp card's detail as Gson parses it from JSON, and lets Android pass it between
 * components as a Parcelable. Gson fills the private fields by their serialized keys, and the
 * getters return the stored values unchanged. writeToParcel and the Parcel constructor form a pair
 * that must stay in step. CREATOR is what the platform calls to rebuild an instance from a parcel.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StampDetail implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("stampTitle")
    private String stampTitle;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("stampDealUnlock")
    private String stampDealUnlock;

    @SerializedName("merchantLogoURL")
    private String merchantLogoURL;

    @SerializedName("expiryAt")
    private String expiryAt;

    @SerializedName("stampText")
    private String stampText;

    @SerializedName("stampCardStatus")
    private String stampCardStatus;

    @SerializedName("merchantID")
    private String merchantID;

    @SerializedName("outlets")
    private List<Outlets> outlets;

    @SerializedName("description")
    private String description;

    @SerializedName("tnc")
    private String tnc;

    /**
     * totalStamps and userStamps are strings here, so any arithmetic with them, such as stamps
     * left to collect, needs the caller to parse them first.
     */
    @SerializedName("totalStamps")
    private String totalStamps;

    @SerializedName("userStamps")
    private String userStamps;

    @SerializedName("stampCardStampOverlayURL")
    private String stampCardStampOverlayURL;

    @SerializedName("stampCardUnStampedLogoURL")
    private String stampCardUnStampedLogoURL;

    @SerializedName("stampCardGoalURL")
    private String stampCardGoalURL;

    @SerializedName("stampCardHeaderURL")
    private String stampCardHeaderURL;

    @SerializedName("merchantDescription")
    private String merchantDescription;

    @SerializedName("echossData")
    private EchossData echossData;

    @SerializedName("isBlocked")
    private String isBlocked;

    @SerializedName("type")
    private String type;

    @SerializedName("milestoneLocation")
    private String milestoneLocation;

    @SerializedName("chops")
    private List<ActiveStamp> chops;

    @SerializedName("remainingInventory")
    private String remainingInventory;

    public String getMerchantDescription() {
        return merchantDescription;
    }

    public EchossData getEchossData() {
        return echossData;
    }

    /**
     * Returns the value under the stampCardHeaderURL key, not the merchant logo or any other image
     * field.
     */
    public String getImageUrl() {
        return stampCardHeaderURL;
    }

    public String getTotalStamps() {
        return totalStamps;
    }

    /**
     * Public no-argument constructor, so Gson and callers can build an instance; every field
     * starts as null.
     */
    public StampDetail() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. Parcel values carry no names,
     * so moving, adding or dropping a read here without the matching write shifts every later
     * field onto the wrong value. For example, stampDealUnlock is read after stampCardHeaderURL,
     * not where it is declared, because that is where it is written.
     */
    protected StampDetail(Parcel in) {
        id = in.readString();
        stampTitle = in.readString();
        merchantName = in.readString();
        merchantLogoURL = in.readString();
        expiryAt = in.readString();
        stampText = in.readString();
        stampCardStatus = in.readString();
        merchantID = in.readString();
        // createTypedArrayList reads the length marker that writeTypedList wrote and builds each
        // element with Outlets.CREATOR; a list written as null comes back as null.
        outlets = in.createTypedArrayList(Outlets.CREATOR);
        description = in.readString();
        tnc = in.readString();

        totalStamps = in.readString();
        userStamps = in.readString();
        stampCardStampOverlayURL = in.readString();
        stampCardUnStampedLogoURL = in.readString();
        stampCardGoalURL = in.readString();
        stampCardHeaderURL = in.readString();
        stampDealUnlock = in.readString();
        merchantDescription = in.readString();
        // Same order as writeToParcel
        isBlocked = in.readString();
        type = in.readString();
        milestoneLocation = in.readString();
        remainingInventory = in.readString();
        chops = in.createTypedArrayList(ActiveStamp.CREATOR);

    }

    /**
     * newArray lets the platform allocate typed arrays when a parcel holds several StampDetail
     * values.
     */
    public static final Creator<StampDetail> CREATOR = new Creator<StampDetail>() {
        @Override
        public StampDetail createFromParcel(Parcel in) {
            return new StampDetail(in);
        }

        @Override
        public StampDetail[] newArray(int size) {
            return new StampDetail[size];
        }
    };

    public String getUserStamps() {
        return userStamps;
    }

    public String getType() {
        return type;
    }

    public String getMilestoneLocation() {
        return milestoneLocation;
    }

    public List<ActiveStamp> getChops() {
        return chops;
    }

    public String getId() {
        return id;
    }

    public String getStampTitle() {
        return stampTitle;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStampDealUnlock() {
        return stampDealUnlock;
    }

    public String getMerchantLogoURL() {
        return merchantLogoURL;
    }

    /**
     * Returns the raw string stored under the expiryAt key, with no date parsing.
     */
    public String getExpiryDate() {
        return expiryAt;
    }

    public String getStampCardStatus() {
        return stampCardStatus;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public List<Outlets> getOutlets() {
        return outlets;
    }

    public String getDescription() {
        return description;
    }

    public String getTnc() {
        return tnc;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes 24 values in the fixed order the Parcel constructor reads them; the typed lists go
     * through each element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stampTitle);
        dest.writeString(merchantName);
        dest.writeString(merchantLogoURL);
        dest.writeString(expiryAt);
        dest.writeString(stampText);
        dest.writeString(stampCardStatus);
        dest.writeString(merchantID);
        dest.writeTypedList(outlets);
        dest.writeString(description);
        dest.writeString(tnc);

        dest.writeString(totalStamps);
        dest.writeString(userStamps);
        dest.writeString(stampCardStampOverlayURL);
        dest.writeString(stampCardUnStampedLogoURL);
        dest.writeString(stampCardGoalURL);
        dest.writeString(stampCardHeaderURL);
        dest.writeString(stampDealUnlock);
        dest.writeString(merchantDescription);
        dest.writeString(isBlocked);
        dest.writeString(type);
        dest.writeString(milestoneLocation);
        dest.writeString(remainingInventory);
        dest.writeTypedList(chops);
    }
}
