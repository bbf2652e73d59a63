/*
 * Wraps the gift data found under the JSON key "response". The field is public and can also be
 * read through getResponse.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserGiftAmountResponseModel extends BaseResponseModel {
    @SerializedName("response")
    public UserGiftResponse response;

    public UserGiftResponse getResponse() {
        return response;
    }

}
