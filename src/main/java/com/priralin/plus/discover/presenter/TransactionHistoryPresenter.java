/*
 * Loads one page of the user's transaction history and spreads the reply over the BalanceView:
 * months, transactions, balance and total page count. fetchTransactionHistory sends the page
 * number as the only path argument; onResponse and onError act on GET_TRANSACTION_HISTORY only, so
 * other request types change at most the loading and button state set at the top of onResponse.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.TransactionHistoryResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.TransactionHistoryResponseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.BalanceContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryPresenter extends BasePresenter<BalanceContract.BalanceView> implements ValueListener {

    private Context context;

    public TransactionHistoryPresenter(Context context) {
        this.context = context;
    }

    /**
     * Only closes the view; no request or state is cleared here.
     */
    public void reset() {
        view.onClose();
    }

    /**
     * The page number goes out as its decimal string, e.g. 3 becomes "3"; no range check is made
     * here.
     */
    public void fetchTransactionHistory(int pageNo) {
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_TRANSACTION_HISTORY, new JsonFactory(context).buildUserBasicRequest(), this, new String[]{String.valueOf(pageNo)});
    }

    @Override
    public void onResponse(AppConstants.ApiRequest apiRequest, Object response) {
        view.hideLoading();
        view.showButtonState(apiRequest, false);
        // An N000 reply stops after loading is hidden and the button reset.
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
        } else {
            switch (apiRequest) {
                case GET_TRANSACTION_HISTORY:
                    if (response != null) {
                        // The cast requires the reply to be a TransactionHistoryResponseBaseModel,
                        // otherwise ClassCastException.
                        TransactionHistoryResponseBaseModel transactionHistoryResponseBaseModel = (TransactionHistoryResponseBaseModel) response;
                        // A null inner response marks a reply without data; its code then decides
                        // between a token refresh and an empty list.
                        if (transactionHistoryResponseBaseModel.getResponse() != null) {
                            // Points get the months covered, pending the total page count.
                            List<TransactionHistoryResponseModel> balanceListData = transactionHistoryResponseBaseModel.getResponse().getTransactions();
                            view.showPoints(transactionHistoryResponseBaseModel.getResponse().getMonths());
                            view.showBalanceItems(balanceListData);
                            view.showBalance(transactionHistoryResponseBaseModel.getResponse().getUserBalance());
                            view.showPending(transactionHistoryResponseBaseModel.getResponse().getTotalPages());
                        } else {
                            BaseResponseModel responseModel = (BaseResponseModel) response;
                            // On 0012 the token from the reply is stored under
                            // "prefs_user_token_no" and REFRESH_TOKEN is sent with no body or
                            // listener.
                            if (responseModel.getCode().equalsIgnoreCase("0012")) {
                                Prefs.putString("prefs_user_token_no", responseModel.getToken());
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else {
                                // Any other code gives the view an empty transaction list.
                                view.showBalanceItems(new ArrayList<>());
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest apiRequest, String errorResponse) {
        // Errors for other request types are ignored, so loading is not hidden for them.
        switch (apiRequest) {
            case GET_TRANSACTION_HISTORY:
                view.hideLoading();
                view.onBalanceError();
                // An error text of exactly "400", in any case, re-enables the button without a
                // dialog; any other text, null included, shows the generic dialog.
                if (errorResponse != null && errorResponse.equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
        }
    }
}
