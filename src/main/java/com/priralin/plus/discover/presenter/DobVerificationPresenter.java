/*
 * Verifies a user's date of birth before a deal is unlocked, and also checks an email entered in
 * the same flow. verifyDob compacts the date, records the deal id and sends the request with this
 * presenter as listener. The service then calls onResponse or onError, which branch on the
 * returned code, log tracking events tagged with that deal id, and drive the view. On code "0000"
 * the unlocked-rewards text also goes to the listener held by the NotifyModel singleton.
 */
package com.priralin.plus.discover.presenter;

import android.content.Context;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.discover.contract.RedeemContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppConstants.OnboardingStep;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.Locale;

/**
 * Receives the service callbacks for its own requests through ValueListener; the inherited view is
 * used directly, so it must be attached before any method here runs.
 */
public class DobVerificationPresenter extends BasePresenter<RedeemContract.RedeemView> implements ValueListener {
    private Context context;
    /**
     * Starts empty and is overwritten by each verifyDob call, so tracking in onResponse reports
     * the most recent deal asked for.
     */
    private String dealId = "";

    public DobVerificationPresenter(Context context) {
        this.context = context;
    }

    /**
     * Leaves through the same view callback used after a successful verification.
     */
    public void goBack() {
        view.onRedeemed();
    }

    @Override
    public void onResponse(ApiRequest request, Object object) {
        view.hideLoading();
        view.showButtonState(request, false);
        // A null response, or one with code "N000", matches no branch, so only the loading
        // indicator and button state are reset.
        if (object == null || !((BaseResponseModel) object).getCode().equalsIgnoreCase("N000")) {
            if (object != null) {
                BaseResponseModel baseResponseModel = (BaseResponseModel) object;
                if (baseResponseModel.getCode().equalsIgnoreCase("0000")) {
                    // Tracking is wrapped so that an exception there still lets the listener be
                    // notified and the view closed.
                    try {
                        new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "verified_date_of_birth", "my_rewards", "my_rewards", "verify email");
                        new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", null, "my_rewards", "verified_dob_success", dealId, "deal", "my_rewards", "deals", "Verify DOB");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotifyModel.getInstance().getListener().onResult(0, context.getResources().getString(R.string.unlocked_rewards));
                    view.onRedeemed();
                } else if (baseResponseModel.getCode().equalsIgnoreCase("0012")) {
                    // token expired: store the returned token and refresh it
                    Prefs.putString("prefs_user_token_no", baseResponseModel.getToken());
                    // Only a token refresh is sent, with a null listener, and the date-of-birth
                    // request is not repeated here.
                    TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                } else if (baseResponseModel.getCode().equalsIgnoreCase("1000")) {
                    new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_date_of_birth", "my_rewards", "my_rewards", "verify date of birth");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "unlock deal error", "my_rewards", "verified_dob_error", dealId, "deal", "my_rewards", "deals", "Verify DOB");
                    view.showRedeemResult(OnboardingStep.DOB, context.getResources().getString(R.string.enter_valid_dob));
                } else {
                    new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "error_verify_date_of_birth", "my_rewards", "my_rewards", "verify date of birth");
                    new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction", "unlock deal error", "my_rewards", "verified_dob_error", dealId, "deal", "my_rewards", "deals", "Verify DOB");
                    view.showRedeemResult(OnboardingStep.DOB, baseResponseModel.getMessage());
                }
            }
        }
    }

    @Override
    public void onError(ApiRequest request, String errorCode) {
        view.hideLoading();
        // A null code or anything other than "400" shows the generic dialog; "400" instead passes
        // true to showButtonState, where onResponse passes false.
        if (errorCode == null || !errorCode.equalsIgnoreCase("400")) {
            DialogHelper.showErrorDialog(context, "something_went_wrong");
        } else {
            view.showButtonState(request, true);
        }
    }

    /**
     * Only validates and stores the email in AppState, and sends no request; the address is
     * lowercased for the check but stored as typed.
     */
    public void submitEmail(String email) {
        if (ValidationUtils.isValidEmail(email.toLowerCase(Locale.getDefault()))) {
            AppState.getInstance().setEmail(email);
            view.onRedeemed();
        } else {
            view.showRedeemResult(OnboardingStep.EMAILID, context.getResources().getString(R.string.invalid_email));
        }
    }

    public void verifyDob(String dateOfBirth, String dealId) {
        // "dd/MM/yyyy" is sent without separators
        String[] dobValue = dateOfBirth.split("/");
        // Needs at least three parts after splitting, otherwise indexing throws; for example " 05
        // / 11 / 1990" trims to 05, 11 and 1990 and becomes "05111990".
        String dob = dobValue[0].trim() + dobValue[1].trim() + dobValue[2].trim();
        view.showLoading();
        // Stored before the request is sent so the tracking calls in onResponse can report
        // which deal was being unlocked.
        this.dealId = dealId;
        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.VARIFY_DOP, new JsonFactory(context).buildDobRequest(dob), this, null);
    }
}
