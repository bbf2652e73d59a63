/*
 * Envelope for the card security call, adding the parsed "response" object to the base code,
 * message and token.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class CardSecurityResponseBaseModel extends BaseResponseModel {
    @SerializedName("response")
    private CardSecurityResponse response;

    public CardSecurityResponse getResponse() {
        return response;
    }
}
