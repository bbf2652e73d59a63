/*
 * Holds a voucher amount and three offer texts, all as strings. Unlike UserGiftResponse, the
 * amount here is a String, and this class has no accessors.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class VoucherAmountModel extends VoucherAmountResponseModel {

    @SerializedName("amount")
    private String amount;

    @SerializedName("onBoardOffer")
    private String onBoardOffer;

    @SerializedName("loginOffer")
    private String loginOffer;

    @SerializedName("discoverOffer")
    private String discoverOffer;


}
