/*
 * Holds the terms and privacy URL strings from the inner response object. As a subclass of
 * PolicyUrlBaseModel, it also inherits that class's response field.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PolicyUrlModel extends PolicyUrlBaseModel {

    @SerializedName("tncUrl")
    String tncUrl;

    @SerializedName("privacyUrl")
    String privacyUrl;


    public String getTncUrl() {
        return tncUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }


}
