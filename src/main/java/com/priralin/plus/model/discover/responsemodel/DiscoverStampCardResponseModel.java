/*
 * Holds one stamp card of the featuredStamps list, filled by Gson and also passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel form a pair that must
 * handle fields in the same order and types, with both booleans sent as single bytes. CREATOR lets
 * the platform rebuild instances from that stream.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscoverStampCardResponseModel extends DiscoverResponseBaseModel implements Parcelable {



    @SerializedName("id")
    private String id;

    @SerializedName("stampCardStatus")
    private String stampCardStatus;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("stampSmallImgUrl")
    private String stampSmallImgUrl;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    @SerializedName("stampTitle")
    private String stampTitle;

    /**
     * The key "isCollectd" must match the JSON spelling exactly, and isCollected() reads this
     * field. It starts false and keeps that value when the key is absent or null.
     */
    @SerializedName("isCollectd")
    private boolean isCollectd = false;

    @SerializedName("nearestAddressLine1")
    private String nearestAddressLine1;

    @SerializedName("nearestAddressLine2")
    private String nearestAddressLine2;

    @SerializedName("mapSelectedIcon")
    private String mapSelectedIcon;

    @SerializedName("mapUnselectedIcon")
    private String mapUnselectedIcon;

    /**
     * Public and non-final, so code outside the class may change it directly. Its value travels in
     * the parcel as a byte.
     */
    @SerializedName("isSelected")
    public boolean isSelected = false;

    /**
     * Both chop counts arrive and stay as strings; no numeric conversion happens here.
     */
    @SerializedName("totalChop")
    private String totalChop;

    @SerializedName("completedChop")
    private String completedChop;

    @SerializedName("primaryCategory")
    public String primaryCategory;

    @SerializedName("primaryCategoryIconUrl")
    private String primaryCategoryIconUrl;

    /**
     * Coordinates stay strings as sent in JSON; getGeoX and getGeoY return them unparsed.
     */
    @SerializedName("geoX")
    private String geoX;

    @SerializedName("geoY")
    private String geoY;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    @SerializedName("outletName")
    private String outletName;

    @SerializedName("distance")
    private String distance;



    /**
     * No-argument constructor that Gson uses through reflection, so the field initializers run and
     * both booleans start false.
     */
    public DiscoverStampCardResponseModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a change on only one side makes every later read take the wrong value.
     */
    public DiscoverStampCardResponseModel(Parcel in) {
        id = in.readString();
        stampCardStatus = in.readString();
        merchantName = in.readString();
        stampSmallImgUrl = in.readString();
        merchantLogoUrl = in.readString();
        stampTitle = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isCollectd = in.readByte() != 0;
        nearestAddressLine1 = in.readString();
        nearestAddressLine2 = in.readString();
        mapSelectedIcon = in.readString();
        mapUnselectedIcon = in.readString();
        isSelected = in.readByte() != 0;
        totalChop = in.readString();
        completedChop = in.readString();
        primaryCategoryIconUrl = in.readString();
        geoX = in.readString();
        geoY = in.readString();
        nearestDistance = in.readString();
        outletName = in.readString();
        distance = in.readString();

    }

    /**
     * Android finds this public static final field by the name CREATOR when rebuilding instances
     * from a Parcel.
     */
    public static final Creator<DiscoverStampCardResponseModel> CREATOR = new Creator<DiscoverStampCardResponseModel>() {
        @Override
        public DiscoverStampCardResponseModel createFromParcel(Parcel in) {
            return new DiscoverStampCardResponseModel(in);
        }

        @Override
        public DiscoverStampCardResponseModel[] newArray(int size) {
            return new DiscoverStampCardResponseModel[size];
        }
    };

    public String getAnalyticsTag(){
        return primaryCategory;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getMapSelectedIcon() {
        return mapSelectedIcon;
    }

    /**
     * Returns the unselected map icon URL under the name pin.
     */
    public String getPinUrl() {
        return mapUnselectedIcon;
    }

    public String getNearestAddressLine1() {
        return nearestAddressLine1;
    }

    public String getNearestAddressLine2() {
        return nearestAddressLine2;
    }

    public String getGeoX() {
        return geoX;
    }

    public String getGeoY() {
        return geoY;
    }

    public String getNearestDistance() {
        return nearestDistance;
    }

    public boolean isCollected() {
        return isCollectd;
    }

    public String getId() {
        return id;
    }

    public String getStampCardStatus() {
        return stampCardStatus;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStampSmallImgUrl() {
        return stampSmallImgUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getStampTitle() {
        return stampTitle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stampCardStatus);
        dest.writeString(merchantName);
        dest.writeString(stampSmallImgUrl);
        dest.writeString(merchantLogoUrl);
        dest.writeString(stampTitle);
        dest.writeByte((byte) (isCollectd ? 1 : 0));
        dest.writeString(nearestAddressLine1);
        dest.writeString(nearestAddressLine2);
        dest.writeString(mapSelectedIcon);
        dest.writeString(mapUnselectedIcon);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(totalChop);
        dest.writeString(completedChop);
        dest.writeString(primaryCategoryIconUrl);
        dest.writeString(geoX);
        dest.writeString(geoY);
        dest.writeString(nearestDistance);
        dest.writeString(outletName);
        dest.writeString(distance);

    }
}
