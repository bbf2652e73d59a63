/*
 * Shows the user's communication preferences as five switches, fills them from the server settings
 * and keeps the push opt-in in step with the push switch. onCreateView inflates the layout, and
 * initViews binds the views, loads the contact note into the WebView, creates the presenter and
 * starts fetchCommonSettings. The presenter reports back through showOffer, showLoading,
 * hideLoading and showButtonState. settingsLoaded becomes true only after showOffer has applied a
 * response; until then onDestroy and saveSettings do nothing, so the switches' default state never
 * overwrites the stored "Opt_Push" value and is never sent to the server.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.responsemodel.CommonSettingsResponseBaseModel;
import com.priralin.plus.model.discover.responsemodel.CommonSettingsResponseModel;
import com.priralin.plus.discover.contract.OfferContract;
import com.priralin.plus.discover.presenter.CommonSettingsPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.widget.LinkWebViewClient;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.Objects;

/**
 * Screen for managing the user's communication preferences
 ***/
public class ManageCommunicationFragment extends BaseMapFragment implements View.OnClickListener, ItemClickListener,
        OfferContract.OfferView {

    private final String logTag = ManageCommunicationFragment.class.getSimpleName();
    private Switch switchPushNotification;
    private Switch switchEmail;
    private Switch switchDirectMail;
    private Switch switchTextMessage;
    private Switch switchVoiceCall;
    private LoadingOverlay2 noNetworkView;
    private CommonSettingsPresenter settingsPresenter;
    private Context context;
    private RelativeLayout rootLayout;
    private boolean settingsLoaded;

    /**
     * Custom Listener on Switch Toggle Change
     */
    private static void togglePushNotification(CompoundButton cb, boolean isChecked)
    {
        // Applies the opt-in as soon as the switch changes, passing the stored "pref_access_token"
        // (or "" when none is stored). It does not write "Opt_Push"; showOffer and onDestroy do
        // that.
        if (isChecked)
        {
            AppUtils.enablePushOptIn(Prefs.getString("pref_access_token", ""));
        }
        else
        {
            AppUtils.disablePushOptIn();
        }
    }

    private void initViews(View view) {
        try {
            rootLayout = view.findViewById(R.id.rel_rootlayout);
            noNetworkView = new LoadingOverlay2(view, this);
            switchPushNotification = view.findViewById(R.id.switch_push_app_notification);
            switchEmail = view.findViewById(R.id.switch_email);
            switchDirectMail = view.findViewById(R.id.switch_direct_mail);
            switchTextMessage = view.findViewById(R.id.switch_text_message);
            switchVoiceCall = view.findViewById(R.id.switch_voice_call);


            // A tap on the back icon reaches onClick, which calls settingsPresenter.reload().
            view.findViewById(R.id.iv_back).setOnClickListener(this);

            // Shows the contact note below the switches
            WebView noTe = view.findViewById(R.id.webView);
            noTe.setVisibility(View.VISIBLE);
            noTe.setWebViewClient(new LinkWebViewClient(context));
            String htmlData = "<html><head>" +
                    "<style>" +
                    "a{\n" +
                    "color:#3e7eff\n" +
                    "}\n" +
                    "body{\n" +
                    "color:#959595\n" +
                    ";font-size: 15px;\n" +
                    "font-family:Roboto-Regular" +
                    "}\n" +
                    "</style>" +
                    "</head>" +
                    "<body>" + "Kindly note that if you have chosen to unsubscribe from any of the mode of communication above, you will still continue to receive non-advertorial information from Acme Rewards with regard to your Acme Club membership. Kindly allow 10 working days to process your request. </br></br>For Acme Club Membership, please contact us at <a href=\"applink://1\" style=\"text-decoration:none\" >6000 0000</a> or <a href=\"applink://2\" style=\"text-decoration:none\" >membership@acme-rewards.example.</a></br></br>For Acme Club Visa cardholders, please contact us at <a href=\"applink://3\" style=\"text-decoration:none\" >1800 000 0000</a> or <a href=\"applink://4\" style=\"text-decoration:none\" >contactus@acme-club.example.</a></h1>" + "</body></html>";

            // The HTML is Base64-encoded and loaded with the "base64" encoding so that WebView
            // does not read characters such as the '#' in the colour values as URL syntax.
            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // the declared charset.
            String encodedData = Base64.encodeToString(htmlData.getBytes(), Base64.DEFAULT);

            noTe.loadData(encodedData, "text/html; charset=UTF-8", "base64");
            // The presenter is given this view before the fetch starts, so the response can reach
            // showOffer.
            settingsPresenter = new CommonSettingsPresenter(context);
            settingsPresenter.setView(this);
            settingsPresenter.fetchCommonSettings();

            // The listener is attached after the fetch is started. When showOffer later calls
            // setChecked with a value that differs from the current state, Android fires this
            // listener too, so the opt-in is applied again from the server value.
            switchPushNotification.setOnCheckedChangeListener((cb, isChecked) ->
                    togglePushNotification(cb, isChecked));
        } catch (Exception e) {
            // An exception anywhere in the binding is only logged, and onCreateView still returns
            // the inflated view.
            Logger.logWarning(logTag, e.getMessage());
        }

    }

    /**
     * Stores the push opt-in choice when the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        // Once the server settings have been shown, the push switch overwrites the stored
        // Opt_Push value and the opt-in state on destroy.
        if (settingsLoaded) {
            // The switch state at destroy time wins, including any change the user made after
            // loading. Both the stored flag and the opt-in are set to match it.
            if (switchPushNotification.isChecked()) {
                Prefs.putInt("Opt_Push", 1);
                AppUtils.enablePushOptIn(Prefs.getString("pref_access_token", ""));
            } else {
                AppUtils.disablePushOptIn();
                Prefs.putInt("Opt_Push", 0);
            }
        }


        super.onDestroy();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }


    @Override
    public void OnItemCLick(int position, String action) {
        // "re_try_request" shows the progress dialog, hides the network snackbar and asks
        // TribeServiceApi for a new token. "no_network" only hides the snackbar. Any other action
        // is ignored.
        switch (action) {
            case "re_try_request":
                showLoading();
                AppUtils.dismissNetworkSnackbar();
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case "no_network":
                AppUtils.dismissNetworkSnackbar();
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_my_communication, container, false);
        // context must be set before initViews, which passes it to LinkWebViewClient and to the
        // presenter.
        context = getActivity();
        initViews(view);
        trackScreen("");
        return view;
    }

    @Override
    public void onClose() {
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest type, boolean enable) {
        if (enable) {
            // failedRequest is inherited from BaseMapFragment and records which request type
            // failed.
            failedRequest = type;

            noNetworkView.view.setVisibility(View.VISIBLE);

        } else {
            if (noNetworkView == null) {
                return;
            }
            noNetworkView.view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOffer(Object offers) {
        if (offers != null && offers instanceof CommonSettingsResponseBaseModel) {
                CommonSettingsResponseBaseModel commonSettingsResponseBaseModel = (CommonSettingsResponseBaseModel) offers;
                // The response is applied only when getCode() equals "0000" (ignoring case) and
                // getResponse() is non-null. Otherwise the switches keep their state and
                // settingsLoaded stays false.
                if (commonSettingsResponseBaseModel.getCode().equalsIgnoreCase("0000")) {

                    CommonSettingsResponseModel getResponse = commonSettingsResponseBaseModel.getResponse();
                    if (getResponse != null) {

                        // Each opt field counts as on only when it equals 1. For example, optPush
                        // 0 calls disablePushOptIn and stores Opt_Push 0. The preference is
                        // written before the switch is set.
                        if (commonSettingsResponseBaseModel.getResponse().getOptPush().intValue() == 1) {
                            Prefs.putInt("Opt_Push", 1);
                            AppUtils.enablePushOptIn(Prefs.getString("pref_access_token", ""));

                        } else {
                            AppUtils.disablePushOptIn();

                            Prefs.putInt("Opt_Push", 0);
                        }
                        // From this point onDestroy and saveSettings act on the switches.
                        settingsLoaded = true;


                        switchPushNotification.setChecked
                                (commonSettingsResponseBaseModel.getResponse().getOptPush().intValue() == 1);
                        switchEmail.setChecked(commonSettingsResponseBaseModel.getResponse().getOptEmail().intValue() == 1);
                        switchDirectMail.setChecked(commonSettingsResponseBaseModel.getResponse().getOptDirectMail().intValue() == 1);
                        switchTextMessage.setChecked(commonSettingsResponseBaseModel.getResponse().getOptSms().intValue() == 1);
                        switchVoiceCall.setChecked(commonSettingsResponseBaseModel.getResponse().getOptCall().intValue() ==
                                1);
                    }
                }
        }


    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        // The snackbar is shown or dismissed only while the activity's root view is visible. The
        // error snackbar is anchored to rootLayout with this fragment as its listener.
        if (Objects.requireNonNull(getActivity()).getWindow().getDecorView().getRootView().isShown()) {
            if (isConnected)
                AppUtils.dismissNetworkSnackbar();
            else
                AppUtils.showNetworkErrorSnackbar(getActivity(), getResources().getString(R.string.no_network_msg), R.color.error_msg, rootLayout, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers the same reload as the back icon. The superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home)
            settingsPresenter.reload();
        return super.onOptionsItemSelected(item);
    }

    public void trackScreen(String topic) {
        // Records the category "settings", the subcategory "account" and the brand "Manage my
        // communications" in AppState.
        AppState.getInstance().setSelectedCategory("settings");
        AppState.getInstance().setSelectedSubCategory("account");
        AppState.getInstance().setSelectedBrand("Manage my communications");
    }

    /**
     * The server values are taken from the current state of the five switches, once the server
     * settings have been shown.
     */
    public void saveSettings() {
        // Does nothing until server settings have been shown. Otherwise it sends the switches in
        // the order push, email, direct mail, text message, voice call.
        if (!settingsLoaded) return;
        settingsPresenter.updateCommonSettings(switchPushNotification.isChecked(), switchEmail.isChecked(),
                switchDirectMail.isChecked(), switchTextMessage.isChecked(), switchVoiceCall.isChecked());

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            settingsPresenter.reload();
        }
    }
}
