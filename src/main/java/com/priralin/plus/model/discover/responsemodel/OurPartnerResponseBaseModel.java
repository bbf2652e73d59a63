/*
 * Envelope for the partner listing: BaseResponseModel fields plus a "response" object with a
 * heading, subheading, banner image, partner list and filter items. Gson builds the inner
 * OurPartnerDataModel while parsing the outer object, and callers read it through getResponse().
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class OurPartnerResponseBaseModel extends BaseResponseModel {



    @SerializedName("response")
    private OurPartnerDataModel response;

    public OurPartnerDataModel getResponse() {
        return response;
    }



    /**
     * Non-static inner class, so any code outside parsing that creates one needs an enclosing
     * OurPartnerResponseBaseModel instance.
     */
    public class OurPartnerDataModel{

        @SerializedName("title")
        private String title;

        @SerializedName("subtitle")
        private String subtitle;

        @SerializedName("bigImgURL")
        private String bigImgURL;
        @SerializedName("partnerList")
        private List<OurPartnerResponseModel> partnerList;
        @SerializedName("filter")
        private List<FilterItemsModel> filter;

        public List<FilterItemsModel> getFilter() {
            return filter;
        }

        public List<OurPartnerResponseModel> getPartnerList() {
            return partnerList;
        }

        public String getBigImgURL() {
            return bigImgURL;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }



}
