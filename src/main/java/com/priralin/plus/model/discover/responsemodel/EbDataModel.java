/*
 * Holds the payload of an EbDataResponseModel: transaction data, a voucher list and two
 * eligibility values, all filled by Gson.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EbDataModel {

    @SerializedName("txnData")
    private TransactionDataModel txnData;

    /**
     * Both eligibility values are kept as strings exactly as sent; they are not converted to
     * booleans.
     */
    @SerializedName("eligibleForLp")
    String eligibleForLp;

    @SerializedName("eligibleForDeal")
    String eligibleForDeal;

    @SerializedName("vouchers")
    private ArrayList<VoucherDetailModel> vouchers;

    public TransactionDataModel getTxnData() {
        return txnData;
    }

    public ArrayList<VoucherDetailModel> getVouchers() {
        return vouchers;
    }

    public String getEligibleForDeal() {
        return eligibleForDeal;
    }

    public String getEligibleForLp() {
        return eligibleForLp;
    }
}
