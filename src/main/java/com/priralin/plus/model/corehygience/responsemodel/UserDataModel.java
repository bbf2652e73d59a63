/*
 * Gson model of basic user data read from the response. Only the email has a getter, so the other
 * fields are read only inside this package.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserDataModel {

    @SerializedName("userId")
    String userId ;

    @SerializedName("fname")
    String fname ;

    @SerializedName("lname")
    String lname ;

    @SerializedName("email")
    String email ;

    @SerializedName("dob")
    String dob ;

    @SerializedName("accessId")
    String accessId ;

    /**
     * The sole public accessor in this model.
     */
    public  String getEmail(){    return email;   }

}
