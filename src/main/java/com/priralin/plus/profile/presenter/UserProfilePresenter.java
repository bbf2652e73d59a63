/*
 * Fetches the user profile, looks up an address by postal code and submits profile updates through
 * the TribeServiceApi singleton, then routes each reply back to the attached UserProfileView. Each
 * request method shows loading first and registers this presenter as the listener, so onResponse
 * or onError hides it again. onResponse dispatches on the request type and then on the response
 * code string, and its whole body sits in a catch that prints and swallows exceptions. onError
 * treats all three request types alike except for the request passed to showButtonState.
 */
package com.priralin.plus.profile.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.discover.presenter.StampCardDetailPresenter;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UpdateUserProfileBaseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.profile.contract.UserProfileContracts;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class UserProfilePresenter extends BasePresenter<UserProfileContracts.UserProfileView> implements ValueListener {

    private Context context;
    private ArrayList<String> requestLog = new ArrayList<>();
    public UserProfilePresenter(Context context){
        this.context = context;
    }

    public void fetchUserProfile(){
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,profileupdate ");
        view.showLoading();
        JsonFactory jsonFactory = new JsonFactory(context);
        // Sends the user-access JSON, whereas the account presenter sends the user-id request.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_USER_PROFILE,
                jsonFactory.buildUserAccessRequest(), this, null);
    }

    @Override
    public void onResponse(ApiRequest apiRequest, Object success) {
        // Any exception during handling, such as a ClassCastException when the reply is not the
        // model type its branch expects, is printed and swallowed, and the view gets no result
        // callback.
        try {
            view.hideLoading();
            view.showButtonState(apiRequest, false);
            // A reply whose code equals N000, ignoring case, ends handling after loading and
            // button state are reset.
            if (success != null && ((BaseResponseModel) success).getCode()
                    .equalsIgnoreCase("N000")) {
                return;
            }
            switch (apiRequest) {
                case GET_USER_PROFILE:
                    // A null profile reply shows the error dialog here, whereas a null update or
                    // postal-code reply produces no view call beyond the reset above.
                    if (success != null) {
                        // S001 and F001 both route to login, 1000 shows a toast with the
                        // error_1000 string instead of a dialog, 0012 stores the token and asks
                        // for a refresh, 0000 delivers the model, and any other code shows the
                        // error dialog.
                        if (((GetUserProfileBaseModel) success).getCode().equalsIgnoreCase("S001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else if (((GetUserProfileBaseModel) success).getCode().equalsIgnoreCase("1000")) {
                            AppUtils.showToast(context, context.getResources().getString(R.string.error_1000));
                        } else if (((GetUserProfileBaseModel) success).getCode().equalsIgnoreCase("F001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("0012")) {
                            // store the returned token and ask for a token refresh
                            Prefs.putString("prefs_user_token_no", ((BaseResponseModel) success).getToken());
                            // With a null listener the refresh result does not come back to this
                            // presenter, and the profile is not requested again here.
                            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN,
                                    null, null, null);
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("0000")) {
                            view.onProfileLoaded(success);
                        } else {
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                    } else {
                        DialogHelper.showErrorDialog(context, "something_went_wrong");
                    }
                    break;
                case UPDATE_USER_PROFILE:
                    requestLog.add("update profile");
                    if (success != null) {
                        // In branch order, 1000 hands the model to onUpdateRejected, F001 and S001
                        // go to login, 5001 calls onUpdateFailed, 0012 refreshes the token, 0000
                        // reports success, S002 calls onTokenExpired, and any unlisted code also
                        // calls onUpdateFailed.
                        if (((UpdateUserProfileBaseModel) success).getCode().equalsIgnoreCase("1000")) {
                            view.onUpdateRejected(success);
                        } else if (((UpdateUserProfileBaseModel) success).getCode().equalsIgnoreCase("F001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else if (((UpdateUserProfileBaseModel) success).getCode().equalsIgnoreCase("S001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else if (((UpdateUserProfileBaseModel) success).getCode().equalsIgnoreCase("5001")) {
                            view.onUpdateFailed();
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("0012")) {
                            Prefs.putString("prefs_user_token_no", ((BaseResponseModel) success).getToken());
                            TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN,
                                    null, null, null);
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("0000")) {
                            // On 0000, onUpdateCompleted runs before onUpdateSuccess, so a view
                            // that depends on one seeing the other's effects relies on this order.
                            view.onUpdateCompleted();
                            view.onUpdateSuccess();
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("S002")) {
                            view.onTokenExpired();
                        } else {
                            view.onUpdateFailed();
                        }
                    }
                    break;
                case GET_POSTAL_CODE_ADDRESS:
                    if (success != null) {
                        // Only 0000 delivers the address, F001 and S001 go to login, and any other
                        // code closes the view. The case-sensitive equals makes no difference for
                        // an all-digit code.
                        if (((BaseResponseModel) success).getCode().equals("0000")) {
                            view.onPostalCodeLoaded(success);
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("F001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else if (((BaseResponseModel) success).getCode().equalsIgnoreCase("S001")) {
                            AppUtils.navigateToLogin((Activity) context);
                        } else {
                            view.onClose();
                        }
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onError(ApiRequest apiRequest, String failMessage) {
        view.hideLoading();
        // Each case calls onNetworkError before the button-state or dialog step, so the view is
        // told of the failure even for a "400" message. Request types other than these three only
        // get hideLoading.
        switch (apiRequest){
            case GET_POSTAL_CODE_ADDRESS:
                view.onNetworkError();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;
            case UPDATE_USER_PROFILE:
                view.onNetworkError();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

            case GET_USER_PROFILE:
                view.onNetworkError();
                if (failMessage != null && failMessage
                        .equalsIgnoreCase("400")) {
                    view.showButtonState(apiRequest, true);
                } else {
                    DialogHelper.showErrorDialog(context, "something_went_wrong");
                }
                break;

        }


    }

    /**
     * The postal code travels only in the trailing String array passed to sendRequest, while the
     * JSON body is the plain user-access request.
     */
    public void fetchPostalCodeAddress(String postalCode){
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,postalcide ");
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.GET_POSTAL_CODE_ADDRESS,
                new JsonFactory(context).buildUserAccessPlainRequest(), this, new String[]{postalCode});
    }

    // the last parameter is not sent with the request
    public void updateUserProfile(String salutation, String email, String name, String gender, String dob, String postalCode, String houseNo, String number, String street, String building, String nationality, String villageOfBirth, String ethnicity, String language, String occupation, String mobileCode, String mobileNumber, String reserved){
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,statud ");
        view.showLoading();
        JsonFactory jsonFactory = new JsonFactory(context);
        // The seventeen profile fields are forwarded by position, so adding or reordering a
        // parameter must match the signature of buildOnboardingProfileRequest.
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.UPDATE_USER_PROFILE,
                jsonFactory.buildOnboardingProfileRequest(salutation, email, name, gender, dob, postalCode, houseNo, number, street, building, nationality, villageOfBirth, ethnicity, language, occupation, mobileCode, mobileNumber), this, null);
    }
}
