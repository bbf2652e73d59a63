/*
 * Maps a response whose response object carries a single award message string. The inner object is
 * reached through getResponse and is null when the JSON has no response key.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class AddPreIssuedCardModel  extends BaseResponseModel {

    public PreIssuedCardModel getResponse() {
        return response;
    }

    @SerializedName("response")
    private PreIssuedCardModel response;

    public class PreIssuedCardModel {

        @SerializedName("preIssuedRegistrationAwardMessage")
        private String preIssuedRegistrationAwardMessage;

        public String getPreIssuedRegistrationAwardMessage() {
            return preIssuedRegistrationAwardMessage;
        }
    }
}
