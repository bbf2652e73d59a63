/*
 * Carries the onboarding result that Gson parses: user names and identifiers, security settings,
 * an access token, a nested ChatBotResponseModel and a nested PostalCodeDataConfg, marketing and
 * award texts, and filter and location flags. There is no public constructor, so instances come
 * from Gson or from a Parcel via CREATOR. writeToParcel and the private Parcel constructor share
 * one fixed layout that covers every field. The nested objects go through writeParcelable, so each
 * one carries its own class name and layout inside this parcel.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnBoardingResponseModel implements Parcelable {
    @SerializedName("fname")
    private String fname;

    @SerializedName("lname")
    private String lname;

    @SerializedName("accessId")
    private String accessId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("securityType")
    private String securityType;

    @SerializedName("maskSecurityAnswer")
    private String maskSecurityAnswer;

    @SerializedName("accesstoken")
    private String accesstoken;

    @SerializedName("chatBootresponse")
    private ChatBotResponseModel chatBootresponse;

    @SerializedName("postalCodeData")
    private PostalCodeDataConfg postalCodeData;

    @SerializedName("askMarketingConsent")
    private String askMarketingConsent;

    @SerializedName("awardImageFlag")
    private int awardImageFlag;

    @SerializedName("preIssuedRegistrationAwardMessage")
    private String preIssuedRegistrationAwardMessage;

    @SerializedName("promoAwardMessage")
    private String promoAwardMessage;

    @SerializedName("filterKey")
    private String filterKey;

    @SerializedName("filterValue")
    private String filterValue;

    /**
     * The two booleans are stored in the parcel as single bytes, 1 for true and 0 for false.
     */
    @SerializedName("filterExpanded")
    private boolean filterExpanded;

    @SerializedName("locationUpdated")
    private boolean locationUpdated;

    public String getAskMarketingConsent() {
        return askMarketingConsent;
    }

    public int getAwardImageFlag() {
        return awardImageFlag;
    }

    public String getPreIssuedRegistrationAwardMessage() {
        return preIssuedRegistrationAwardMessage;
    }

    public String getPromoAwardMessage() {
        return promoAwardMessage;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public boolean isFilterExpanded() {
        return filterExpanded;
    }

    public boolean isLocationUpdated() {
        return locationUpdated;
    }

    /**
     * Only the fields that writeToParcel writes are restored, in the order they are written.
     */
    private OnBoardingResponseModel(Parcel in) {
        fname = in.readString();
        lname = in.readString();
        accessId = in.readString();
        userId = in.readString();
        securityType = in.readString();
        maskSecurityAnswer = in.readString();
        // promoAwardMessage is read here, before accesstoken and away from the other award
        // message, because that is the position writeToParcel gives it.
        promoAwardMessage = in.readString();
        accesstoken = in.readString();
        // The nested parcelables are read after accesstoken, in the order they are written.
        chatBootresponse = in.readParcelable(ChatBotBaseResponse.class.getClassLoader());
        postalCodeData = in.readParcelable(PostalCodeDataConfg.class.getClassLoader());
        askMarketingConsent = in.readString();
        awardImageFlag = in.readInt();
        preIssuedRegistrationAwardMessage = in.readString();
        filterKey = in.readString();
        filterValue = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        filterExpanded = in.readByte() != 0;
        locationUpdated = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getUserId() {
        return userId;
    }

    public PostalCodeDataConfg getPostalCodeData() {
        return postalCodeData;
    }

    public ChatBotResponseModel getChatBootresponse() {
        return chatBootresponse;
    }

    /**
     * Lets Android rebuild the model from a Parcel, including when it is nested inside another
     * parcelable and read through readParcelable.
     */
    public static final Creator<OnBoardingResponseModel> CREATOR = new Parcelable.Creator<OnBoardingResponseModel>() {
        @Override
        public OnBoardingResponseModel createFromParcel(Parcel in) {
            return new OnBoardingResponseModel(in);
        }

        @Override
        public OnBoardingResponseModel[] newArray(int size) {
            return new OnBoardingResponseModel[size];
        }
    };

    /**
     * Layout is six strings, promoAwardMessage, accesstoken, the two nested parcelables, then the
     * marketing, award and filter fields. A null nested object is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fname);
        parcel.writeString(lname);
        parcel.writeString(accessId);
        parcel.writeString(userId);
        parcel.writeString(securityType);
        parcel.writeString(maskSecurityAnswer);
        parcel.writeString(promoAwardMessage);
        parcel.writeString(accesstoken);
        // writeParcelable writes the class name first, then the object's own fields. When reading,
        // the class loader passed to readParcelable must be able to find that class. A null object
        // is written as a null marker.
        parcel.writeParcelable(chatBootresponse, i);
        parcel.writeParcelable(postalCodeData, i);
        parcel.writeString(askMarketingConsent);
        // Written as a full int, unlike the two booleans below, so any integer value from JSON
        // survives the round trip.
        parcel.writeInt(awardImageFlag);
        parcel.writeString(preIssuedRegistrationAwardMessage);
        parcel.writeString(filterKey);
        parcel.writeString(filterValue);
        parcel.writeByte((byte) (filterExpanded ? 1 : 0));
        parcel.writeByte((byte) (locationUpdated ? 1 : 0));
    }
}
