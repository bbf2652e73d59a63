/*
 * Sends account-info and logout requests through the shared TribeServiceApi singleton, registers
 * itself as the ValueListener, and turns each reply into a call on the attached AccountView. Both
 * requests carry the user-id JSON built by JsonFactory. onResponse branches first on the request
 * type and then on the response code string. onError re-enables the button for a "400" failure and
 * shows an error dialog otherwise. The inherited view field must be set before any reply arrives,
 * since both callbacks call it directly.
 */
package com.priralin.plus.profile.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.LogoutResponseBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UserAccountBaseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.profile.contract.AccountContracts;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;

public class AccountPresenter extends BasePresenter<AccountContracts.AccountView> implements ValueListener {

    /**
     * Used to build request JSON and get the service instance, and cast to Activity for login
     * navigation, so it must be an Activity whenever an F001 or S001 code can arrive.
     */
    private Context context;
    public AccountPresenter(Context context){
        this.context = context;
    }

    /**
     * Sends the request without calling showLoading, though onResponse and onError still call
     * hideLoading for it.
     */
    public void fetchAccountInfo(){
        JsonFactory jsonFactory = new JsonFactory(context);
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_ACCOUNT_INFO,
                jsonFactory.buildUserIdRequest(), this, null);
    }


    @Override
    public void onResponse(ApiRequest apiRequest, Object success) {
        view.hideLoading();
        view.showButtonState(apiRequest, false);
        // A reply whose code equals N000, ignoring case, stops here once loading and button state
        // have been reset, before any per-request handling.
        if (success != null && ((BaseResponseModel) success).getCode()
                .equalsIgnoreCase("N000")) {
            return;
        }
        switch (apiRequest){
            case GET_ACCOUNT_INFO:
                if (success != null) {
                    // F001 and S001 send the user to login, 0012 refreshes the token, 0000 passes
                    // the model to the view, and any other code shows the generic error dialog; a
                    // null reply does nothing.
                    if(((UserAccountBaseModel)success).getCode().equalsIgnoreCase("F001") || ((UserAccountBaseModel)success).getCode().equalsIgnoreCase("S001")){
                        AppUtils.navigateToLogin((Activity) context);
                    }else if(((UserAccountBaseModel)success).getCode().equalsIgnoreCase("0012")){
                        // store the returned token and ask for a token refresh
                        Prefs.putString("prefs_user_token_no", ((BaseResponseModel) success).getToken());
                        // The refresh is sent with a null listener instead of this presenter, so
                        // its result is not routed back here and account info is not fetched again
                        // by this code.
                        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN,
                                null, null, null);
                    }else if(((UserAccountBaseModel)success).getCode().equalsIgnoreCase("0000")){
                        if(view != null){
                            view.onAccountInfoLoaded(success);
                        }
                    }else{
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }

                }
                break;
            case LOGOUT_API:
                // Unlike account info, logout closes the view both on 0000 and on any unrecognised
                // code, so only F001, S001 and 0012 leave it open; a null reply or null code does
                // nothing.
                if(success != null && ((BaseResponseModel)success).getCode() != null){
                    if(((BaseResponseModel)success).getCode().equals("0000")){
                        view.onClose();
                    }else if(((LogoutResponseBaseModel)success).getCode().equalsIgnoreCase("F001") || ((LogoutResponseBaseModel)success).getCode().equalsIgnoreCase("S001")){
                        AppUtils.navigateToLogin((Activity) context);
                    }else if(((BaseResponseModel)success).getCode().equalsIgnoreCase("0012")){
                        Prefs.putString("prefs_user_token_no", ((BaseResponseModel) success).getToken());
                        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN,
                                null, null, null);
                    }else{
                        view.onClose();
                    }
                }
                break;
        }

    }

    @Override
    public void onError(ApiRequest apiRequest, String failMessage) {
        view.hideLoading();
        // For example, a failMessage of "400" re-enables the request's button through
        // showButtonState(apiRequest, true) with no dialog, while null or any other message shows
        // the generic error dialog.
        if(failMessage != null && failMessage.equalsIgnoreCase("400")){
            view.showButtonState(apiRequest, true);
        }else{
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        }
    }

    /**
     * Loading is shown first, and the matching hideLoading comes from onResponse or onError for
     * LOGOUT_API.
     */
    public void logout() {
        view.showLoading();
        JsonFactory jsonFactory = new JsonFactory(context);
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.LOGOUT_API,
                jsonFactory.buildUserIdRequest(), this, null);
    }
}
