/*
 * Maps a paged transaction history response: the base model fields plus a response object holding
 * months, paging counters, the user's balance and a list of transactions. Gson fills the fields by
 * key, and the getters return them unchanged.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

import java.util.List;

public class TransactionHistoryResponseBaseModel extends BaseResponseModel{

    @SerializedName("response")
    TransactionHistoryDataModel response;

    public TransactionHistoryDataModel getResponse() {
        return response;
    }

     /**
      * Not static, so each instance is tied to an enclosing TransactionHistoryResponseBaseModel.
      */
     public class TransactionHistoryDataModel {

        /**
         * The counters are boxed Integers, so a missing key leaves null, and unboxing that into an
         * int throws NullPointerException; getMonths and getTotalPages can return null.
         */
        @SerializedName("months")
        private Integer months;
        @SerializedName("userBalance")
        private UserBalance userBalance;
        @SerializedName("pageNumber")
        private Integer pageNumber;
        @SerializedName("totalRecords")
        private Integer totalRecords;
        @SerializedName("totalPages")
        private Integer totalPages;
        @SerializedName("recordsPerPage")
        private Integer recordsPerPage;
        /**
         * Starts as null and stays null if the response has no transactions key.
         */
        @SerializedName("transactions")
        private List<TransactionHistoryResponseModel> transactions = null;

        public Integer getMonths() {
            return months;
        }

        public UserBalance getUserBalance() {
            return userBalance;
        }

        public List<TransactionHistoryResponseModel> getTransactions() {
            return transactions;
        }

        public Integer getTotalPages() {
            return totalPages;
        }
    }
}
