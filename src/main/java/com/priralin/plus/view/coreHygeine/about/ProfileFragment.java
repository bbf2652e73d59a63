/*
 * Shows the signed-in user's profile in a read-only layout and an editable layout, and switches
 * between them with the edit button and after a successful update. onCreateView binds both layouts
 * and creates the presenter, which fetches the profile; onProfileLoaded then fills the view-mode
 * text and the edit inputs from the same model. Typing a six-character postal code asks the
 * presenter for the address, and onPostalCodeLoaded stores street and buildingNo, which
 * submitProfile needs before it sends anything. The Done button validates each field in turn, may
 * divert to ChatBotActivity when the mobile number changed, and then calls updateUserProfile,
 * whose result comes back through the onUpdate callbacks. Shared state such as street, buildingNo,
 * profileModel, originalMobile, the parsed DOB parts and the popup flag links these steps, so
 * onCreateView must run before onViewResumed or any presenter callback.
 */
package com.priralin.plus.view.coreHygeine.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.customview.MaterialBetterSpinner;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressModel;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.profile.contract.UserProfileContracts;
import com.priralin.plus.profile.presenter.UserProfilePresenter;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.SyntheticStyleSpan;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * This class is used to show the user details
 */

public class ProfileFragment extends BaseMapFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        ItemClickListener, UserProfileContracts.UserProfileView {


    /**
     * Address line in the edit layout; it is cleared whenever the postal code drops below six
     * characters and in onClose, and refilled by a postal code lookup or a profile load.
     */
    private TextView enableAddressView;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText mobileInput;
    private TextView firstNameValue;
    private TextView lastNameValue;
    private TextView emailValue;
    private TextView mobileValue;
    private TextView postalCodeValue;
    private TextView dobValue;
    private TextView unitNoValue;
    private LoadingOverlay2 loadingOverlay;
    private LoadingOverlay errorOverlay;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout postalCodeLayout;
    private TextInputLayout unitNoLayout;
    private UserProfilePresenter profilePresenter;
    private GetUserProfileModel profileModel;
    public static boolean sIsVisible = false;
    /**
     * Created anew by each showVerifyPopup call and stays null until the first call, which is why
     * every dismiss is guarded by isPopupShowing.
     */
    private PopupWindow verifyPopup;
    private ImageView alertIcon;
    /**
     * Parsed from the DOB input in the Done handler; the final submit checks read these same
     * values again, so they must be set by that parsing first.
     */
    private int dobDay, dobMonth, dobYear;
    /**
     * street and buildingNo come from the loaded profile or from a postal lookup; when both are
     * empty submitProfile refuses the update. dobText is the view-mode DOB captured on load and is
     * sent as the last update argument.
     */
    private String street, buildingNo, dobText;
    /**
     * Set when a postal address request is sent and cleared by onPostalCodeLoaded or onClose, so
     * the postal watchers send at most one request until a result arrives.
     */
    private boolean isPostalRequestPending = false;
    private boolean isPopupShowing = false;
    private String TAG = ProfileFragment.class.getSimpleName();
    private TextInputLayout dobLayout;
    private EditText postalCodeInput;
    private EditText dobEditInput;
    private EditText unitNoInput;
    private MaterialBetterSpinner nationalitySpinner;
    private MaterialBetterSpinner raceSpinner;
    private MaterialBetterSpinner genderSpinner;
    private TextView addressView;
    private String[] genderOptions;
    private String[] raceOptions;
    private String[] countryCodes;
    private String[] countryNames;
    private TextView verifyButton;
    private TextView nationalityView;
    private LinearLayout enabledProfileLayout;
    private LinearLayout disabledProfileLayout;
    private TextView raceView;
    private EnabledListener callback;
    private TextView genderView;
    /**
     * Set true by onUpdateCompleted and overwritten by onViewResumed; reported to the callback
     * when leaving the edit layout or through notifyCallback.
     */
    private boolean isProfileUpdated;
    private TextView editButton;
    private CoordinatorLayout coordinatorLayout;
    private Context context;
    /**
     * The contact number as the server returned it, compared with the input to decide whether the
     * mobile number was edited.
     */
    private String originalMobile;
    private String dobMonthText;
    private String dobYearText;
    /**
     * Kept in resource order, unlike the sorted countryNames, so an index found here lines up with
     * countryCodes at the same index.
     */
    private String[] countryNameArray;
    /**
     * Stays empty until a nationality name is found in countryNameArray; the update sends whatever
     * value it holds.
     */
    private String selectedCountryCode = "";
    private int countryIndex;
    /**
     * Set to 1 by the DOB key listener on a delete key and reset to 0 on the next text change.
     */
    private int deleteKeyPressed = 0;
    private RelativeLayout raceLayout;

