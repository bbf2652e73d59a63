/*
 * Fetches one page of partners for a keyword, location and category filter, and passes the reply
 * list to the view. loadPartners stores the query in fields so that a "0012" reply can save the
 * refreshed token and resend an identical request. The codes "F001" and "S001" send the user to
 * login, and every other failure shows the generic error dialog.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.responsemodel.PlusPartnesListResponseModel;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.PartnerListContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlusPartnersListPresenter extends BasePresenter<PartnerListContract.PartnerListView> implements ValueListener {
    /**
     * Used for retries, dialogs and login navigation. The login branch casts it to Activity, so it
     * must be an Activity when that code arrives.
     */
    private Context context;
    private String keyword = "", location = "";
    /**
     * A list owned by the presenter. loadPartners clears it and copies the caller's ids into it,
     * so later edits to the caller's list do not change a retry's body.
     */
    private ArrayList<Integer> selectedCategories;
    private int pageNo = 0;

    public PlusPartnersListPresenter(Context context) {
        selectedCategories = new ArrayList<>();
        this.context = context;
    }

    /**
     * The first send uses the context passed here, while a retry uses the one given to the
     * constructor.
     */
    public void loadPartners(Context context, String key, String location, int page, ArrayList<Integer> categories) {
        view.showLoading();
        pageNo = page;
        this.keyword = key;
        this.location = location;
        selectedCategories.clear();
        selectedCategories.addAll(categories);
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_PLUS_PARTNERS_LIST, new JsonFactory(context).createPartnersListRequest(context, keyword, this.location, this.pageNo, selectedCategories), this, null);
    }

    @Override
    public void onResponse(ApiRequest request, Object response) {
        view.hideLoading();
        view.showButtonState(request, false);
        // "N000" replies end here after loading is hidden and the button reset.
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000"))
            return;
        switch (request) {

            case GET_PLUS_PARTNERS_LIST:
                // A reply without a response body goes to the generic error dialog before its code
                // is read, so a "0012" reply with a null body is not retried.
                if (response != null && ((PlusPartnesListResponseModel) response).getResponse() != null) {
                    if (((PlusPartnesListResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                        view.showPartners(((PlusPartnesListResponseModel) response).getResponse());
                    } else if (((PlusPartnesListResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                        // Resends the same keyword, location, page and categories stored by
                        // loadPartners.
                        saveTokenAndRetry(ApiRequest.GET_PLUS_PARTNERS_LIST, new JsonFactory(context).createPartnersListRequest(context, keyword, location, pageNo, selectedCategories), ((PlusPartnesListResponseModel) response).getToken());
                    } else if (((PlusPartnesListResponseModel) response).getCode().equalsIgnoreCase("F001") || ((PlusPartnesListResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                        AppUtils.navigateToLogin((Activity) context);
                    } else
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                } else if (response != null)
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiRequest request, String responseCode) {
        // Only "400" avoids a dialog: it re-enables the button state. Any other code, or null,
        // shows the generic error dialog.
        view.hideLoading();
        if (responseCode != null && responseCode.equalsIgnoreCase("400")) {
            view.showButtonState(request, true);
        } else if (responseCode != null) {
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        } else
            DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    // Stores the refreshed token and sends the request again
    private void saveTokenAndRetry(ApiRequest request, JSONObject jsonObject, String token) {
        // Loading is shown again because onResponse hid it before calling here; the token is saved
        // before the resend so the new request uses it.
        view.showLoading();
        Prefs.putString("prefs_user_token_no", token);
        // The retry's reply comes back through onResponse, so another "0012" leads to another save
        // and resend.
        TribeServiceApi.getInstance(context).sendRequest(request, jsonObject, this, null);
    }
}
