/*
 * Holds one card entry that Gson maps from the JSON keys cardName, cardType, icone and card_id.
 * Each string setter runs its value through ValidationUtils.emptyIfInvalid before storing it, and
 * each getter returns the stored field as is.
 */
package com.priralin.plus.model.aquisition;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.util.ValidationUtils;

public class CardModel {
    @SerializedName("cardName")
    private String cardName;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("icone")
    private int icone =0;
    @SerializedName("card_id")
    private String card_id;

    public int getIcone() {
        return icone;
    }

    public void setIcone(int icone) {
        this.icone = icone;
    }

    public void setCardId(String cardId) {
        this.card_id = ValidationUtils.emptyIfInvalid(cardId);
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = ValidationUtils.emptyIfInvalid(cardName);
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = ValidationUtils.emptyIfInvalid(cardType);
    }


}
