/*
 * Gson model of a user profile covering personal details, address parts, marketing opt-in flags
 * and a card list, with every scalar kept as the raw JSON string. Gson fills the fields by
 * reflection, so the getters only read and no validation happens here. Fields without getters,
 * such as the opt-ins, income, residency type, occupation code, name, nric and cardDetails, are
 * reachable only from this package.
 */
package com.priralin.plus.model.corehygience.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserProfileModel {

    @SerializedName("firstName")
    String firstName ;

    @SerializedName("lastName")
    String lastName ;

    @SerializedName("salutation")
    String salutation ;

    /**
     * Date of birth stays a raw string; no date parsing happens in this model.
     */
    @SerializedName("dob")
    String dob ;

    @SerializedName("email")
    String email ;

    @SerializedName("gender")
    String gender ;

    @SerializedName("nationality")
    String nationality ;

    @SerializedName("pr")
    String pr ;

    @SerializedName("race")
    String race ;

    @SerializedName("maritalStatus")
    String maritalStatus ;

    @SerializedName("educationLevel")
    String educationLevel ;

    @SerializedName("contactNumber")
    String contactNumber ;

    /**
     * The address is split over postal code, street, building number, floor and unit, each held as
     * a separate string.
     */
    @SerializedName("postalCode")
    String postalCode ;

    @SerializedName("street")
    String street ;

    @SerializedName("buildingNo")
    String buildingNo ;

    @SerializedName("buildingFloor")
    String buildingFloor ;

    @SerializedName("buildingUnit")
    String buildingUnit ;

    @SerializedName("monthlyIncome")
    String monthlyIncome ;

    @SerializedName("residencyType")
    String residencyType ;

    @SerializedName("residencyStatus")
    String residencyStatus ;

    /**
     * The getter sits between field declarations; Gson matches fields by annotation rather than
     * position, so this order does not affect parsing.
     */
    public String getResidencyStatus() {
        return residencyStatus;
    }

    @SerializedName("occupationCode")
    String occupationCode ;

    /**
     * The opt-in flags are strings, not booleans, so any caller has to compare the text values
     * itself.
     */
    @SerializedName("optInSMS")
    String optInSMS ;

    @SerializedName("optInDirectMail")
    String optInDirectMail ;

    @SerializedName("optInVoice")
    String optInVoice ;

    @SerializedName("optInEmail")
    String optInEmail ;

    @SerializedName("name")
    String name ;

    @SerializedName("nric")
    String nric ;

    /**
     * Gson leaves this null, not an empty list, when the JSON omits cardDetails.
     */
    @SerializedName("cardDetails")
    List<GetUserCardsList> cardDetails;

    /**
     * Kept as a string like the opt-ins; getEmailVerified returns it unconverted.
     */
    @SerializedName("emailVerified")
    String emailVerified;

    public String getEmailVerified()
    {
        return emailVerified;
    }

    public String getDob()
    {
        return dob;
    }
    public String getEmail()
    {
        return email;
    }

    public String getFirstName() {return firstName ;}
    public String getLastName() {return lastName ;}
    public String getSalutation() {return salutation ;}
    public String getGender() {return gender ;}
    public String getNationality() {return nationality ;}

    public String getPr() {return pr ;}

    public String getRace() {return race;}
    public String getMaritalStatus() {return maritalStatus ;}
    public String getEducationLevel() {return educationLevel ;}

    public String getContactNumber() {return contactNumber ;}
    public String getPostalCode(){return postalCode ;}
    public String getStreet(){return street ; }
    public String getBuildingNo(){return buildingNo ; }
    public String getBuildingFloor(){return buildingFloor ;}
    public String getBuildingUnit(){return buildingUnit ; }

}
