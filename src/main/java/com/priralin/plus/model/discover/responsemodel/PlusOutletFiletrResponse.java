/*
 * Gson model with outlet and filter lists on top of BaseResponseModel; no getters are declared,
 * and absent keys leave both lists null.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class PlusOutletFiletrResponse extends BaseResponseModel {


    @SerializedName("outlets")
    private List<PlusOutletsResponse> outlets = null;
    @SerializedName("filter")
    private List<FilterItemsModel> filter = null;

}
