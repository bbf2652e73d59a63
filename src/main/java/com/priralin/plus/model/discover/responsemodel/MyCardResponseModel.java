/*
 * Envelope for the card-list reply: BaseResponseModel fields plus a "response" array that Gson
 * turns into MyCardModel items; an absent key leaves the list null.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.ArrayList;

public class MyCardResponseModel extends BaseResponseModel {

    @SerializedName("response")
    private ArrayList<MyCardModel> response;


    // To get list of my card details
    public ArrayList<MyCardModel> getResponse() {
        return response;
    }

}
