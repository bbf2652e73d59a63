/*
 * Gson model of account details: contact data, names, deal values, membership flag and a nested
 * balance object. Every scalar is a raw string with a read-only getter.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.discover.responsemodel.TotalDealStampModel;

/* This Model contains the information of the User Account. */


public class UserAccountModel {

    @SerializedName("contactNumber")
    String contactNumber ;
    /**
     * The nested object is parsed into TotalDealStampModel. Its getter is named getTotalDealStamp
     * after the JSON key, not after this field.
     */
    @SerializedName("totalDealStamp")
    TotalDealStampModel totalDealStampModel ;
    @SerializedName("dealDiscount")
    String dealDiscount ;
    @SerializedName("lpToDollar")
    String lpToDollar ;
    /**
     * Held as a string, not a boolean, so callers compare its text.
     */
    @SerializedName("isLinkPointsMember")
    String isLinkPointsMember ;
    @SerializedName("email")
    String email ;
    @SerializedName("firstName")
    String firstName ;
    @SerializedName("lastName")
    String lastName ;
    /**
     * Nested balance object that Gson leaves null when absent, so getUserBalance().getBalance()
     * needs a null check.
     */
    @SerializedName("userBalance")
    UserBalance userBalance ;
    @SerializedName("mobileVC")
    String mobileVC;


    public  String getMobileVC(){    return mobileVC;   }
    public  String getLastName(){    return lastName;   }
    public  String getDealDiscount(){    return dealDiscount;   }
    public  String getLpToDollar(){    return lpToDollar;   }
    public  TotalDealStampModel getTotalDealStamp(){    return totalDealStampModel;   }
    public  String getIsLinkPointsMember(){    return isLinkPointsMember;   }
    public  String getEmail(){    return email;   }
    public  String getContactNumber(){    return contactNumber;   }
    public  String getFirstName(){    return firstName;   }

    public UserBalance getUserBalance(){    return userBalance;   }

}
