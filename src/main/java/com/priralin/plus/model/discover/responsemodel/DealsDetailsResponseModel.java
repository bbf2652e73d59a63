/*
 * Holds one deal summary from a listing: merchant details, map coordinates as strings, map pin
 * icons, and the nearest outlet's address and distance. Gson fills it from JSON, and it is
 * Parcelable so items can be handed between Android components. The Parcel constructor must read
 * exactly the values writeToParcel writes, in the same order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DealsDetailsResponseModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("smallImgUrl")
    private String smallImgUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("status")
    private String status;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("merchantLogoUrl")
    private String merchantLogoUrl;

    /**
     * Public, so it can be read directly as well as through getPrimaryCategory.
     */
    @SerializedName("primaryCategory")
    public String primaryCategory;

    @SerializedName("isCollected")
    private boolean isCollected = false;

    /**
     * Public and writable directly; it is false unless the JSON sets it.
     */
    @SerializedName("isSelected")
    public boolean isSelected = false;

    @SerializedName("code")
    private String code;

    /**
     * geoX and geoY arrive as strings and are returned unparsed, so any numeric use needs
     * conversion by the caller.
     */
    @SerializedName("geoX")
    private String geoX;

    /**
     * Kept as an int, unlike the string isBlocked in CategoryDetailResponseModel, and parcelled
     * with writeInt.
     */
    @SerializedName("isBlocked")

    private int isBlocked;

    @SerializedName("primaryCategoryIconUrl")
    private String primaryCategoryIconUrl;

    @SerializedName("geoY")
    private String geoY;

    @SerializedName("nearestDistance")
    private String nearestDistance;

    @SerializedName("mapSelectedIcon")
    private String mapSelectedIcon;

    @SerializedName("mapUnselectedIcon")
    private String mapUnselectedIcon;

    @SerializedName("nearestAddressLine1")
    private String nearestAddressLine1;

    @SerializedName("nearestAddressLine2")
    private String nearestAddressLine2;

    @SerializedName("outletName")
    private String outletName;

    public String getOutletName() {
        return outletName;
    }

    public String getPrimaryCategory() {
        return primaryCategory;
    }

    public String getMapSelectedIcon() {
        return mapSelectedIcon;
    }

    /**
     * Returns mapUnselectedIcon, while getMapSelectedIcon returns the selected variant.
     */
    public String getPinUrl() {
        return mapUnselectedIcon;
    }

    /**
     * Rebuilds each item through the protected Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<DealsDetailsResponseModel> CREATOR = new Creator<DealsDetailsResponseModel>() {
        @Override
        public DealsDetailsResponseModel createFromParcel(Parcel in) {
            return new DealsDetailsResponseModel(in);
        }

        @Override
        public DealsDetailsResponseModel[] newArray(int size) {
            return new DealsDetailsResponseModel[size];
        }
    };

    /**
     * Reads nineteen values, all strings except isCollected, read as one byte, and isBlocked, read
     * as an int. The order must match writeToParcel exactly, because a Parcel holds no field names
     * and any shift would place each later value in the wrong field.
     */
    protected DealsDetailsResponseModel(Parcel in) {
        id = in.readString();
        smallImgUrl = in.readString();
        title = in.readString();
        status = in.readString();
        merchantName = in.readString();
        merchantLogoUrl = in.readString();
        primaryCategory = in.readString();
        // Any nonzero byte means true; writeToParcel writes only 1 or 0.
        isCollected = in.readByte() != 0;
        code = in.readString();
        geoX = in.readString();
        isBlocked = in.readInt();
        primaryCategoryIconUrl = in.readString();
        geoY = in.readString();
        nearestDistance = in.readString();
        mapSelectedIcon = in.readString();
        mapUnselectedIcon = in.readString();
        nearestAddressLine1 = in.readString();
        nearestAddressLine2 = in.readString();
        outletName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getPrimaryCategoryIconUrl() {
        return primaryCategoryIconUrl;
    }

    public String getGeoY() {
        return geoY;
    }

    public String getNearestDistance() {
        return nearestDistance;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public String getId() {
        return id;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(smallImgUrl);
        parcel.writeString(title);
        parcel.writeString(status);
        parcel.writeString(merchantName);
        parcel.writeString(merchantLogoUrl);
        parcel.writeString(primaryCategory);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back by the
        // readByte check in the constructor.
        parcel.writeByte((byte) (isCollected ? 1 : 0));
        parcel.writeString(code);
        parcel.writeString(geoX);
        parcel.writeInt(isBlocked);
        parcel.writeString(primaryCategoryIconUrl);
        parcel.writeString(geoY);
        parcel.writeString(nearestDistance);
        parcel.writeString(mapSelectedIcon);
        parcel.writeString(mapUnselectedIcon);
        parcel.writeString(nearestAddressLine1);
        parcel.writeString(nearestAddressLine2);
        parcel.writeString(outletName);
    }
}
