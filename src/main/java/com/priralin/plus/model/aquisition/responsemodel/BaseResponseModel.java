/*
 * Common envelope of server replies: Gson fills code, message and token, and subclasses add their
 * own response payload.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel {

    @Override
    public String toString() {
        // Joins the parts without a separator, so code "200" and message "OK" print as "code:
        // 200message: OK".
        return "code: " + code + "message: " + message;
    }

    public String getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @SerializedName("code")
    String code;

    @SerializedName("message")
    String message;

    @SerializedName("token")
    String token;
}
