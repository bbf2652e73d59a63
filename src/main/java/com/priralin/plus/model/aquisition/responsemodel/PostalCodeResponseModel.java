/*
 * Holds a postal-code lookup result with snake_case JSON keys, plus a status string. It extends
 * PostalCodeResponseBaseModel, so it also carries a nested response field.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.util.ValidationUtils;

public class PostalCodeResponseModel extends PostalCodeResponseBaseModel {
    @SerializedName("building_code")
    String building_code;

    @SerializedName("building_desc")
    String building_desc;

    @SerializedName("building_no")
    String building_no;

    @SerializedName("building_name")
    String building_name;

    @SerializedName("postal_code")
    String postal_code;

    @SerializedName("street_name")
    String street_name;


    /**
     * Starts as the string "true", not a boolean. Gson or setStatus replaces it, and setStatus
     * stores the result of ValidationUtils.emptyIfInvalid rather than the raw argument.
     */
    @SerializedName("status")
    String status = "true";

    public void setStatus(String status) {
        this.status = ValidationUtils.emptyIfInvalid(status);
    }

}
