/*
 * Asks the user to confirm either a date of birth or an email address, choosing the mode from a
 * value in the shared app state. In date mode the field formats itself as dd/mm/yyyy while digits
 * are typed, and submit is enabled only at full length. In email mode the button follows whether
 * the field is empty. Submitting checks the date locally, or sends the email directly, through the
 * presenter, which calls back through the view methods here: loading state, field error, or
 * onRedeemed, which closes with result code 2. A network loss shows a snackbar whose retry action
 * asks the session service to refresh its token.
 */
package com.priralin.plus.view.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.discover.contract.RedeemContract;
import com.priralin.plus.discover.presenter.DobVerificationPresenter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppEnums;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ColorUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.Objects;

public class UnlockRewardActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, ItemClickListener, RedeemContract.RedeemView {

    private final String TAG = UnlockRewardActivity.class.getName();
    private EditText dobField, emailField;
    private TextView errorText;
    private Button submitButton;
    private View divider;
    private LinearLayout rootLayout, contentLayout;
    /**
     * Set once in onCreate: 2 selects date-of-birth mode and any other value selects email mode.
     */
    private int verifyType;
    /**
     * Text length after the last formatter pass, which the date watcher compares with the new
     * length to tell typing from deleting.
     */
    private int dobLength;
    private Context context;
    private DobVerificationPresenter presenter;
    private LoadingOverlay2 layoutSwitcher;
    /**
     * dobMonth is filled only on submit. clickId starts empty but is overwritten by the CLICK_ID
     * extra, which is null when that extra is absent.
     */
    private String dobMonth, clickId = "";
    /**
     * Set when an email is submitted, so that onRedeemed then skips the rewards listener.
     */
    private boolean submitted = false;

    @Override
    protected void onConnectionChanged(boolean isConnected) {

        // Nothing happens while the window is not shown. Offline shows a snackbar anchored to
        // rootLayout with this activity as its listener and stores state 0; online dismisses it
        // and stores 1.
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isConnected) {
                String noNetworkMsg = this.getResources().getString(R.string.no_network_msg);
                AppUtils.showNetworkErrorSnackbar(this,
                        noNetworkMsg, R.color.error_msg, rootLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_reward);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        // Must be read before onPartnerRefresh, which branches on verifyType and uses context in
        // the date formatter.
        verifyType = AppState.getInstance().getColumnCount();
        context = this;

        Intent intent = getIntent();

        if (intent != null) {
            clickId = intent.getStringExtra("CLICK_ID");
        }

        onPartnerRefresh();
    }

    private void onPartnerRefresh() {
        layoutSwitcher = new LoadingOverlay2(findViewById(R.id.rel_root), this);
        presenter = new DobVerificationPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        TextView tvShowMsg2 = findViewById(R.id.messageTextDown);
        rootLayout = findViewById(R.id.lnr_rootLayout);
        contentLayout = findViewById(R.id.lnr_viewLayout);
        dobField = findViewById(R.id.tv_dob);
        dobField.setOnFocusChangeListener(this);
        divider = findViewById(R.id.divider);
        errorText = findViewById(R.id.tv_email_error);
        submitButton = findViewById(R.id.btn_dismiss);
        TextView hint = findViewById(R.id.tv_varify_hind);
        emailField = findViewById(R.id.edt_varify_email);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // Date mode starts with the error hidden and installs the formatter. Email mode prefills
        // the stored email, caps the field at 70 characters, focuses it and starts with submit
        // enabled.
        if (verifyType == 2) {
            dobField.setVisibility(View.VISIBLE);
            emailField.setVisibility(View.GONE);
            tvShowMsg2.setText(getString(R.string.tell_your_birthday));
            hint.setText(getString(R.string.date_of_birth));
            toolbar.setTitle(getResources().getString(R.string.confirm_your_birthday));
            toolbar.setNavigationIcon(R.drawable.close);
            showError(false);
            addDobFormatter(dobField);
        } else {
            dobField.setVisibility(View.GONE);
            emailField.setVisibility(View.VISIBLE);
            emailField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
            emailField.setText(AppState.getInstance().getEmail());
            tvShowMsg2.setText(getString(R.string.msg_enter_emails));
            hint.setText(getString(R.string.lable_emails));
            toolbar.setTitle(getResources().getString(R.string.edit_email));
            toolbar.setNavigationIcon(R.drawable.back);
            emailField.requestFocus();
            emailField.addTextChangedListener(this);
            setSubmitEnabled(this, true, R.drawable.button_rounded_corner_blue);
        }

        // The presenter gets this view only after all views are looked up, so its callbacks find
        // the fields set.
        presenter.setView(this);
    }

