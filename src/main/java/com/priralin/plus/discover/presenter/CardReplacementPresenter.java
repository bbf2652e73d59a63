/*
 * Loads the signed-in user's profile, then the address for that profile's postal code, and sends
 * card-replacement or new-card requests, passing each server reply to the ProfileView.
 * fetchUserProfile and the two request methods all report to the single onResponse, which branches
 * first on the request type and then on the reply code. A profile reply with code 0000 shows the
 * extras and chains fetchPostalCodeAddress, so the loading indicator stays up until the address
 * reply arrives. The context is cast to Activity for login navigation, so it must be one whenever
 * a reply carries S001 or F001.
 */
package com.priralin.plus.discover.presenter;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.discover.contract.ProfileContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;

public class CardReplacementPresenter extends BasePresenter<ProfileContract.ProfileView> implements ValueListener {

    public static final String TAG = CardReplacementPresenter.class.getSimpleName();
    private Context context;

    public CardReplacementPresenter(Context context){
        this.context = context;
    }

    /**
     * The reply arrives in onResponse under GET_USER_PROFILE; the body is the same user-access
     * request that fetchPostalCodeAddress also sends.
     */
    public void fetchUserProfile(){
        view.showLoading();
        TribeServiceApi
                .getInstance(context)
                .sendRequest(AppConstants.ApiRequest.GET_USER_PROFILE,new JsonFactory(context).buildUserAccessRequest(), this,null);
    }

