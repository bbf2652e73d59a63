/*
 * Holds gift details: an amount, event data, an event-mode flag and three offer strings. amount is
 * a boxed Integer, so it stays null when the JSON omits it, while eventMode defaults to false. As
 * a subclass of UserGiftAmountResponseModel, it also inherits a response field.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserGiftResponse extends UserGiftAmountResponseModel {
    @SerializedName("amount")
    private Integer amount;

    @SerializedName("artBoxEventData")
    private ArtBoxEventData artBoxEventData;

    @SerializedName("eventMode")
    private boolean eventMode;

    @SerializedName("onBoardOffer")
    private String onBoardOffer;

    @SerializedName("loginOffer")
    private String loginOffer;

    @SerializedName("discoverOffer")
    private String discoverOffer;


    public boolean isEventMode() {
        return eventMode;
    }

    public ArtBoxEventData getArtBoxEventData() {
        return artBoxEventData;
    }

    public String getOnBoardOffer() {
        return onBoardOffer;
    }

}
