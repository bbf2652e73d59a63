/*
 * Maps a response whose response key holds a JSON array of category switch items; getResponse
 * returns it as an ArrayList, or null if the key is absent.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.ArrayList;

public class CategorySwitchItemsBaseModel extends BaseResponseModel {

    @SerializedName("response")
    ArrayList<CategorySwitchItemsModel> response;

    public ArrayList<CategorySwitchItemsModel> getResponse() {
        return response;
    }
}
