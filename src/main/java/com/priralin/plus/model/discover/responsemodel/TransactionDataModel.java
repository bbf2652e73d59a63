/*
 * Carries the figures for one transaction as strings: the purchase amount, the payableAmtWithLp
 * value, the total amount, and the total, redeemable and remaining Lp values with their matching
 * amounts. Nothing is computed here, and each getter returns its field as parsed, so any sums or
 * conversions happen in callers.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class TransactionDataModel {

    @SerializedName("purchaseAmt")
    private String purchaseAmt;

    @SerializedName("payableAmtWithLp")
    private String payableAmtWithLp;

    @SerializedName("redeemableLp")
    private String redeemableLp;

    @SerializedName("totalLp")
    private String totalLp;

    @SerializedName("totalpAmt")
    private String totalpAmt;


    @SerializedName("redeemableLpAmt")
    private String redeemableLpAmt;

    @SerializedName("remainingLp")
    private String remainingLp;

    @SerializedName("remainingLpAmt")
    private String remainingLpAmt;

    public String getPurchaseAmt() {
        return purchaseAmt;
    }

    public String getTotalLp() {
        return totalLp;
    }

    public String getTotalpAmt() {
        return totalpAmt;
    }

    public String getRedeemableLp() {
        return redeemableLp;
    }

    /**
     * The getter name spells out Amount, while the field and key use Amt.
     */
    public String getRedeemableLpAmount() {
        return redeemableLpAmt;
    }

    public String getRemainingLp() {
        return remainingLp;
    }

    public String getRemainingLpAmt() {
        return remainingLpAmt;
    }

    public String getPayableAmtWithLp() {
        return payableAmtWithLp;
    }
}
