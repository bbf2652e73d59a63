/*
 * Wraps the onboarding payload found under the JSON key "response", next to whatever fields
 * BaseResponseModel maps.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class OnBoardingBaseResponse extends BaseResponseModel {
    @SerializedName("response")
    private OnBoardingResponseModel response;

    public OnBoardingResponseModel getResponse() {
        return response;
    }
}