    @Override
    public void onResponse(AppConstants.ApiRequest apiRequest, Object response) {
        // Runs for every reply before any code check, so the view's button state is set to false
        // even for N000 or null replies.
        view.showButtonState(apiRequest, false);
        // A reply with code N000 to any request only hides loading and skips the switch; a
        // non-null reply that is not a BaseResponseModel throws ClassCastException here.
        if (response != null && ((BaseResponseModel) response).getCode().equalsIgnoreCase("N000")) {
            view.hideLoading();
        } else {
            switch (apiRequest) {
                case GET_USER_PROFILE:
                    // A null reply ends this case without hiding loading.
                    if (response != null) {
                        BaseResponseModel responseModel = (BaseResponseModel) response;
                        if (responseModel.getCode().equalsIgnoreCase("0000")) {
                            view.showProfileExtra(response);
                            // The cast assumes a 0000 profile reply is a GetUserProfileBaseModel;
                            // loading is left on because fetchPostalCodeAddress shows it again and
                            // the address case hides it.
                            fetchPostalCodeAddress(((GetUserProfileBaseModel)response).getResponse().getPostalCode());
                        } else if (responseModel.getCode().equalsIgnoreCase("0012")) {
                            // Stores the token carried by the reply under "prefs_user_token_no"
                            // before sending REFRESH_TOKEN with no body, no listener and no path
                            // arguments; loading is not hidden on this path.
                            String token = ((BaseResponseModel) response).getToken();
                            Prefs.putString("prefs_user_token_no", token);
                            TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        } else if (responseModel.getCode().equalsIgnoreCase("S001")) {
                            view.hideLoading();
                            // This cast fails unless the presenter was built with an Activity
                            // context.
                            AppUtils.navigateToLogin((Activity) context);
                        } else {
                            // Any other code hides loading and shows the generic error dialog
                            // keyed "something_went_wrong".
                            view.hideLoading();
                            DialogHelper.showErrorDialog(context, "something_went_wrong");
                        }
                    }
                    break;
                case GET_POSTAL_CODE_ADDRESS: {
                    // Hides loading for every address reply first, so the branches below do not
                    // need to.
                    view.hideLoading();
                    if (response != null) {
                        BaseResponseModel responseModel = (BaseResponseModel) response;
                        // The only case-sensitive code comparison in this presenter; a 0000 reply
                        // is passed whole to showProfile.
                        if (responseModel.getCode().equals("0000")) {
                            view.showProfile(response);
                        } else {
                            if (responseModel.getCode().equalsIgnoreCase("0012")) {
                                String token = ((BaseResponseModel) response).getToken();
                                Prefs.putString("prefs_user_token_no", token);
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else if (responseModel.getCode().equalsIgnoreCase("F001") || responseModel.getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            }else{
                                // Any code other than 0000, 0012, F001 and S001 cancels the
                                // profile screen rather than showing an error dialog.
                                view.onProfileCancel();
                            }
                        }
                    }
                }
                break;
                // Code 0000 closes the view; any code not listed below shows the server's own
                // message through showProfileError.
                case CARD_REPLACEMENT_REQUEST:
                    view.hideLoading();
                    if (response != null) {
                        BaseResponseModel responseModel = (BaseResponseModel) response;
                        if (responseModel.getCode().equalsIgnoreCase("0000")) {
                            view.onClose();
                        } else {
                            if (responseModel.getCode().equalsIgnoreCase("0012")) {
                                // Re-shows the loading just hidden for this case, so it stays
                                // visible while the token refresh goes out.
                                view.showLoading();
                                String token = ((BaseResponseModel) response).getToken();
                                Prefs.putString("prefs_user_token_no", token);
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else if (responseModel.getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            } else {
                                view.showProfileError(responseModel.getMessage());
                            }
                        }
                    }
                    break;
                // Handled exactly like CARD_REPLACEMENT_REQUEST, branch for branch.
                case GET_THIS_CARD:
                    view.hideLoading();
                    if (response != null) {
                        BaseResponseModel responseModel = (BaseResponseModel) response;
                        if (responseModel.getCode().equalsIgnoreCase("0000")) {
                            view.onClose();
                        } else {
                            if (responseModel.getCode().equalsIgnoreCase("0012")) {
                                view.showLoading();
                                String token = ((BaseResponseModel) response).getToken();
                                Prefs.putString("prefs_user_token_no", token);
                                TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                            } else if (responseModel.getCode().equalsIgnoreCase("S001")) {
                                AppUtils.navigateToLogin((Activity) context);
                            } else {
                                view.showProfileError(responseModel.getMessage());
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Every failed request, whatever its type or error text, ends in the same generic dialog;
     * errorResponse is not read.
     */
    @Override
    public void onError(AppConstants.ApiRequest apiRequest, String errorResponse) {
        view.hideLoading();
        DialogHelper.showErrorDialog(context, "something_went_wrong");
    }

    /**
     * The postal code travels as the only element of the path-argument array, while the body is
     * the same user-access request as the profile fetch.
     */
    public void fetchPostalCodeAddress(String postalCode) {
        Logger.logInfo(StampCardDetailPresenter.class.getSimpleName(), "id,postalcide ");
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_POSTAL_CODE_ADDRESS, new JsonFactory(context).buildUserAccessRequest(), this,
            new String[]{postalCode});
    }

    /**
     * The factory takes loyaltyProviderId first and cardId fourth, an order different from
     * createCardRequest, so argument positions need checking when either call is edited; the reply
     * lands in the CARD_REPLACEMENT_REQUEST case.
     */
    public void requestCardReplacement(String cardId,String installationId,String loyaltyProviderId,GetUserProfileModel getUserProfileModel,PostalCodeAddressModel postalCodeAddressModel){
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.CARD_REPLACEMENT_REQUEST,
                new JsonFactory(context).createCardReplacementRequest(loyaltyProviderId,installationId,postalCodeAddressModel,cardId,getUserProfileModel), this, null);
    }

    /**
     * Same inputs as requestCardReplacement but sent as GET_THIS_CARD, with createCardRequest
     * taking cardId first and loyaltyProviderId third.
     */
    public void requestCard(String cardId,String installationId,String loyaltyProviderId,GetUserProfileModel getUserProfileModel,PostalCodeAddressModel postalCodeAddressModel){
        view.showLoading();
        TribeServiceApi.getInstance(context).sendRequest(AppConstants.ApiRequest.GET_THIS_CARD,
                new JsonFactory(context).createCardRequest(cardId,installationId,loyaltyProviderId,postalCodeAddressModel,getUserProfileModel), this, null);
    }
}
