/*
 * Carries a payment result: total, earned and redeemable link points, net amount, deal discount,
 * purchase amount and transaction id, all strings. Gson fills it from JSON, and the Parcelable
 * methods copy all seven fields so the result can move between Android components inside an Intent
 * or Bundle.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentModel implements Parcelable {

    @SerializedName("totalLp")
    private String totalLp;
    @SerializedName("earnedLp")
    private String earnedLp;
    @SerializedName("redeemableLpAmount")
    private String redeemableLpAmount;
    @SerializedName("netAmount")
    private String netAmount;
    @SerializedName("dealDiscount")
    private String dealDiscount;
    @SerializedName("purchaseAmount")
    private String purchaseAmount;
    @SerializedName("transactionId")
    private String transactionId;

    /**
     * Public no-arg constructor lets Gson create instances and lets callers build an empty model
     * whose fields are all null.
     */
    public PaymentModel() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; a null written by
     * writeString comes back as null.
     */
    protected PaymentModel(Parcel in) {
        totalLp = in.readString();
        earnedLp = in.readString();
        redeemableLpAmount = in.readString();
        netAmount = in.readString();
        dealDiscount = in.readString();
        purchaseAmount = in.readString();
        transactionId = in.readString();
    }

    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };

    public String getTransactionId() {
        return transactionId;
    }

    public String getTotalLp() {
        return totalLp;
    }

    public String getEarnedLp() {
        return earnedLp;
    }

    public String getRedeemableLpAmount() {
        return redeemableLpAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getDealDiscount() {
        return dealDiscount;
    }

    public String getPurchaseAmount() {
        return purchaseAmount;
    }

    /**
     * Keep this order in step with the Parcel constructor; a field moved here alone is read into
     * its neighbor's slot, e.g. swapping netAmount and dealDiscount swaps their values on the
     * other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalLp);
        dest.writeString(earnedLp);
        dest.writeString(redeemableLpAmount);
        dest.writeString(netAmount);
        dest.writeString(dealDiscount);
        dest.writeString(purchaseAmount);
        dest.writeString(transactionId);
    }
}
