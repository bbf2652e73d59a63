/*
 * Carries a single echossMerchantId string that Gson reads from JSON.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;

public class EchossData {

    @SerializedName("echossMerchantId")
    String echossMerchantId;

    public String getEchossMerchantId() {
        return echossMerchantId;
    }
}
