/*
 * Gson model for app configuration values. All of them are raw strings except one Boolean flag,
 * and each is exposed through a read-only getter.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GetConfigDataResponseModel {


    @SerializedName("isSunsetPopupDismissible")
    Boolean isSunsetPopupDismissible;
    @SerializedName("maintenance")
    String maintenance;
    @SerializedName("upgradeType")
    String upgradeType;
    @SerializedName("customerService")
    String customerService;
    @SerializedName("expiryAt")
    String expiryAt;
    @SerializedName("privacyPolicy")
    String privacyPolicy;
    @SerializedName("toc")
    String toc;


    /**
     * Unboxes the Boolean field, so the isSunsetPopupDismissible key must be present. A missing or
     * null value makes this call throw NullPointerException.
     */
    public boolean getSunsetPopupDismissible()
    {
        return isSunsetPopupDismissible ;
    }

    public String getMaintenance()
    {
        return maintenance ;
    }

    /**
     * Returns the string read from the upgradeType key.
     */
    public String getUserStatus()
    {
        return upgradeType ;
    }

    public String getCustomerService()
    {
        return customerService ;
    }

    /**
     * Returns the string read from the expiryAt key, unparsed.
     */
    public String getTimestamp()
    {
        return expiryAt ;
    }

    public String getPrivacyPolicy()
    {
        return privacyPolicy ;
    }

    public String getToc()
    {
        return toc ;
    }

}