    /**
     * Keeps dobLength in step with the field. A shorter text is treated as a deletion: dobLength
     * drops by one and submit is disabled without reformatting. Otherwise, at lengths 3 and 6 a
     * slash goes before the last typed character unless that character is already a slash.
     */
    public void addDobFormatter(final EditText editText) {
        editText.setTextColor(ColorUtils.getColor(context, R.color.msg_black));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                errorText.setText("");
                errorText.setVisibility(View.GONE);

                // Example: typing 1, 2, 0 gives "120" at length 3, which is rewritten to "12/0".
                // Continuing with 5, 1, 9, 9, 0 yields "12/05/1990", and at length 10 submit is
                // enabled.
                if (dobLength > editText.getText().length()) {
                    dobLength--;
                    setSubmitEnabled(context, false, R.drawable.button_rounded_corner_gray);

                } else {
                    dobLength = editText.getText().length();
                    // insert the "/" separators as dd/mm/yyyy is typed
                    if (dobLength == 3 || dobLength == 6) {
                        String number = editText.getText().toString();
                        String ss = "";
                        if (number.charAt(number.length() - 1) != '/') {
                            ss = "/";
                        }
                        // Here sub is the index of the last character, so the slash lands before
                        // it: "120" becomes "12" + "/" + "0".
                        int sub = dobLength - 1;
                        String newS =
                                number.substring(0, sub) + ss + number.substring(sub, number.length());
                        // setText re-enters this watcher with the longer text, and that nested
                        // pass sets dobLength to the new length before the checks below run.
                        editText.setText(newS);
                        editText.setSelection(newS.length());
                    }

                    if (dobLength == 10) {
                        setSubmitEnabled(context, true, R.drawable.button_rounded_corner_blue);
                    } else {
                        setSubmitEnabled(context, false, R.drawable.button_rounded_corner_gray);
                    }
                }
            }
        });
    }

    @Override
    public void showButtonState(AppEnums.ApiRequest apiRequest, boolean isInProcess) {

        if (isInProcess) {
            contentLayout.setVisibility(View.GONE);
            layoutSwitcher.overlayView.setVisibility(View.VISIBLE);
        } else {
            layoutSwitcher.overlayView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRedeemResult(AppEnums.OnboardingStep step, String msg) {
        // Every step shows the error line and red divider. EMAILID and DOB set their own message,
        // and other steps keep whatever text the error line already holds.
        switch (step) {
            case EMAILID:
                errorText.setText(getResources().getString(R.string.invalid_email));
                break;
            case DOB:
                errorText.setText(getResources().getString(R.string.enter_valid_dob));
                break;
            default:
                // Do nothing
                break;
        }
        showError(true);
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Shows or hides the error text and colours the divider accordingly.
     *
     * @param isError : Should error be visible / hide
     */
    private void showError(boolean isError) {
        divider.setBackgroundColor(ColorUtils.getColor(UnlockRewardActivity.this,
                isError ? R.color.error_msg :  R.color.lighter_gray));
        errorText.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void OnItemCLick(int position, String action) {
        // re_try_request shows loading, dismisses the snackbar and asks the session service to
        // refresh its token; no_network only dismisses. A null action is ignored, and exceptions
        // are logged rather than thrown.
        if (action != null) {
            try {
                switch (action) {
                    case "re_try_request":
                        showLoading();
                        AppUtils.dismissNetworkSnackbar();
                        TribeServiceApi.getInstance(context).refreshToken();
                        break;
                    case "no_network":
                        AppUtils.dismissNetworkSnackbar();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_dismiss:
                if (verifyType == 2) {
                    // Empty or short dates are rejected before any parsing.
                    if(dobField.getText().toString().equals("") || (dobField.getText().toString().length()<10)){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.enter_valid_dob));
                    }else{
                        // Splits the date at its slashes, taking the month from positions 3 and 4:
                        // "12/05/1990" gives day 12, month 05 and year 1990.
                        String day = AppUtils.substringBefore(dobField.getText().toString(), "/");
                        String year = AppUtils.substringAfterLast(dobField.getText().toString(), "/");

                        if(dobField.getText().toString().length()>3){
                            dobMonth = dobField.getText().toString().substring(3,5);
                        }

                        int dd = Integer.parseInt(day);
                        int mm =Integer.parseInt(dobMonth);
                        int yy =Integer.parseInt(year);

                        // Passes only when day is at most 31, month at most 12, and the year
                        // starts with 1 or 20 and is not below 1900. 31/12/1899 fails on the year,
                        // while 15/07/2001 goes to the presenter with clickId.
                        if (day.equals("") || dobMonth.equals("") || year.equals("") || (dd>31) || (mm>12) || (!(year.startsWith("1") || year.startsWith("20")))
                                   || (yy<1900)){

                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.enter_valid_dob));
                        } else {
                            errorText.setVisibility(View.GONE);
                            presenter.verifyDob(dobField.getText().toString(), clickId);
                        }
                    }
                } else {
                    // Email mode does no local check here and marks the submission for onRedeemed.
                    submitted = true;
                    presenter.submitEmail(emailField.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onRedeemed() {
        // The rewards listener is told to refresh only after a date confirmation. Either way the
        // caller receives result code 2 with an empty intent.
        if (NotifyModel.getInstance().getMyRewardsdealsListener() != null && !submitted) {
            NotifyModel.getInstance().getMyRewardsdealsListener().onToggle(true);
        }
        setResult(2, new Intent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence source, int start,
                                  int count, int after) {
        // Do nothing

    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before,
                              int count) {
        // Any edit in the email field clears the error state before afterTextChanged recomputes
        // the button.
        showError(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty email text enables submit; no format check is made here.
        boolean isOkEnabled = s.length() > 0;
        setSubmitEnabled(this,
                isOkEnabled,
                isOkEnabled ? R.drawable.button_rounded_corner_blue : R.drawable.button_rounded_corner_gray);
    }

    private void setSubmitEnabled(Context context,
                                  boolean isSubmitEnabled, int drawable) {
        // Enabling recolours the button and attaches this activity as its click listener;
        // disabling clears clickable and detaches the listener.
        AppUtils.setBackgroundCompat(context, drawable, submitButton);
        submitButton.setClickable(isSubmitEnabled);
        if (isSubmitEnabled) {
            submitButton.setOnClickListener(this);
        } else {
            submitButton.setOnClickListener(null);
        }
    }

    /**
     * Hides the error whenever the date of birth field's focus changes.
     *
     * @param v the view whose focus changed
     * @param hasFocus if focused or not
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.tv_dob) {
            errorText.setVisibility(View.GONE);
            errorText.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Toolbar navigation records the same cancellation event as back and tells the
            // presenter to go back, then the default menu handling still runs.
            new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "cancelled_verify_date_of_birth","my_rewards","my_rewards","verify date of birth");
            presenter.goBack();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the tracking and presenter.goBack calls follow
        // it rather than replacing it.
        super.onBackPressed();

        new InteractionTracker(context).trackOnboardingVerify("onboarding_interaction", "cancelled_verify_date_of_birth","my_rewards","my_rewards","verify date of birth");
        presenter.goBack();

    }
}
