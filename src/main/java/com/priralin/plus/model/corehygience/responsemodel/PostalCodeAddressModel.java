/*
 * Gson model of an address looked up by postal code. Each part is kept as a raw string and exposed
 * through a read-only getter.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PostalCodeAddressModel {
    /**
     * Echoes the postal code as the server returns it; it is not compared with the code that was
     * requested.
     */
    @SerializedName("postalCode")
    String postalCode ;

    @SerializedName("streetName")
    String streetName ;

    @SerializedName("buildingNo")
    String buildingNo ;

    @SerializedName("buildingName")
    String buildingName ;

    @SerializedName("buildingDesc")
    String buildingDesc ;

    @SerializedName("buildingCode")
    String buildingCode ;

    public String getPostalCode(){return postalCode ; }
    public String getStreetName(){return streetName ; }
    public String getBuildingNo(){return buildingNo ; }
    public String getBuildingName(){return buildingName ; }
    public String getBuildingDesc(){return buildingDesc ; }
    public String getBuildingCode(){return buildingCode ; }

}