    /**
     * Order matters here: context must be set before the bind methods load typefaces, and the
     * string arrays must be loaded before bindEditModeViews calls setupSpinners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getActivity();
        AppState.getInstance().setGuestMode(false);

        genderOptions = context.getResources().getStringArray(R.array.gender_array);
        raceOptions = context.getResources().getStringArray(R.array.race_array);
        countryNameArray = context.getResources().getStringArray(R.array.country_name);
        countryNames = context.getResources().getStringArray(R.array.country_name);
        // Sorts only the copy used by the nationality spinner; countryNameArray keeps resource
        // order for looking up codes.
        Arrays.sort(countryNames);
        countryCodes = context.getResources().getStringArray(R.array.country_code);
        // Created before the bind steps, since showButtonState shows and hides this overlay.
        loadingOverlay = new LoadingOverlay2(view, this);
        // Clears any mobile number left waiting for verification, so a new fragment fills the
        // mobile input from the server number rather than a stale pending one.
        AppState.getInstance().setPendingMobile("");

        // Besides binding the header, this creates the presenter and issues the first profile
        // fetch, so later presenter calls depend on it.
        setupToolbar(view);//setting up the toolbar in the fragment
        bindViewModeViews(view);//binding the views with respect to View Mode
        bindEditModeViews(view);//binding the views with respect to Edit mode

        // bindEditModeViews set the AppState brand to "Edit Profile"; passing any value other than
        // "editProfile" resets it to "Profile" for the initial view mode.
        setToolbarTitle("");
        return view;
    }

    /**
     * Resets the address state as a failed lookup would: the pending flag is cleared so the next
     * six-character code can fetch again, and empty street and buildingNo make submitProfile
     * refuse the update until a new lookup fills them.
     */
    @Override
    public void onClose() {
        isPostalRequestPending = false;
        street = "";
        buildingNo = "";
        postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_valid_postal_code)));
        enableAddressView.setText("");
    }

    //    This method is used to bind the root view objects related to View Mode
    private void bindViewModeViews(View view) {
        TextView titleDisable = view.findViewById(R.id.tv_title);
        disabledProfileLayout =  view.findViewById(R.id.layout_disable_profile);
        alertIcon = view.findViewById(R.id.iv_alert);
        // Alert icon and verify button clicks go through onClick, where the icon toggles the email
        // popup and the button opens the verification flow.
        alertIcon.setOnClickListener(this);

        verifyButton = view.findViewById(R.id.tv_verify);
        verifyButton.setOnClickListener(this);
        genderView = view.findViewById(R.id.tv_gender);
        RelativeLayout genderLayout = view.findViewById(R.id.rl_gender);
        // These rows start visible; onProfileLoaded hides the race row once a race value is
        // present.
        genderLayout.setVisibility(View.VISIBLE);

        raceView = view.findViewById(R.id.tv_race);
        raceLayout = view.findViewById(R.id.rl_race);
        raceLayout.setVisibility(View.VISIBLE);

        nationalityView = view.findViewById(R.id.tv_nationality);
        RelativeLayout nationalityLayout = view.findViewById(R.id.rl_nationality);
        nationalityLayout.setVisibility(View.VISIBLE);


        // Labels are only styled here and not kept as fields.
        TextView myCard = view.findViewById(R.id.tv_my_card);
        TextView firstName = view.findViewById(R.id.tv_first_name);
        TextView lastName = view.findViewById(R.id.tv_last_name);
        TextView email = view.findViewById(R.id.tv_email);
        TextView mobile = view.findViewById(R.id.tv_mobile);
        TextView dob = view.findViewById(R.id.tv_dob);
        TextView postalCode = view.findViewById(R.id.tv_postal_code);
        TextView address = view.findViewById(R.id.tv_address);
        TextView unitNo = view.findViewById(R.id.tv_unit_no);
        firstNameValue = view.findViewById(R.id.tv_first_name_val);
        lastNameValue = view.findViewById(R.id.tv_last_name_val);
        emailValue = view.findViewById(R.id.tv_email_val);
        mobileValue = view.findViewById(R.id.tv_mobile_val);
        postalCodeValue = view.findViewById(R.id.tv_postal_code_val);
        dobValue = view.findViewById(R.id.tv_dob_val);
        unitNoValue = view.findViewById(R.id.tv_unit_no_val);


        verifyButton = view.findViewById(R.id.tv_verify);
        verifyButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        myCard.setTypeface(AppUtils.loadTypeface(context, "L1"));
        titleDisable.setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        lastName.setTypeface(AppUtils.loadTypeface(context, "R3"));
        email.setTypeface(AppUtils.loadTypeface(context, "R3"));
        mobile.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dob.setTypeface(AppUtils.loadTypeface(context, "R3"));
        postalCode.setTypeface(AppUtils.loadTypeface(context, "R3"));
        address.setTypeface(AppUtils.loadTypeface(context, "R3"));
        unitNo.setTypeface(AppUtils.loadTypeface(context, "R3"));

        firstName.setTypeface(AppUtils.loadTypeface(context, "R3"));
        verifyButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        raceView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        genderView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        nationalityView.setTypeface(AppUtils.loadTypeface(context, "R3"));

        firstNameValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        lastNameValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        emailValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        mobileValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        postalCodeValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dobValue.setTypeface(AppUtils.loadTypeface(context, "R3"));
        unitNoValue.setTypeface(AppUtils.loadTypeface(context, "R3"));

    }


    //    This method is used to bind the root view objects related to Edit Mode
    private void bindEditModeViews(View view) {
        // Records the edit screen in AppState; setToolbarTitle in onCreateView later overwrites
        // the brand for the initial view mode.
        AppState.getInstance().setSelectedCategory("profile");
        AppState.getInstance().setSelectedSubCategory("account");
        AppState.getInstance().setSelectedBrand("Edit Profile");

        ScrollView scroll = view.findViewById(R.id.enableModeScroll);
        // Hides the keyboard when the edit form is dragged; hideKeyboardOnTouch returns false so
        // the ScrollView still scrolls.
        scroll.setOnTouchListener((view1, motionEvent) -> hideKeyboardOnTouch(view1, motionEvent ));

        TextView titleEnable = view.findViewById(R.id.tv_title_enable);
        TextView titleDisable = view.findViewById(R.id.tv_title);

        TextView personalDetails = view.findViewById(R.id.tv_personal_details1);
        TextView optionalDetails = view.findViewById(R.id.tv_optional_details1);
        TextView done = view.findViewById(R.id.tv_done);
        ImageView backButton = view.findViewById(R.id.iv_back_enable);
        backButton.setOnClickListener(this);
        dobLayout = view.findViewById(R.id.tv_dob_enable);
        coordinatorLayout = view.findViewById(R.id.coordinator);
        enableAddressView = view.findViewById(R.id.tv_enable_address);
        firstNameLayout = view.findViewById(R.id.input_layout_first_name);
        lastNameLayout = view.findViewById(R.id.input_layout_last_name);
        emailLayout = view.findViewById(R.id.input_layout_email);
        mobileLayout = view.findViewById(R.id.input_layout_mobile);
        postalCodeLayout = view.findViewById(R.id.input_layout_postal_code);
        // Focus on the layout itself shows the keyboard one second later, through the
        // input_layout_postal_code case of onFocusChange.
        postalCodeLayout.setOnFocusChangeListener(this);
        unitNoLayout = view.findViewById(R.id.input_layout_unit_no);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        raceSpinner = view.findViewById(R.id.spinner_race);
        nationalitySpinner =  view.findViewById(R.id.spinner_nationality);
        enabledProfileLayout =  view.findViewById(R.id.layout_enable_profile);
        firstNameInput =  view.findViewById(R.id.input_first_name);
        lastNameInput =  view.findViewById(R.id.input_last_name);
        emailInput =  view.findViewById(R.id.input_email);
        mobileInput =  view.findViewById(R.id.input_mobile);
        dobEditInput = view.findViewById(R.id.tv_dob_val_enable);
        // Installs the watcher that inserts DD/MM/YYYY slashes while the date of birth is typed.
        addDateMask(dobEditInput);
        postalCodeInput = view.findViewById(R.id.input_postal_code);
        unitNoInput =  view.findViewById(R.id.input_unit_no);

        // Installs the watcher that inserts a dash after the first two characters of the unit
        // number.
        addDashSeparator(unitNoInput);

        titleEnable.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        titleDisable.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        personalDetails.setTypeface(AppUtils.loadTypeface(context, "L1"));
        optionalDetails.setTypeface(AppUtils.loadTypeface(context, "L1"));
        enableAddressView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dobLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        firstNameLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        lastNameLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        emailLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        mobileLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        postalCodeLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        unitNoLayout.setTypeface(AppUtils.loadTypeface(context, "R3"));
        firstNameInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        lastNameInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        emailInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        mobileInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        dobEditInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        postalCodeInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        unitNoInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        genderSpinner.setTypeface(AppUtils.loadTypeface(context, "R3"));
        raceSpinner.setTypeface(AppUtils.loadTypeface(context, "R3"));
        nationalitySpinner.setTypeface(AppUtils.loadTypeface(context, "R3"));
        firstNameInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        lastNameInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        emailInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        mobileInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        unitNoInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));
        dobEditInput.setTypeface(AppUtils.loadTypeface(getActivity(), "R3"));

        done.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        done.setOnClickListener(this);


        // Touching one of these fields runs onTouch, which re-checks an edited mobile number as
        // soon as the user moves on to another field; the mobile input itself has no touch
        // listener.
        dobEditInput.setOnTouchListener(this);
        unitNoInput.setOnTouchListener(this);
        emailInput.setOnTouchListener(this);
        lastNameInput.setOnTouchListener(this);
        firstNameInput.setOnTouchListener(this);
        // Needs genderOptions, raceOptions and countryNames, which onCreateView loads before
        // calling this method.
        setupSpinners();
        postalCodeInput.setOnTouchListener(this);
        // onFocusChange fires on both gaining and losing focus; for the postal input each call
        // adds another text watcher.
        firstNameInput.setOnFocusChangeListener(this);
        lastNameInput.setOnFocusChangeListener(this);
        mobileInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        postalCodeInput.setOnFocusChangeListener(this);

        // Each of these inputs hides its error as soon as its text changes, through
        // clearErrorOnType.
        clearErrorOnType(firstNameInput, firstNameLayout);
        clearErrorOnType(lastNameInput, lastNameLayout);
        clearErrorOnType(mobileInput, mobileLayout);
        clearErrorOnType(emailInput, emailLayout);
        clearErrorOnType(postalCodeInput, postalCodeLayout);
        clearErrorOnType(unitNoInput, unitNoLayout);

        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                firstNameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                lastNameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The mobile and email watchers hide the error in beforeTextChanged, so the error
                // is gone before the edited text is applied.
                mobileLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                emailLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        postalCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the visible address line is cleared; for example deleting one digit of a
                // six-digit code leaves five, which empties the line, while street and buildingNo
                // keep their values until a lookup result or onClose.
                if (postalCodeInput.getText().length() < 6)
                    enableAddressView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * This method is used to setup the spinner values
     */
