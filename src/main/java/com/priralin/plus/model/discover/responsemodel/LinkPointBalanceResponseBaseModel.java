/*
 * Gson maps a reply whose "response" object holds the member's link-point balance, a
 * points-to-dollar value, a membership flag and a list of per-pool balances. Callers reach it
 * through getResponse() and then the inner model's getters. Every value, including the flag and
 * the amounts, arrives and stays a string.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class LinkPointBalanceResponseBaseModel extends BaseResponseModel {


    public LinkPointBalanceDataModel getResponse() {
        return response;
    }

    @SerializedName("response")
   LinkPointBalanceDataModel response;


    /**
     * Non-static inner class, so any code outside parsing that creates one needs an enclosing
     * LinkPointBalanceResponseBaseModel instance.
     */
    public class LinkPointBalanceDataModel{
        @SerializedName("lpToDollar")
        private String lpToDollar;


        @SerializedName("isLinkPointsMember")
        private String isLinkPointsMember;

        @SerializedName("balance")
        private String balance;

        public String getLpToDollar() {
            return lpToDollar;
        }

        public String getIsLinkPointsMember() {
            return isLinkPointsMember;
        }
        @SerializedName("pools")
        private List<LinkPointBalanceResponseModel> pools;

        public List<LinkPointBalanceResponseModel> getPools() {
            return pools;
        }

        public String getBalance() {
            return balance;
        }
    }

}
