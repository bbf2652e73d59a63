/*
 * Drives the splash screen through two separate flows. checkLocationPermission posts a check after
 * 10 ms; if location permission is granted, showConfigLoaded runs one second later, and if not,
 * permission is requested. fetchConfig requests config data, and onResponse stores the returned
 * URLs and routes the user. A "S001" code goes to login, a maintenance message shows an error, and
 * a user status goes to update, login or onboarding. Null replies, unmatched codes, exceptions and
 * errors all open the home screen.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetConfigDataBaseResponseModel;
import com.priralin.plus.model.discover.JsonFactory;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.chat.ui.SplashContract;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;

import java.lang.ref.WeakReference;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements ValueListener {

    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Activity activity;

    public SplashPresenter(Activity activity) {
        this.activity = activity;
    }

    private void runDelayedNavigation() {
        view.showConfigLoaded();
    }

    /**
     * showConfigLoaded runs 1000 ms after this call.
     */
    public void navigateAfterDelay() {
        Runnable runnable = this::runDelayedNavigation;
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onResponse(AppConstants.ApiRequest taskType, Object response) {
        if (taskType == AppConstants.ApiRequest.GET_CONFIG_DATA) {
            try {
                if (response != null) {
                    // "S001" sends the user to login, and no view callback follows.
                    if (((GetConfigDataBaseResponseModel) response).getCode().equalsIgnoreCase("S001")) {
                        AppUtils.navigateToLogin(activity);
                        return;
                    } else if (((GetConfigDataBaseResponseModel) response).getCode().equalsIgnoreCase("0000")) {
                        // Config is stored only when the customer-service value is non-empty. When
                        // it is empty, control falls through to openHomeScreen.
                        if (!((GetConfigDataBaseResponseModel) response).getResponse().getCustomerService().equals("")) {
                            Prefs.putString("prefs_customer_service", ((GetConfigDataBaseResponseModel) response).getResponse().getCustomerService());
                            Prefs.putString("prefs_url_tnc", ((GetConfigDataBaseResponseModel) response).getResponse().getToc());
                            Prefs.putString("prefs_url_privacy_policy", ((GetConfigDataBaseResponseModel) response).getResponse().getPrivacyPolicy());
                            Prefs.putLong("prefs_timestamp", AppUtils.parseDateToMillis(((GetConfigDataBaseResponseModel) response).getResponse().getTimestamp()));
                            // A non-empty maintenance message stops routing and goes to
                            // showConfigError.
                            if (((GetConfigDataBaseResponseModel) response).getResponse().getMaintenance() != null && !((GetConfigDataBaseResponseModel) response).getResponse().getMaintenance().equalsIgnoreCase("")) {
                                view.showConfigError(((GetConfigDataBaseResponseModel) response).getResponse().getMaintenance());
                                return;
                            }
                            // route by the user status returned with the config; anything else opens home
                            switch (((GetConfigDataBaseResponseModel) response).getResponse().getUserStatus()) {
                                case "1":
                                    view.showUpdateRequired();
                                    return;
                                case "2":
                                    view.openLoginScreen();
                                    return;
                                case "3":
                                    view.openOnboardingScreen();
                                    return;
                                default:
                                    break;
                            }
                        }
                    } else if (((BaseResponseModel) response).getCode().equalsIgnoreCase("0012")) {
                        Prefs.putString("prefs_user_token_no", ((BaseResponseModel) response).getToken());
                        TribeServiceApi.getInstance(activity).sendRequest(AppConstants.ApiRequest.REFRESH_TOKEN, null, null, null);
                        return;
                    }
                }
                // Reached for a null reply, an unmatched code, an empty customer-service value, or
                // a user status other than "1", "2" or "3".
                view.openHomeScreen();
            } catch (Exception ex) {
                // Any exception while reading the reply is logged, and the user is sent home.
                Logger.logWarning(ChatBotPresenter.TAG, ex.getMessage());
                view.openHomeScreen();
            }
        }
    }

    @Override
    public void onError(AppConstants.ApiRequest taskType, String error) {
        // Every request error opens the home screen, whatever its task or message.
        view.openHomeScreen();
    }

    public void checkLocationPermission() {
        // The weak reference lets the check skip itself once the activity has been collected. The
        // request code 200 is what the permission result for this request will carry.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    private WeakReference<Activity> activityRef = new WeakReference<>(activity);

                    @Override
                    public void run() {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            String[] PERMISSIONS = AppConstants.LOCATION_PERMISSIONS;
                            if (PermissionUtils.hasPermissions(SplashPresenter.this.activity, PERMISSIONS)) {
                                navigateAfterDelay();
                            } else {
                                PermissionUtils.requestPermissions(SplashPresenter.this.activity, PERMISSIONS, 200);
                            }
                        }
                    }
                }, 10);
    }

    public void fetchConfig() {
        // The presenter is the listener, so the reply is routed through onResponse.
        TribeServiceApi.getInstance(activity).sendRequest(AppConstants.ApiRequest.GET_CONFIG_DATA, new JsonFactory(activity).buildMetaDataOnlyRequest(), this, new String[0]);
    }
}