//    setting up the spinner field with the respective choices
    private void setupSpinners() {

        // Each spinner gets a one-line dropdown adapter over the string arrays loaded in
        // onCreateView.
        android.widget.ArrayAdapter<String> genderAdapter = new android.widget.ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, genderOptions);
        genderSpinner.setAdapter(genderAdapter);
        android.widget.ArrayAdapter<String> raceAdapter = new android.widget.ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, raceOptions);
        raceSpinner.setAdapter(raceAdapter);
        // The race spinner is hidden, but its text is still set from the profile and sent in the
        // update.
        raceSpinner.setVisibility(View.GONE);

        // Nationality choices show the sorted names, so a spinner position does not match an index
        // in countryCodes; codes are found by name instead.
        android.widget.ArrayAdapter<String> nationalityAdapter = new android.widget.ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, countryNames);
        nationalitySpinner.setAdapter(nationalityAdapter);

    }


    //    This method is used to bind the view mode header, set up the toolbar and load the profile
    private void setupToolbar(View view) {
        Logger.logInfo(TAG, "initview");
        // Overlay for connectivity errors, shown or hidden by onFragmentResult and hidden again by
        // the no_network item click.
        errorOverlay = new LoadingOverlay(view, this);

        LinearLayout main_layout = view.findViewById(R.id.main_layout);
        main_layout.setOnClickListener(this);
        ScrollView scroll = view.findViewById(R.id.scroll_view);
        scroll.setOnClickListener(this);
        // Any scroll of the view-mode page closes the email verification popup.
        scroll.getViewTreeObserver().addOnScrollChangedListener(this::dismissVerifyPopup);

        TextView titleDisable = view.findViewById(R.id.tv_title);
        titleDisable.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        ImageView backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        addressView = view.findViewById(R.id.tv_address);
        editButton = view.findViewById(R.id.tv_edit);
        editButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        editButton.setOnClickListener(this);

        TextView personalDetails = view.findViewById(R.id.tv_personal_details);
        TextView optionalDetails = view.findViewById(R.id.tv_optional_details);
        personalDetails.setTypeface(AppUtils.loadTypeface(context, "L1"));
        optionalDetails.setTypeface(AppUtils.loadTypeface(context, "L1"));

//      setting up the toolbar
        androidx.appcompat.app.AppCompatActivity mActivity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar_layout);
        // The host activity must be an AppCompatActivity for this cast; the layout's toolbar
        // becomes its action bar with the title hidden.
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The view is attached before the fetch so the presenter's callbacks reach this fragment.
        profilePresenter = new UserProfilePresenter(context);
        profilePresenter.setView(this);
        profilePresenter.fetchUserProfile();

    }
    /**
     * Asks for the keyboard on the postal code input without forcing it; posted with a one-second
     * delay from onFocusChange.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(postalCodeInput, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * This method is used to close the popup window
     */
    public void dismissVerifyPopup() {
        // The flag guard keeps this from touching verifyPopup before showVerifyPopup has created
        // one.
        if (isPopupShowing)
            verifyPopup.dismiss();
    }

    /**
     * Stores the update flag passed in and fetches the profile again; profilePresenter exists only
     * after onCreateView has run.
     */
    public void onViewResumed(boolean isProfileUpdated) {
        this.isProfileUpdated = isProfileUpdated;
        Logger.logInfo("api", "viewProfile onresume");
        profilePresenter.fetchUserProfile();
    }


    /**
     * This method is used to show the loading spinner
     */
    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    /**
     * This method is used to hide the loading spinner
     */
    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * This method is used to show the email verification popup
     */
    private void showVerifyPopup() {
        // Marks the popup as showing before building it, so the alert icon click can toggle it off
        // next time.
        isPopupShowing = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_verify_email, null);

        TextView verifyEmailTxt = popupView.findViewById(R.id.tv_verifyEmail);
        verifyEmailTxt.setTypeface(AppUtils.loadTypeface(context, "R3"));

        // The popup sizes to its content and is anchored below the alert icon, shifted 50 pixels
        // right and 30 pixels up.
        verifyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verifyPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_rounded_corner_white));
        verifyPopup.showAsDropDown(alertIcon, 50, -30);
        // Closes the popup window when touch outside of it - when looses focus
        verifyPopup.setOutsideTouchable(true);
        verifyPopup.setFocusable(true);
        // Replaces the rounded white background set before showing with a transparent
        // ColorDrawable and removes the elevation.
        verifyPopup.setBackgroundDrawable(new ColorDrawable(0));
        verifyPopup.setElevation(0);
    }

    /**
     * Disabling the error on every change removes both the message and its reserved space until a
     * later check sets it again.
     */
    private void clearErrorOnType(EditText editText, final TextInputLayout textInputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Formats the DOB as the user types: at 3 or 6 characters the slashes are stripped and
     * ValidationUtils.formatDateInput rebuilds the text, and past 6 characters malformed text is
     * rebuilt from its first six characters. Each rebuild moves the cursor to the end.
     */
    private void addDateMask(EditText  dobEditText) {
        dobEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Registers the key listener again on each text change; it only records delete
                // presses and returns false so the key still edits the text.
                dobEditText.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
                if (deleteKeyPressed != 0)
                    deleteKeyPressed = 0;
            }

            private boolean handleKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    deleteKeyPressed = 1;
                }
                return false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Reads the current text each time, since setText inside this method changes
                    // the length the watcher sees.
                    int len = dobEditText.getText().length();
                    // Lengths 3 and 6 are the points where a day or month has just been completed
                    // and a slash is due.
                    if (len == 3 || len == 6) {
                        dobEditText.setText(ValidationUtils.formatDateInput(dobEditText.getText().toString().replace("/", "")));
                        dobEditText.setSelection(dobEditText.getText().length());
                    } else if (len > 6){
                        // Past six characters the text is split on slashes; three parts with a day
                        // and month of at most two characters each are left unchanged.
                        String[] values = dobEditText.getText().toString().split("/");
                        if (values.length > 2 && values[0].length() <= 2 && values[1].length() <= 2) {
                            Logger.logInfo("","");
                        } else {
                            // Otherwise the first six characters are reformatted with
                            // formatDateInput and the rest is appended with its slashes removed.
                            dobEditText.setText(ValidationUtils.formatDateInput(dobEditText.getText().toString().substring(0, 6).replace("/", "")) +
                                    dobEditText.getText().toString().substring(6,dobEditText.getText().length()).replace("/", ""));
                            dobEditText.setSelection(dobEditText.getText().length());
                        }
                        // A year part longer than four characters, for example "15/08/19901" with
                        // year "19901", triggers the same rebuild.
                        if (values.length > 2 && values[2].length() > 4) {
                            dobEditText.setText(ValidationUtils.formatDateInput(dobEditText.getText().toString().substring(0, 6).replace("/", "")) +
                                    dobEditText.getText().toString().substring(6,dobEditText.getText().length()).replace("/", ""));
                            dobEditText.setSelection(dobEditText.getText().length());
                        }

                    }
                } catch (Exception e) {
                    // Any failure while reformatting is logged and the text is left as it stands.
                    Logger.logWarning(TAG, e.getMessage());
                }
            }
        });
    }


    /**
     * Copies the edit inputs back into the view-mode text, so the view mode shows what was
     * submitted; empty spinners fall back to their label strings and all field errors are cleared.
     */
    private void showViewMode() {
        editButton.setText(getResources().getString(R.string.edit));

        String  firstName= firstNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();

        // Html.fromHtml with flags exists from API 24; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.firstNameValue.setText(Html.fromHtml(firstName,Html.FROM_HTML_MODE_LEGACY));
            this.lastNameValue.setText(Html.fromHtml(lastName, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.firstNameValue.setText(Html.fromHtml(firstName));
            this.lastNameValue.setText(Html.fromHtml(lastName));
        }


        // Email is shown lower-cased with the device's default locale, matching how it is loaded
        // and sent.
        this.emailValue.setText(emailInput.getText().toString().toLowerCase(Locale.getDefault()));
        this.mobileValue.setText(mobileInput.getText().toString());
        postalCodeValue.setText(postalCodeInput.getText().toString());
        unitNoValue.setText(unitNoInput.getText().toString());

        // An empty gender, race or nationality shows its label text instead of a blank value.
        if (!genderSpinner.getText().toString().equalsIgnoreCase(""))
            genderView.setText(genderSpinner.getText().toString());
        else
            genderView.setText(context.getResources().getString(R.string.gender));


        if (!raceSpinner.getText().toString().equalsIgnoreCase(""))
            raceView.setText(raceSpinner.getText().toString());
        else  raceView.setText(context.getResources().getString(R.string.race));

        // The race value stays hidden in view mode even after it is set.
        raceView.setVisibility(View.GONE);

        if (!nationalitySpinner.getText().toString().equalsIgnoreCase(""))
            nationalityView.setText(nationalitySpinner.getText().toString());
        else    nationalityView.setText(context.getResources().getString(R.string.nationality));




        firstNameLayout.setErrorEnabled(false);
        lastNameLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
        mobileLayout.setErrorEnabled(false);
        postalCodeLayout.setErrorEnabled(false);
    }

    /**
     * This method is used to display the loaded profile information and fill the edit fields
     */
    @Override
    public void onProfileLoaded(Object baseModel) {
        // Takes the profile from the base model; with no profile the method returns and leaves
        // every view as it was.
        profileModel = ((GetUserProfileBaseModel) baseModel).getResponse();
        if (profileModel == null)
            return;

        //        Assigning the values to display in the views
        street = profileModel.getStreet();
        buildingNo = profileModel.getBuildingNo();

        // Email verification check
        if (profileModel.getEmailVerified().equals("0")) {
            // An emailVerified value of "0" shows the verify button and a clickable alert icon;
            // any other value shows the attached icon, which then cannot open the popup.
            verifyButton.setVisibility(View.VISIBLE);
            alertIcon.setVisibility(View.VISIBLE);
            alertIcon.setBackgroundResource(R.drawable.ic_alerticon);
            alertIcon.setClickable(true);
        } else if (!profileModel.getEmailVerified().equals("0")) {
            verifyButton.setVisibility(View.GONE);
            alertIcon.setVisibility(View.VISIBLE);
            alertIcon.setBackgroundResource(R.drawable.is_attached);
            alertIcon.setClickable(false);
        }


        // The DOB comes as eight digits, day, month, year; for example "15081990" becomes
        // "15/08/1990" in both the view text and the input.
        if (!profileModel.getDob().equalsIgnoreCase("")) {
            String dob = profileModel.getDob();
            String day = dob.substring(0, 2);
            String month = dob.substring(2, 4);
            String year = dob.substring(4, 8);
            dobValue.setText(day + "/" + month + "/" + year);
            dobEditInput.setText(day + "/" + month + "/" + year);
        } else dobEditInput.setText("");

        // When the DOB is empty only the input is cleared, so dobValue, and therefore dobText,
        // keeps what it showed before.
        dobText = dobValue.getText().toString();


        // Trimming removes the joining space when one part is empty; for example building "10"
        // with an empty street shows "10".
        String address = profileModel.getBuildingNo() + " " + profileModel.getStreet();
        if (!address.equalsIgnoreCase("")) {
            addressView.setText(org.apache.commons.lang3.StringUtils.trim(address));
            enableAddressView.setText(org.apache.commons.lang3.StringUtils.trim(address));
        }



        // Names are HTML-decoded and then trimmed before filling both the view text and the input.
        if (!profileModel.getFirstName().equalsIgnoreCase("")) {
            String firstName = profileModel.getFirstName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                firstNameValue.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(firstName, Html.FROM_HTML_MODE_LEGACY).toString()));
                firstNameInput.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(firstName, Html.FROM_HTML_MODE_LEGACY).toString()));
            } else {
                firstNameValue.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(firstName).toString()));
                firstNameInput.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(firstName).toString()));
            }

        }
        if (!profileModel.getLastName().equalsIgnoreCase("")) {
            String lastName = profileModel.getLastName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lastNameValue.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(lastName, Html.FROM_HTML_MODE_LEGACY).toString()));
                lastNameInput.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(lastName, Html.FROM_HTML_MODE_LEGACY).toString()));
            } else {
                lastNameValue.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(lastName).toString()));
                lastNameInput.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml(lastName).toString()));
            }
        }
        if (profileModel.getEmail() != null && !profileModel.getEmail().equalsIgnoreCase("")) {

            emailValue.setText(profileModel.getEmail().toLowerCase(Locale.getDefault()));
            emailInput.setText(profileModel.getEmail().toLowerCase(Locale.getDefault()));
        }
        if (!profileModel.getContactNumber().equalsIgnoreCase("")) {
            mobileValue.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getContactNumber()));
            // The input prefers a pending mobile number stored in AppState by verifyMobileChange,
            // so a number awaiting verification survives a refetch, while the view text and
            // originalMobile keep the server number.
            mobileInput.setText(org.apache.commons.lang3.StringUtils.trim((AppState.getInstance().getPendingMobile() != null && !AppState.getInstance().getPendingMobile().equalsIgnoreCase("")) ? AppState.getInstance().getPendingMobile() : profileModel.getContactNumber()));
            originalMobile = profileModel.getContactNumber();

        }
        if (!profileModel.getPostalCode().equalsIgnoreCase("")) {
            postalCodeValue.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getPostalCode()));
            postalCodeInput.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getPostalCode()));
        } else {
            postalCodeValue.setText( "");
            postalCodeInput.setText( "");
        }

        // Floor and unit are joined with a dash, for example floor "05" and unit "12" give
        // "05-12"; a floor alone is shown alone, and with no floor the unit is shown alone,
        // possibly empty.
        if (!profileModel.getBuildingFloor().equalsIgnoreCase("") && !profileModel.getBuildingUnit().equalsIgnoreCase("")) {
            unitNoValue.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingFloor() + "-" + profileModel.getBuildingUnit()));
            unitNoInput.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingFloor() + "-" + profileModel.getBuildingUnit()));

        } else if (!profileModel.getBuildingFloor().equalsIgnoreCase("") && profileModel.getBuildingUnit().equalsIgnoreCase("")) {
            // Setting the unit input also runs the dash watcher, so a two-character floor put into
            // an empty input gains a trailing dash there.
            unitNoValue.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingFloor()));
            unitNoInput.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingFloor()));
        } else if (profileModel.getBuildingFloor().equals("")) {
            unitNoValue.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingUnit()));
            unitNoInput.setText(org.apache.commons.lang3.StringUtils.trim(profileModel.getBuildingUnit()));

        }
        if (profileModel.getGender() != null && !profileModel.getGender().equalsIgnoreCase("")) {
            genderView.setText(profileModel.getGender());
            genderSpinner.setText(profileModel.getGender());
        }
        if (profileModel.getRace() != null && !profileModel.getRace().equalsIgnoreCase("")) {
            raceView.setText(profileModel.getRace());
            // A present race hides the race row in view mode while its value still goes into the
            // hidden spinner.
            raceLayout.setVisibility(View.GONE);
            raceSpinner.setText(profileModel.getRace() == null ? "" : profileModel.getRace());
        }
        if (profileModel.getNationality() != null && !profileModel.getNationality().equalsIgnoreCase("")) {
            nationalityView.setText(profileModel.getNationality());
            nationalitySpinner.setText(profileModel.getNationality());
        }
    }

    /**
     * On Item Click
     */
    @Override
    public void OnItemCLick(int position, String TAG) {
        // The switch uses the TAG parameter, which hides the TAG field inside this method.
        switch (TAG) {
            case "re_try_request":

                // A retry shows the progress dialog and asks TribeServiceApi to refresh the token.
                showLoading();
                TribeServiceApi.getInstance(context).refreshToken();
                break;
            case "no_network":
                // A no_network click only hides the connectivity overlay.
                errorOverlay.layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the address of the entered postal code is loaded
     */
    @Override
    public void onPostalCodeLoaded(Object baseModel) {
        isPostalRequestPending = false;
        // A null address clears street and buildingNo, so submitProfile refuses the update. The
        // pending flag is already cleared, so the next six-character entry can fetch again.
        PostalCodeAddressModel address = ((PostalCodeAddressBaseModel) baseModel).getResponse();
        if (address == null) {
            street = "";
            buildingNo = "";
            postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_valid_postal_code)));
            return;
        }

        // A found address replaces street and buildingNo, shows the trimmed "building street" text
        // in both address views and clears the postal code error.
        street = address.getStreetName();
        buildingNo = address.getBuildingNo();
        String addrDetails = address.getBuildingNo() + " " + address.getStreetName();
        if (!addrDetails.equalsIgnoreCase("")) {
            addressView.setText(org.apache.commons.lang3.StringUtils.trim(addrDetails));
            enableAddressView.setText(org.apache.commons.lang3.StringUtils.trim(addrDetails));
        }
        postalCodeLayout.setErrorEnabled(false);
    }

    /**
     * Called when the profile update request after edit profile has completed
     */
    @Override
    public void onUpdateCompleted() {
        try {
            // Analytics failures are caught here so they never stop isProfileUpdated from being
            // set.
            new InteractionTracker(context).trackProfileUpdateClick("update profile");
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Records the update so the flag passed to callback.onEnabled reports it when leaving the
        // edit layout.
        isProfileUpdated = true;
    }

    @Override
    public void onUpdateFailed() {
        // The nationality code is looked up by name in the resource-ordered array; with no match
        // selectedCountryCode keeps its earlier value.
        if (!nationalitySpinner.getText().toString().equals("")) {
            // The failure message is shown through NotifyModel's listener, anchored on the
            // coordinator layout, and the edit layout stays open for another try.
            countryIndex = AppUtils.indexOfString(nationalitySpinner.getText().toString(), countryNameArray);
            if (countryIndex != -1)
                selectedCountryCode = countryCodes[countryIndex];
        }
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.failure_msg), R.color.error_msg, coordinatorLayout);

    }

    @Override
    public void onTokenExpired() {
        if (!nationalitySpinner.getText().toString().equals("")) {
            countryIndex = AppUtils.indexOfString(nationalitySpinner.getText().toString(), countryNameArray);
            if (countryIndex != -1)
                selectedCountryCode = countryCodes[countryIndex];
        }
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.ocbc_card_error), R.color.error_msg, coordinatorLayout);
        // After the message, onUpdateSuccess refetches the profile and returns to view mode.
        onUpdateSuccess();
    }

    /**
     * Called when the profile was updated successfully after edit profile
     */
    @Override
    public void onUpdateSuccess() {
        // Refetches so the view catches up with the server, then fills view mode from the inputs
        // and swaps the layouts.
        profilePresenter.fetchUserProfile();
        showViewMode();
        disabledProfileLayout.setVisibility(View.VISIBLE);
        enabledProfileLayout.setVisibility(View.GONE);
    }

    /**
     * A rejected update shows the minimum age message and leaves the edit layout open.
     */
    @Override
    public void onUpdateRejected(Object o) {
        if (!nationalitySpinner.getText().toString().equals("")) {
            countryIndex = AppUtils.indexOfString(nationalitySpinner.getText().toString(), countryNameArray);
            if (countryIndex != -1)
                selectedCountryCode = countryCodes[countryIndex];
        }
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.minimum_age_error), R.color.error_msg, coordinatorLayout);
    }

    /**
     * Called when the profile update after edit profile failed
     */
    @Override
    public void onNetworkError() {
        if (!nationalitySpinner.getText().toString().equals("")) {
            countryIndex = AppUtils.indexOfString(nationalitySpinner.getText().toString(), countryNameArray);
            // Unlike the other failure callbacks, a name with no match falls back to the first
            // country code.
            selectedCountryCode = countryIndex != -1 ? countryCodes[countryIndex] : countryCodes[0];
        }
        NotifyModel.getInstance().getListener().onEvent(getResources().getString(R.string.failure_msg), R.color.error_msg, coordinatorLayout);
    }

    @Override
    public void showError(String e) {

    }

    /**
     * A true status records the request type in failedRequest and shows the loading overlay; false
     * hides it when the overlay exists.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest requestType, boolean status) {
        if (status) {
            failedRequest = requestType;
            loadingOverlay.layout.setVisibility(View.VISIBLE);
        } else {
            if (loadingOverlay == null)
                return;
            loadingOverlay.layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Must be called before the edit-mode back button or notifyCallback is used, since both call
     * the callback.
     */
    public void setCallback(EnabledListener callback) {
        this.callback = callback;
    }

    /**
     * Only results for this fragment toggle the connectivity overlay: shown when disconnected,
     * hidden when connected.
     */
    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        if (fragment instanceof ProfileFragment) {
            if (errorOverlay != null) {
                errorOverlay.layout.setVisibility(!isConnected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Applies the loaded typeface to the whole message with SyntheticStyleSpan; when the typeface
     * cannot be loaded the plain text is returned.
     */
    private Spannable createErrorSpannable(String name) {
        Typeface face = AppUtils.loadTypeface(context, "R3");
        Spannable errorName = new SpannableString(name);
        if (face != null)
            errorName.setSpan(new SyntheticStyleSpan("", face), 0, errorName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return errorName;
    }




    /**
     * Starts the verification flow for an edited mobile number: a short number or one not starting
     * with 8 or 9 gets an error, while a valid number that differs from originalMobile is stored
     * as pending in AppState and ChatBotActivity is opened.
     */
    private void verifyMobileChange() {
        Logger.logInfo(TAG, "Mobile update");
        String currentPhoneNumber = mobileInput.getText().toString().trim();
        // Proceeds only for a non-empty number when the mobile is not verified or differs from the
        // pending one; for example original "91234567" and input "81234567" pass here.
        if (currentPhoneNumber.length() != 0 && (!AppState.getInstance().isMobileVerified() || !AppState.getInstance().getPendingMobile().equalsIgnoreCase(mobileInput.getText().toString().trim()))) {
            // Numbers shorter than 8 or starting with another digit, such as "71234567", get the
            // mobile error and no activity is opened.
            if (currentPhoneNumber.length() < 8 || (!currentPhoneNumber.startsWith("8") && !currentPhoneNumber.startsWith("9"))){
                mobileLayout.setError(createErrorSpannable(getString(R.string.enter_mobile)));
            } else if (!profileModel.getContactNumber().equals("") && !originalMobile.equalsIgnoreCase(mobileInput.getText().toString())) {
                mobileLayout.setErrorEnabled(false);
                AppState.getInstance().setHasLocation(true);
                AppState.getInstance().setColumnCount(6);
                // The pending number lets onProfileLoaded keep it in the input after returning
                // from ChatBotActivity.
                AppState.getInstance().setPendingMobile(mobileInput.getText().toString().trim());
                Intent intent = new Intent(context, ChatBotActivity.class);
                intent.putExtra("USER_TYPE", "existing");
                context.startActivity(intent);
            }
        } else {
            Logger.logInfo(TAG, "Mobile number in empty");
        }

    }

    // Sends the edited profile to the presenter once the main fields are valid
    private void submitProfile() {
        // The unit input is split at the dash, for example "05-12" gives floor "05" and unit "12";
        // with no dash, "12" becomes unit "12" and floor "".
        String floor;
        String unit;
        if (unitNoInput.getText().toString().contains("-")) {
            floor = AppUtils.substringBefore(unitNoInput.getText().toString(), "-");
            unit = AppUtils.substringAfterLast(unitNoInput.getText().toString(), "-");
        } else {
            unit = unitNoInput.getText().toString();
            floor = "";
        }
        // An empty street and buildingNo mean no postal code lookup has filled an address. The
        // error is shown, but only the later check stops the update.
        if (street.equals("") && buildingNo.equals("")) {
            postalCodeLayout.setError(getString(R.string.enter_valid_postal_code));
        }
        // Names, email, a six-character postal code and an eight-digit mobile starting with 8 or 9
        // must all pass before anything is sent.
        if (ValidationUtils.isValidName(firstNameInput.getText().toString())
                && ValidationUtils.isValidName(lastNameInput.getText().toString())
                && ValidationUtils.isValidEmail(emailInput.getText().toString()) && postalCodeInput.getText().toString().length() == 6
                && mobileInput.getText().toString().length() == 8
                && (mobileInput.getText().toString().startsWith("8") || mobileInput.getText().toString().startsWith("9"))) {
            // Removes the slashes so "15/08/1990" is sent as "15081990", the same form
            // onProfileLoaded reads.
            String dob = dobEditInput.getText().toString().replace("\\", "").replace("/", "");
            if (unitNoInput.getText().toString().contains("-")) {
                floor = AppUtils.substringBefore(unitNoInput.getText().toString(), "-");
                unit = AppUtils.substringAfterLast(unitNoInput.getText().toString(), "-");
            } else if (!unitNoInput.getText().toString().contains("-")) {
                unit = unitNoInput.getText().toString();
            }
            if (!nationalitySpinner.getText().toString().equals("")) {
                countryIndex = AppUtils.indexOfString(nationalitySpinner.getText().toString(), countryNameArray);
                if (countryIndex != -1) {
                    selectedCountryCode = countryCodes[countryIndex];
                }
            }
            if (street.equals("") && buildingNo.equals("")) {
                postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_valid_postal_code)));
            } else {
                // Edited fields come from the inputs, while salutation, residency, marital status
                // and education are resent unchanged from the loaded profile.
                profilePresenter.updateUserProfile(firstNameInput.getText().toString(), lastNameInput.getText().toString(),
                        emailInput.getText().toString().toLowerCase(Locale.getDefault()), mobileInput.getText().toString(),
                        postalCodeInput.getText().toString(), dob, profileModel.getSalutation(), genderSpinner.getText().toString(),
                        selectedCountryCode, profileModel.getResidencyStatus(), raceSpinner.getText().toString(),
                        profileModel.getMaritalStatus(), profileModel.getEducationLevel(), street, buildingNo, floor, unit, dobText);
            }
        }
    }

    /**
     * Routes every click listener set in this fragment; each popup-related case dismisses the
     * verification popup first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The view-mode back button leaves without reporting to the callback.
            case R.id.iv_back:
                if (isPopupShowing) {
                    verifyPopup.dismiss();
                }
                Logger.logInfo("", "iv_back" + isProfileUpdated);
                getActivity().onBackPressed();
                break;

            case R.id.iv_back_enable:
                if (isPopupShowing) {
                    verifyPopup.dismiss();
                }
                Logger.logInfo("", "back ena" + isProfileUpdated);
                ValidationUtils.hideKeyboard(getActivity(),v);
                // The edit-mode back button hides the keyboard and reports isProfileUpdated to the
                // callback before going back.
                callback.onEnabled(isProfileUpdated);
                getActivity().onBackPressed();
                break;

            // Switches to the edit layout; the inputs already hold the values loaded by
            // onProfileLoaded.
            case R.id.tv_edit:
                if (isPopupShowing) {
                    verifyPopup.dismiss();
                }
                disabledProfileLayout.setVisibility(View.GONE);
                enabledProfileLayout.setVisibility(View.VISIBLE);

                // Marks the edit screen in AppState.
                setToolbarTitle("editProfile");
                break;

            case R.id.tv_done:
                // Checks run in order: names, email and mobile only set errors, while mobile, DOB
                // and postal code failures can return early; submitProfile is reached only through
                // the final combined checks. Any exception, such as a NumberFormatException from a
                // non-numeric DOB, is logged and nothing is sent.
                try {
                    ValidationUtils.hideKeyboard(context,v);
                    // An empty or invalid first name gets the same error; a valid one clears it.
                    if (firstNameInput.getText().toString().equalsIgnoreCase("")) {
                        firstNameLayout.setError(createErrorSpannable(getString(R.string.enter_first_name)));
                    } else if (ValidationUtils.isValidName(firstNameInput.getText().toString())) {
                        if (ValidationUtils.isValidName(firstNameInput.getText().toString()))
                            firstNameLayout.setErrorEnabled(false);
                    } else {
                        firstNameLayout.setError(createErrorSpannable(getString(R.string.enter_first_name)));
                    }
                    if ((lastNameInput.getText().toString().equalsIgnoreCase("")))
                        lastNameLayout.setError(createErrorSpannable(getString(R.string.enter_last_name)));
                    else if (ValidationUtils.isValidName(lastNameInput.getText().toString())) {
                        if (ValidationUtils.isValidName(lastNameInput.getText().toString()))
                            lastNameLayout.setErrorEnabled(false);
                    }
                    else {
                        lastNameLayout.setError(createErrorSpannable(getString(R.string.enter_last_name)));
                    }
                    if ((emailInput.getText().toString().equalsIgnoreCase("")))
                        emailLayout.setError(createErrorSpannable(getString(R.string.enter_email)));
                    else if (ValidationUtils.isValidEmail(emailInput.getText().toString()))
                        emailLayout.setErrorEnabled(false);
                    else
                        emailLayout.setError(createErrorSpannable(getString(R.string.enter_email)));

                    // An empty mobile, one that is not eight characters, or one not starting with
                    // 8 or 9 gets the mobile error.
                    if ((mobileInput.getText().toString().equalsIgnoreCase("")))
                        mobileLayout.setError(createErrorSpannable(getString(R.string.enter_mobile)));
                    else if ((mobileInput.getText().toString().length() != 8))
                        mobileLayout.setError(createErrorSpannable(getString(R.string.enter_mobile)));
                    else if ((!mobileInput.getText().toString().startsWith("8") && !mobileInput.getText().toString().startsWith("9"))){
                        mobileLayout.setError(createErrorSpannable(getString(R.string.enter_mobile)));
                    } else {
                        // A changed mobile number that is not yet verified is sent to the
                        // verification flow and the save stops here.
                        if (!AppState.getInstance().isMobileVerified() && !mobileInput.getText().toString().equalsIgnoreCase(profileModel.getContactNumber())) {
                            verifyMobileChange();
                            return;
                        }
                    }
                    // The DOB is checked only when it has at least ten characters, the length of
                    // "15/08/1990"; it must contain slashes that split it into exactly three
                    // parts.
                    if ((dobEditInput.getText().toString().length() >= 10)) {
                        if (!dobEditInput.getText().toString().contains("/")) {
                            dobLayout.setVisibility(View.VISIBLE);
                            dobLayout.setError(context.getResources().getString(R.string.enter_valid_dob));
                            return;
                        } else {
                            if (dobEditInput.getText().toString().split("/").length != 3) {
                                dobLayout.setVisibility(View.VISIBLE);
                                dobLayout.setError(context.getResources().getString(R.string.enter_valid_dob));
                                return;
                            }
                        }
                        // For "15/08/1990" the day is "15", the year "1990" and the month the two
                        // characters at positions 3 and 4, "08".
                        String dobDayText = AppUtils.substringBefore(dobEditInput.getText().toString(), "/");
                        dobYearText = AppUtils.substringAfterLast(dobEditInput.getText().toString(), "/");

                        if (dobEditInput.getText().toString().length() > 3)
                            dobMonthText = dobEditInput.getText().toString().substring(3, 5);

                        // Parsing happens before the empty-part check below, so a non-numeric or
                        // empty part throws and ends in the catch.
                        dobDay = Integer.parseInt(dobDayText);
                        dobMonth = Integer.parseInt(dobMonthText);
                        dobYear = Integer.parseInt(dobYearText);


                        if ((dobDayText.equals("") || dobMonthText.equals("") || dobYearText.equals(""))  || dobEditInput.getText().toString().length() < 10) {
                            dobLayout.setVisibility(View.VISIBLE);
                            dobLayout.setError(context.getResources().getString(R.string.enter_dob));
                            return;

                        }
                        // Day must be 1 to 31, month 1 to 12, and the year must start with "1" or
                        // "20" and be at least 1900; for example "00/05/1990" fails on the day.
                        if (dobDay > 31 || dobDay == 0 || dobMonth > 12 || dobMonth == 0 || !(dobYearText.startsWith("1") || dobYearText.startsWith("20")) || dobYear < 1900) {
                            dobLayout.setVisibility(View.VISIBLE);
                            dobLayout.setError(context.getResources().getString(R.string.enter_valid_dob));
                            return;
                        }
                        // A date after today, as judged by AppUtils.isFutureDate, is rejected.
                        if (AppUtils.isFutureDate(dobDay, dobMonth, dobYear)) {
                            dobLayout.setError(context.getResources().getString(R.string.enter_valid_dob));
                            return;
                        }
                        dobLayout.setErrorEnabled(false);
                    }
                    else  dobLayout.setError(context.getResources().getString(R.string.enter_dob));

                    // A DOB shorter than ten characters only sets an error above; the final checks
                    // require ten characters, so nothing is sent. An empty postal code returns
                    // here.
                    if ((postalCodeInput.getText().toString().equalsIgnoreCase(""))) {
                        postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_postal_code)));
                        return;
                    }
                    // A postal code of the wrong length sets an error without returning; the final
                    // checks require six characters, so nothing is sent.
                    if (postalCodeInput.getText().toString().length() != 6) {
                        postalCodeLayout.setError(getString(R.string.enter_postal_code));
                        if (postalCodeInput.getText().toString().length() != 6) {
                            postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_postal_code)));

                        } else {
                            if (street.equals("") || street == null || buildingNo == null || buildingNo.equals(""))
                                postalCodeLayout.setError(createErrorSpannable(getString(R.string.enter_valid_postal_code)));
                            else
                                postalCodeLayout.setErrorEnabled(false);
                        }
                    }

                    // The unit number must be present and pass isValidBlockNumber, otherwise its
                    // error is shown and nothing is sent.
                    if (!ValidationUtils.isPresent(unitNoInput.getText().toString().trim()) || !ValidationUtils.isValidBlockNumber(unitNoInput.getText().toString())) {
                        unitNoLayout.setErrorEnabled(true);
                        unitNoLayout.setError(createErrorSpannable(getString(R.string.enter_valid_unit_no)));
                    } else {
                        unitNoLayout.setErrorEnabled(false);
                        // All required inputs must be non-empty and the DOB at least ten
                        // characters before the final checks run.
                        if (!(firstNameInput.getText().toString().equalsIgnoreCase("")) && !(lastNameInput.getText().toString().equalsIgnoreCase("")) &&
                                !(emailInput.getText().toString().equalsIgnoreCase(""))  && !(mobileInput.getText().toString().equalsIgnoreCase("")) &&
                                !(postalCodeInput.getText().toString().equalsIgnoreCase("")) && !(dobEditInput.getText().toString().equalsIgnoreCase("")) && (dobEditInput.getText().toString().length() >= 10)) {
                            // A unit number containing a dash goes through the final combined
                            // checks once; the handler returns whether or not they pass.
                            if (unitNoInput.getText().toString().contains("-") &&
                                    ((unitNoInput.getText().toString().length() >= 4) || (unitNoInput.getText().toString().length() <= 7)) && (unitNoInput.getText().toString().length() != 3)) {
                                if ((ValidationUtils.isValidName(firstNameInput.getText().toString())) &&
                                        (ValidationUtils.isValidName(lastNameInput.getText().toString())) && ValidationUtils.isValidEmail(emailInput.getText().toString()) && postalCodeInput.getText().toString().length() == 6 &&
                                        (mobileInput.getText().toString().length() == 8) && (mobileInput.getText().toString().startsWith("8") || mobileInput.getText().toString().startsWith("9")) && dobDay <= 31 && dobMonth <= 12 &&
                                        (dobYearText.startsWith("1") || dobYearText.startsWith("20")) && !AppUtils.isFutureDate(dobDay, dobMonth, dobYear)) {
                                    submitProfile();
                                    unitNoLayout.setErrorEnabled(false);
                                }
                                return;
                            }
                            // An empty unit number goes through the same final combined checks
                            // before submitting.
                            if (unitNoInput.getText().toString().equals("") && (ValidationUtils.isValidName(firstNameInput.getText().toString())) &&
                                    (ValidationUtils.isValidName(lastNameInput.getText().toString())) && ValidationUtils.isValidEmail(emailInput.getText().toString()) && postalCodeInput.getText().toString().length() == 6 &&
                                    (mobileInput.getText().toString().length() == 8) && (mobileInput.getText().toString().startsWith("8") || mobileInput.getText().toString().startsWith("9")) && dobDay <= 31 && dobMonth <= 12 &&
                                    (dobYearText.startsWith("1") || dobYearText.startsWith("20")) && !AppUtils.isFutureDate(dobDay, dobMonth, dobYear)) {
                                submitProfile();
                                return;
                            }
                        }
                    }


                } catch (Exception e) {
                    // Logged failures leave the edit layout open with whatever errors were set.
                    Logger.logWarning(TAG, e.getMessage());
                }
                break;

            // Stores the lower-cased email and flags in AppState and opens ChatBotActivity as an
            // existing user to verify the email.
            case R.id.tv_verify: {

                AppState.getInstance().setEmail(emailInput.getText().toString().toLowerCase());
                AppState.getInstance().setColumnCount(4);
                AppState.getInstance().setFcmToken("profile");
                AppState.getInstance().setHasLocation(false);
                Intent intent = new Intent(context,   ChatBotActivity.class);
                intent.putExtra("USER_TYPE", "existing");
                context.startActivity(intent);
                break;

            }
            // A tap on the page background closes the verification popup.
            case R.id.main_layout:{
                if (isPopupShowing) {
                    verifyPopup.dismiss();
                }
                break;

            }
            // The alert icon toggles the popup; it is clickable only while the email is
            // unverified, as set in onProfileLoaded.
            case R.id.iv_alert:
                if (!isPopupShowing) {
                    showVerifyPopup();
                } else {
                    verifyPopup.dismiss();
                    isPopupShowing = false;
                }
        }
    }



    /**
     * These four checks only test for empty text after trimming; onFocusChange uses them to flag
     * the other fields when focus moves.
     */
    private void validateFirstName() {
        if (firstNameInput.getText().toString().trim().isEmpty()) {
            firstNameLayout.setError(createErrorSpannable(getString(R.string.error_message_first_name)));
        } else  firstNameLayout.setErrorEnabled(false);
    }


    private void validateLastName() {
        if (lastNameInput.getText().toString().trim().isEmpty()) {
            lastNameLayout.setError(createErrorSpannable(getString(R.string.error_message_last_name)));
        } else  lastNameLayout.setErrorEnabled(false);
    }


    private void validateEmail() {
        if (emailInput.getText().toString().trim().isEmpty())
            emailLayout.setError(createErrorSpannable(getString(R.string.error_message_email)));
        else emailLayout.setErrorEnabled(false);

    }

    private void validateMobile() {
        if (mobileInput.getText().toString().trim().isEmpty())
            mobileLayout.setError(createErrorSpannable(getString(R.string.error_message_mobile)));
        else mobileLayout.setErrorEnabled(false);
    }

    /**
     * Hides the keyboard only while a touch moves and the keyboard is accepting text.
     */
    private boolean hideKeyboardOnTouch(View view,MotionEvent motionEvent) {
        if (motionEvent != null && (motionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText())
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


        }
        // Returning false leaves the touch to the ScrollView, so scrolling is not blocked.
        return false;
    }

    /**
     * hasFocus is not checked, so each case runs both when a field gains focus and when it loses
     * it; for example entering last name with an empty first name shows the first-name error,
     * while the field's own error is cleared.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_first_name:
                firstNameLayout.setErrorEnabled(false);
                validateLastName();
                validateEmail();
                validateMobile();
                break;

            case R.id.input_last_name:
                validateFirstName();
                validateEmail();
                validateMobile();
                lastNameLayout.setErrorEnabled(false);
                break;

            case R.id.input_email:
                validateFirstName();
                validateLastName();
                validateMobile();
                emailLayout.setErrorEnabled(false);
                break;

            case R.id.input_mobile:
                validateLastName();
                validateFirstName();
                validateEmail();
                mobileLayout.setErrorEnabled(false);
                break;
            case R.id.tv_dob_val_enable:
                addDateMask(dobEditInput);
                break;

            // Shows the keyboard one second after the postal layout's focus changes.
            case R.id.input_layout_postal_code:
                postalCodeInput.postDelayed(this::showKeyboard, 1000);
                break;

            case R.id.input_unit_no:
                addDashSeparator(unitNoInput);
                break;

            // Each focus change adds another watcher to the postal input; every watcher clears the
            // error on typing and, at six characters, fetches the address.
            case R.id.input_postal_code:
                postalCodeLayout.setErrorEnabled(false);
                if (postalCodeInput.getText().toString() != null) {
                    postalCodeInput.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            postalCodeLayout.setErrorEnabled(false);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            synchronized (s) {
                                if (s.toString().length() == 6) {
                                    // The pending flag makes the first watcher to see six
                                    // characters send the request while the stacked watchers skip
                                    // it; for example typing "123456" sends one fetch until
                                    // onPostalCodeLoaded clears the flag.
                                    if (!isPostalRequestPending) {
                                        if (!isPostalRequestPending) {
                                            profilePresenter.fetchPostalCodeAddress(postalCodeInput.getText().toString());
                                            isPostalRequestPending = true;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

        }
    }


    /**
     * Reports isProfileUpdated to the callback; setCallback must have been called first.
     */
    public void notifyCallback()
    {
        callback.onEnabled(isProfileUpdated);
    }

    /**
     * Same guard as dismissVerifyPopup: without a shown popup nothing happens.
     */
    public void closeVerifyPopup() {
        if (isPopupShowing)
            verifyPopup.dismiss();
    }

    /**
     * Inserts a dash after the first two characters: typing "0" then "5" gives "05-" with the
     * cursor after the dash, and text of three or more characters without a dash, such as "0512",
     * becomes "05-12".
     */
    private void  addDashSeparator(EditText unitNoEditText) {
        unitNoEditText.addTextChangedListener(new TextWatcher() {
            // Length before each change, held per watcher, so deleting from "05-" to "05" is seen
            // as shrinking and no dash is added back.
            int previousLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = unitNoEditText.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The setText below runs this watcher again; the new text holds a dash, so neither
                // branch applies and the recursion stops.
                if ((previousLength < length) && length == 2) {
                    String text = unitNoEditText.getText().toString();
                    unitNoEditText.setText(text + "-");
                    unitNoEditText.setSelection(length + 1);
                } else if (!unitNoEditText.getText().toString().contains("-") && unitNoEditText.getText().toString().length() >= 3) {
                    // The first two characters become the floor part and the rest follows the
                    // inserted dash.
                    String text1 = unitNoEditText.getText().toString().substring(0, 2);
                    String text2 = unitNoEditText.getText().toString().substring(2);
                    unitNoEditText.setText(text1 + "-" + text2);
                    unitNoEditText.setSelection(unitNoEditText.getText().toString().length());
                }
            }
        });
    }




    /**
     * Only the AppState brand differs: "editProfile", in any case, sets "Edit Profile", and any
     * other value sets "Profile"; no toolbar view is changed.
     */
    public void setToolbarTitle(String data){
        if(data.equalsIgnoreCase("editProfile")){
            AppState.getInstance().setSelectedCategory("profile");
            AppState.getInstance().setSelectedSubCategory("account");
            AppState.getInstance().setSelectedBrand("Edit Profile");
        }else {
            AppState.getInstance().setSelectedCategory("profile");
            AppState.getInstance().setSelectedSubCategory("account");
            AppState.getInstance().setSelectedBrand("Profile");
        }
    }
    /**
     * Touching another edit field re-checks the mobile number through verifyMobileChange; every
     * case returns false so the field still takes focus and places its cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.input_unit_no:
                // The check waits for the finger to lift and for the profile to be loaded, since
                // verifyMobileChange reads profileModel.
                if ((event.getAction() == MotionEvent.ACTION_UP) && (profileModel != null))
                    verifyMobileChange();
                return false;
            case R.id.input_first_name:
                if ((event.getAction() == MotionEvent.ACTION_UP) && (profileModel != null))
                    verifyMobileChange();
                return false;
            case R.id.input_last_name:
                if ((event.getAction() == MotionEvent.ACTION_UP) && (profileModel != null))
                    verifyMobileChange();
                return false;
            case R.id.input_email:
                if ((event.getAction() == MotionEvent.ACTION_UP) && (profileModel != null))
                    verifyMobileChange();
                return false;

            case R.id.tv_dob_val_enable:
                // The DOB field reacts on touch down and only when it already holds text.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!dobEditInput.getText().toString().equalsIgnoreCase("")) ) {
                    if (dobEditInput.getText().toString().equalsIgnoreCase(""))
                        dobLayout.setErrorEnabled(false);

                    // Here the mobile is re-checked only when a non-empty originalMobile differs
                    // from the input.
                    if ((profileModel != null) && originalMobile != null && !originalMobile.equalsIgnoreCase(mobileInput.getText().toString()) && !originalMobile.equals(""))
                        verifyMobileChange();
                }

                return false;
            case R.id.input_postal_code:
                if ((event.getAction() == MotionEvent.ACTION_UP) && (profileModel != null))
                    verifyMobileChange();
                return false;

        }
        return false;
    }


}
