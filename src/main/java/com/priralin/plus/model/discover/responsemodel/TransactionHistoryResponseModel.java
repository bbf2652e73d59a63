/*
 * One transaction history entry, with date, description, amount and transaction type strings
 * exposed through getters. poolId and autoSettlementDate are parsed too but have no getter. The
 * amount stays text, so callers format or parse it.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class TransactionHistoryResponseModel {

    @SerializedName("date")
    private String date;

    @SerializedName("description")
    private String description;

    @SerializedName("amount")
    private String amount;

    @SerializedName("poolId")
    private String poolId;

    @SerializedName("autoSettlementDate")
    private String autoSettlementDate;

    @SerializedName("transactionType")
    private String transactionType;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
