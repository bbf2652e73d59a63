/*
 * One merchant as nested in an outlet reply: logo and category images, name, website, store and
 * deal counts, nearest outlet and an issuance rate. Gson fills it from JSON, and as a Parcelable
 * it copies thirteen plain fields plus the nested PlusIssuanceRateModel in one fixed order. Counts
 * and the id are primitive ints, so absent keys give 0.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlusMerchantResponse implements Parcelable {

    @SerializedName("merchantSmallLogoUrl")
    private String merchantSmallLogoUrl;
    @SerializedName("storeType")
    private int storeType;
    @SerializedName("nearestOutletDistance")
    private String nearestOutletDistance;
    @SerializedName("storeCount")
    private int storeCount;
    @SerializedName("primaryCategoryIconUrl")
    private String primaryCategoryIconUrl;
    @SerializedName("totalActiveDeal")
    private int totalActiveDeal;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("websiteUrl")
    private String websiteUrl;

    @SerializedName("totalActiveStampcard")
    private int totalActiveStampcard;
    @SerializedName("categorySmallImgUrl")
    private String categorySmallImgUrl;

    /**
     * Returns categorySmallImgUrl; the merchant's own small logo comes from getMerchantLogoUrl
     * instead.
     */
    public String getMerchantImageUrl() {
        return categorySmallImgUrl;
    }
    @SerializedName("id")
    private int id;
    @SerializedName("nearestOutletName")
    private String nearestOutletName;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: string, number, boolean, map or
     * list. It is not parceled, so a merchant rebuilt from a Parcel has it null.
     */
    @SerializedName("linkPointFreeText")
    private Object linkPointFreeText;

    @SerializedName("issuanceRate")
    private PlusIssuanceRateModel issuanceRate;

    /**
     * Reads values by position in writeToParcel's order, using readInt exactly where ints were
     * written; a readString at an int step, or the reverse, corrupts every later field.
     */
    protected PlusMerchantResponse(Parcel in) {
        merchantSmallLogoUrl = in.readString();
        storeType = in.readInt();
        nearestOutletDistance = in.readString();
        storeCount = in.readInt();
        primaryCategoryIconUrl = in.readString();
        totalActiveDeal = in.readInt();
        categoryName = in.readString();
        merchantName = in.readString();
        websiteUrl = in.readString();
        totalActiveStampcard = in.readInt();
        categorySmallImgUrl = in.readString();
        id = in.readInt();
        nearestOutletName = in.readString();

        // readValue returns the rate written by writeValue, or null if null was written; the class
        // loader lets Parcel find PlusIssuanceRateModel's CREATOR.
        issuanceRate= (PlusIssuanceRateModel) in.readValue(PlusMerchantResponse.class.getClassLoader());
    }

    public static final Creator<PlusMerchantResponse> CREATOR = new Creator<PlusMerchantResponse>() {
        @Override
        public PlusMerchantResponse createFromParcel(Parcel in) {
            return new PlusMerchantResponse(in);
        }

        @Override
        public PlusMerchantResponse[] newArray(int size) {
            return new PlusMerchantResponse[size];
        }
    };

    public String getMerchantLogoUrl() {
        return merchantSmallLogoUrl;
    }

    public String getNearestOutletDistance() {
        return nearestOutletDistance;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public String getPrimaryCategoryIconUrl() {
        return primaryCategoryIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotalActiveDeal() {
        return totalActiveDeal;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getTotalActiveStampcard() {
        return totalActiveStampcard;
    }

    public Object getLinkPointFreeText() {
        return linkPointFreeText;
    }

    public PlusIssuanceRateModel getIssuanceRate() {
        return issuanceRate;
    }

    public int getId() {
        return id;
    }

    /**
     * The write order is the contract with the Parcel constructor: string, int, string, int,
     * string, int, three strings, int, string, int, string, then the rate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantSmallLogoUrl);
        dest.writeInt(storeType);
        dest.writeString(nearestOutletDistance);
        dest.writeInt(storeCount);
        dest.writeString(primaryCategoryIconUrl);
        dest.writeInt(totalActiveDeal);
        dest.writeString(categoryName);
        dest.writeString(merchantName);
        dest.writeString(websiteUrl);
        dest.writeInt(totalActiveStampcard);
        dest.writeString(categorySmallImgUrl);
        dest.writeInt(id);
        dest.writeString(nearestOutletName);
        // writeValue records a type tag and, for a Parcelable, its class name before the content,
        // which lets readValue rebuild the rate or return null.
        dest.writeValue(issuanceRate);
    }
}
