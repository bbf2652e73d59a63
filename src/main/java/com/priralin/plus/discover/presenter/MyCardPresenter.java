/*
 * Fetches the user's card list and routes the server's reply code to the list view, a token
 * refresh, a login redirect or an error dialog. fetchMyCards sends GET_MY_CARD_LIST with this
 * presenter as listener, so onResponse also receives the reply to any follow-up request it sends
 * itself.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.discover.contract.ListDataContract;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.MyCardResponseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;

public class MyCardPresenter extends BasePresenter<ListDataContract.ListDataView> implements ValueListener {

    private Context context;
    public static final String TAG = MyCardPresenter.class.getSimpleName();

    public MyCardPresenter(Context context) {
        this.context = context;
    }

    public void fetchMyCards() {
        view.showLoading();
        // The body is the plain user-access request; loading stays visible until onResponse or
        // onError hides it.
        TribeServiceApi.getInstance(context).sendRequest(
                AppConstants.ApiRequest.GET_MY_CARD_LIST, new JsonFactory(context).buildUserAccessPlainRequest(), this, null);
    }

    @Override
    public void onResponse(final AppConstants.ApiRequest requestApi, final Object valueResp) {
        view.hideLoading();
        view.showButtonState(requestApi, false);
        if (valueResp != null) {
            // N000 replies are dropped before any request-specific handling.
            if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("N000")) return;
        }
        if (requestApi == AppConstants.ApiRequest.GET_MY_CARD_LIST) {
            if (valueResp != null) {
                if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0000")) {
                    ((ListDataContract.ListDataView) view).showListData(((MyCardResponseModel) valueResp).getResponse());
                } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("0012")) {
                    // store the refreshed token and request the discover data again
                    this.view.showLoading();
                    // The token is saved under this prefs key before GET_DISCOVER_DATA is sent.
                    // That reply comes back to this same listener and, not being GET_MY_CARD_LIST,
                    // falls to the else branch that shows a null list.
                    Prefs.putString("prefs_user_token_no",
                            ((BaseResponseModel) valueResp).getToken());
                    TribeServiceApi.getInstance(context)
                            .sendRequest(AppConstants.ApiRequest.GET_DISCOVER_DATA,
                                    new JsonFactory(context).buildDiscoverDataRequest(), this, null);
                } else if (((BaseResponseModel) valueResp).getCode().equalsIgnoreCase("S001")) {
                    // Assumes the context given to the constructor is an Activity; any other
                    // Context type fails this cast.
                    AppUtils.navigateToLogin((Activity) context);
                } else {
                    // Any other code, for example 0001, shows the generic error; a null card-list
                    // reply shows nothing beyond hiding loading.
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
            }
        } else {
            ((ListDataContract.ListDataView) view).showListData(null);
        }
    }

    @Override
    public void onError(final AppConstants.ApiRequest requestApi, final String message) {
        view.hideLoading();
        // Every failed request shows the same dialog, whatever its type or message.
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }
}
