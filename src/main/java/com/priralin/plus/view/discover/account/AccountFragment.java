/*
 * Shows the signed-in user's account summary and routes taps from it to the related screens.
 * initViews binds the views, makes this fragment the click listener for the menu rows, then
 * creates an AccountPresenter and starts the first fetch. onAccountInfoLoaded fills in the name,
 * member id, points, redemption counts and savings, and copies first name, email and mobile into
 * AppState. Each click registers this fragment with NotifyModel so onToggle or onEnabled can
 * refetch while another screen is on top. The loading and error overlays are switched by
 * showButtonState, onFragmentResult and OnItemCLick.
 */
package com.priralin.plus.view.discover.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.callbacks.EnabledListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.corehygience.responsemodel.UserAccountBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.UserAccountModel;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.profile.contract.AccountContracts.AccountView;
import com.priralin.plus.profile.presenter.AccountPresenter;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.widget.ErrorOverlay;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.view.aquisition.activity.ContactUsActivity;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.coreHygeine.FaqFragment;
import com.priralin.plus.view.coreHygeine.about.AboutLinkPointsFragment;
import com.priralin.plus.view.coreHygeine.about.AboutPlusFragment;
import com.priralin.plus.view.coreHygeine.about.AccountSettingsFragment;
import com.priralin.plus.view.coreHygeine.about.ProfileFragment;
import com.priralin.plus.view.discover.activity.MyCardsActivity;
import com.ntuclink.plus.R;

/**
 * One object serves as the presenter's view, the click listener for every wired row, and the
 * callback passed to both overlays, to NotifyModel and to ProfileFragment, so all these callbacks
 * run on this instance.
 */
public class AccountFragment extends BaseMapFragment implements View.OnClickListener, ToggleListener, ItemClickListener, EnabledListener, AccountView {

    /**
     * Created only in initViews, so onToggle, onEnabled and the logout click depend on
     * onCreateView having run first.
     */
    private AccountPresenter accountPresenter;
    /**
     * Used both as the log tag and as the back-stack tag for the settings, FAQ and about screens;
     * onClick declares a local of the same name, so it reads this field as this.tag.
     */
    private String tag = this.getClass().getSimpleName();
    private LoadingOverlay loadingOverlay;
    private ErrorOverlay errorOverlay;
    private ScrollView scrollView;
    private TextView userNameText, memberIdText;
    private TextView linkPointsText, convertedPointsText;
    private TextView redeemedDealsCount,redeemedStampCount,
            redeemedDealsLabel, redeemedStampLabel,
            estimatedSavings,estimatedSavingsLabel;
    /**
     * Holds the host activity, assigned in onCreateView before initViews, which needs it for
     * typefaces and the presenter.
     */
    public Context context;
    /**
     * Holds the last loaded response and stays null until onAccountInfoLoaded succeeds; the
     * contact-us and FAQ clicks check it and send no user details while it is null.
     */
    private UserAccountModel userAccount;
    private RelativeLayout linkPointsLayout,redeemedStampLayout,redeemedDealsLayout;
    private LinearLayout estimatedSavingsLayout;
    private View divider;
    private LinearLayout coordinatorLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar colour and keyboard mode come back after a
        // screen placed on top with replaceFragment is popped.
        AppUtils.setTransparentStatusBar((Activity) getActivity(), R.color.colorMegentaDark);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(tag, "onPause");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(tag, "onDestroy");
        // Drops the NotifyModel registration made in onClick so the shared model no longer calls
        // back into a destroyed fragment.
        NotifyModel.getInstance().setAccountScreenListener((ToggleListener) null);
    }
    @Override
    public void showLoading() {
        showProgressDialog(getActivity());
    }

    @Override
    public void OnItemCLick(int position, String message) {
        // The "no_network" message, in any letter case, hides the loading overlay; any other
        // message shows the progress dialog and asks TribeServiceApi to refresh the token. The
        // position argument is not read.
        if(!message.equalsIgnoreCase("no_network")) {
            showLoading();
            TribeServiceApi.getInstance(context).refreshToken();
        }else{
            loadingOverlay.view.setVisibility(View.GONE);
        }
    }
    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard mode is set here as well as in onResume so it applies from the first layout.
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must be set before initViews, which loads typefaces and builds the presenter from this
        // context.
        context = getActivity();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClose() {
        // A failure while recording the logout event is only logged, so navigation to the login
        // screen still happens.
        try {
            new InteractionTracker(context).trackLogout("account");
        } catch (Exception e) {
            Logger.logWarning(tag, e.getMessage());
        }
        AppUtils.navigateToLogin((Activity) getActivity());
    }

    @Override
    public void showButtonState(ApiRequest request, boolean show) {
        // true switches to error mode: it stores the failed request, hides the content and shows
        // the error overlay. false hides both overlays and shows the content. Only the overlays
        // are null-checked, so this must not run before initViews.
        if (show) {
            // Hide the content and show the error view for this request
            failedRequest = request;
            scrollView.setVisibility(View.GONE);
            if (errorOverlay != null)
                errorOverlay.view.setVisibility(View.VISIBLE);
        } else {
            if (loadingOverlay != null)
                loadingOverlay.view.setVisibility(View.GONE);
            if (errorOverlay != null)
                errorOverlay.view.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAccountInfoLoaded(Object obj) {
        // obj must be a UserAccountBaseModel; any other type throws here, outside the try. A null
        // response leaves every view unchanged.
        this.userAccount = ((UserAccountBaseModel) obj).getResponse();

        if (userAccount != null) {
            try {
                if (userAccount.getFirstName() != null) {
                    AppState.getInstance().setUserFirstName(userAccount.getFirstName());
                    // Builds "first last", with the last name passed through emptyIfInvalid and
                    // the whole string passed through it again. For example, first name Ana with
                    // no last name gives "Ana " before trimming.
                    String name = ValidationUtils.emptyIfInvalid
                            (userAccount.getFirstName() + " " + ValidationUtils.emptyIfInvalid(userAccount.getLastName()));

                    // The limit of 32 is checked on the name alone, but the text passed on
                    // includes the "Hi, " prefix. On SDK 24 and above, a longer name goes to
                    // setTruncatedText with a limit of 32. Below 24, the full trimmed text is set.
                    // Html.fromHtml parses the name as HTML, so "&amp;" in a name shows as "&".
                    if(name.length()>32){
                        if (Build.VERSION.SDK_INT >= 24) {
                            AppUtils.setTruncatedText(userNameText,Html.fromHtml("Hi, " + name).toString(),32);
                        }else{
                            userNameText.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml("Hi, " + name).toString()));
                        }

                    }else {
                        userNameText.setText(org.apache.commons.lang3.StringUtils.trim(Html.fromHtml("Hi, " + name).toString()));
                    }
                }

                // The member id row is visible only when mobileVC is present and reads as the
                // member_id string, a space, then the value.
                memberIdText.setVisibility(ValidationUtils.isPresent(userAccount.getMobileVC()) ? View.VISIBLE : View.GONE);
                if (ValidationUtils.isPresent(userAccount.getMobileVC())) {
                    memberIdText.setText(context.getResources().getString(R.string.member_id) + " " + userAccount.getMobileVC());
                }

                // The link points row is hidden only when the flag is exactly "0". A null flag or
                // any other value shows it.
                if(userAccount.getIsLinkPointsMember()!=null && userAccount.getIsLinkPointsMember().equalsIgnoreCase("0")){
                    linkPointsLayout.setVisibility(View.GONE);
                }else{
                    linkPointsLayout.setVisibility(View.VISIBLE);
                }

                // Email and mobile are copied into AppState only when non-null, so a null value
                // leaves the earlier stored value in place.
                if (userAccount.getEmail() != null) {
                    AppState.getInstance().setUserEmail(userAccount.getEmail());
                }

                if (userAccount.getContactNumber() != null) {
                    AppState.getInstance().setUserMobile(userAccount.getContactNumber());
                }

                // Points are shown only when a balance object exists and its balance is non-empty.
                // The converted amount comes from getLpToDollar and is not computed here. For
                // example, "120" shows "= S$" plus that amount, while "0" hides the row. A
                // non-numeric balance throws in parseDouble, and the catch below then skips every
                // later field.
                if (userAccount.getUserBalance()!=null && !userAccount.getUserBalance().getBalance().equalsIgnoreCase("")) {
                    linkPointsText.setText(AppUtils.formatDecimal(userAccount.getUserBalance().getBalance()));
                    Double userPoints = Double.parseDouble(userAccount.getUserBalance().getBalance());
                    if (userPoints > 0) {
                        convertedPointsText.setVisibility(View.VISIBLE);
                        convertedPointsText.setText("= S$" + userAccount.getLpToDollar());
                    } else {
                        convertedPointsText.setVisibility(View.GONE);
                    }
                }

                // Both redemption rows are always made visible. If getTotalDealStamp returns null,
                // the exception is caught and the label and savings updates after it are skipped.
                redeemedDealsLayout.setVisibility(View.VISIBLE);
                redeemedStampLayout.setVisibility(View.VISIBLE);

                redeemedDealsCount.setText(userAccount.getTotalDealStamp().getDealCount());
                redeemedDealsLabel.setText(context.getString(R.string.redeemed_deals));
                redeemedStampLabel.setText(context.getString(R.string.redeemed_stamp_card));
                redeemedStampCount.setText(userAccount.getTotalDealStamp().getStampCount());

                estimatedSavingsLabel.setText("Total estimated savings:");

                // Savings appear only when dealDiscount is present and is not the exact string
                // "0", with the divider hidden in that case. "12.50" shows "$12.50". "0.00" does
                // not match "0", so it is still shown, as "$0.00".
                if(ValidationUtils.isPresent(userAccount.getDealDiscount()) && !userAccount.getDealDiscount().equalsIgnoreCase("0")) {
                    estimatedSavingsLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    estimatedSavings.setText("$"+userAccount.getDealDiscount());
                }else{
                    estimatedSavingsLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onToggle(boolean clearData) {
        new InteractionTracker(context).trackAccountView("account");
        if (clearData) {
            accountPresenter.fetchAccountInfo();
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
        // Reacts to any AccountFragment instance, not only this one. When disconnected, the
        // loading overlay is shown; when connected, it is hidden.
        if (fragment instanceof AccountFragment) {
            if (loadingOverlay != null) {
                loadingOverlay.view.setVisibility(!isConnected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Order matters. Views are bound first, then listeners and typefaces, and the presenter is
     * created last so its callbacks find every view already bound.
     */
    public void initViews(View rootView) {
        // Both overlays receive this fragment as their callback target.
        loadingOverlay = new LoadingOverlay(rootView, this);
        errorOverlay = new ErrorOverlay(rootView, this);
        redeemedDealsLayout = rootView.findViewById(R.id.rel_redeemed_deals);
        redeemedStampLayout = rootView.findViewById(R.id.rel_redeemed_stamp);
        estimatedSavingsLabel = rootView.findViewById(R.id.tv_estimated_lable);
        divider = rootView.findViewById(R.id.View);
        estimatedSavingsLayout = rootView.findViewById(R.id.labelEstimed);
        estimatedSavings = rootView.findViewById(R.id.tv_estimated_saving);
        redeemedDealsLabel = rootView.findViewById(R.id.tv_redeemed_deals_lable);
        redeemedStampLabel = rootView.findViewById(R.id.tv_redeemed_stamp_lable);
        redeemedDealsCount = rootView.findViewById(R.id.tv_redeemed_deals);
        redeemedStampCount = rootView.findViewById(R.id.tv_redeemed_stamp);

        scrollView = rootView.findViewById(R.id.scroll_view);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        linkPointsLayout = rootView.findViewById(R.id.layout_link_points);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        memberIdText = rootView.findViewById(R.id.tv_user_id);
        linkPointsText = rootView.findViewById(R.id.tv_user_link_pts);
        convertedPointsText = rootView.findViewById(R.id.tv_user_converted_pts);


        RelativeLayout myCardPlusLayout = rootView.findViewById(R.id.rl_my_plus_card);
        RelativeLayout userContactUsLayout = rootView.findViewById(R.id.rl_contact_us);
        RelativeLayout faqLayout = rootView.findViewById(R.id.rl_faq);
        RelativeLayout settingsLayout = rootView.findViewById(R.id.rl_settings);

        Button viewProfile = rootView.findViewById(R.id.btn_view_profile);
        RelativeLayout aboutLinkPtsLayout = rootView.findViewById(R.id.rl_about_link_pts);
        RelativeLayout aboutPlusProgramLayout = rootView.findViewById(R.id.rl_about_plus_program);

        TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        TextView aboutLinkPts = rootView.findViewById(R.id.tv_about_link_pts);
        TextView myPlusCard = rootView.findViewById(R.id.tv_my_plus_card);
        TextView aboutPlusProgram = rootView.findViewById(R.id.tv_about_plus_program);
        TextView contactUs = rootView.findViewById(R.id.tv_contact_us);
        TextView faq = rootView.findViewById(R.id.tv_faq);
        TextView settings = rootView.findViewById(R.id.tv_settings);

        ImageView pointIcon = rootView.findViewById(R.id.iv_explore_about_plus_program);
        ImageView aboutLinkPtsIcon = rootView.findViewById(R.id.iv_explore_about_link_pts);
        ImageView faqIcon = rootView.findViewById(R.id.iv_explore_faq);
        ImageView contactIcon = rootView.findViewById(R.id.iv_explore_contact_us);
        ImageView settingsIcon = rootView.findViewById(R.id.iv_explore_settings);
        TextView logoutButton = rootView.findViewById(R.id.tv_logout);
        TextView myCards = rootView.findViewById(R.id.tv_my_card);


        // Fourteen views route to onClick, but the five iv_explore icons have no matching case
        // there, so tapping them only registers the NotifyModel listener.
        myCardPlusLayout.setOnClickListener(this);
        userContactUsLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        aboutLinkPtsLayout.setOnClickListener(this);
        aboutPlusProgramLayout.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        pointIcon.setOnClickListener(this);
        aboutLinkPtsIcon.setOnClickListener(this);
        faqIcon.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        linkPointsLayout.setOnClickListener(this);


        // Each string is passed to AppUtils.loadTypeface as a typeface name; the same name is
        // loaded again for each view that uses it.
        myCards.setTypeface(AppUtils.loadTypeface(context, "L1"));
        convertedPointsText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        linkPointsText.setTypeface(AppUtils.loadTypeface(context, "R2"));
        redeemedStampCount.setTypeface(AppUtils.loadTypeface(context, "R2"));
        redeemedStampLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
        redeemedDealsCount.setTypeface(AppUtils.loadTypeface(context, "R2"));
        redeemedDealsLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
        estimatedSavingsLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
        estimatedSavings.setTypeface(AppUtils.loadTypeface(context, "R2"));
        viewProfile.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        toolbarTitle.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        userNameText.setTypeface(AppUtils.loadTypeface(context, "R3"));
        aboutLinkPts.setTypeface(AppUtils.loadTypeface(context, "R3"));
        myPlusCard.setTypeface(AppUtils.loadTypeface(context, "R3"));
        aboutPlusProgram.setTypeface(AppUtils.loadTypeface(context, "R3"));
        contactUs.setTypeface(AppUtils.loadTypeface(context, "R3"));
        faq.setTypeface(AppUtils.loadTypeface(context, "R3"));
        settings.setTypeface(AppUtils.loadTypeface(context, "R3"));
        logoutButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));


        // setView must come before fetchAccountInfo so the result has a view to be delivered to.
        accountPresenter = new AccountPresenter(context);
        accountPresenter.setView(this);
        accountPresenter.fetchAccountInfo();
        new InteractionTracker(context).trackAccountView("account");

        // The category argument is ignored; the AppState selections are always set to fixed
        // account values.
        trackAccountScreen("");
    }

    /**
     * Overwrites the shared category, sub-category and brand selections with fixed values for the
     * account screen.
     */
    public void trackAccountScreen(String category){
        AppState.getInstance().setSelectedCategory("account");
        AppState.getInstance().setSelectedSubCategory("account");
        AppState.getInstance().setSelectedBrand("Account");
    }

    @Override
    public void onEnabled(boolean clearData) {
        new InteractionTracker(context).trackAccountView("account");
        if (clearData) {
            accountPresenter.fetchAccountInfo();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onClick(View v) {

        try {
            // These locals are reused across cases. The local tag shadows the field, so cases that
            // want the fragment's own tag copy this.tag into it.
            BaseMapFragment frag;
            String tag;
            androidx.fragment.app.FragmentActivity activity;
            // The listener is registered on every click, before any navigation, so the screen is
            // notified while another screen is on top; it is cleared again in onDestroy.
            NotifyModel.getInstance().setAccountScreenListener(this);
            Intent intent;
            // Each matched id either starts an activity, replaces the fragment in R.id.rootLayout,
            // or asks the presenter to log out.
            switch (v.getId()) {
                case R.id.rl_my_plus_card:
                    intent= new Intent(context,MyCardsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_contact_us:
                    new InteractionTracker(context).trackContactUsView("account");
                    Bundle contactUsBundle = new Bundle();
                    // Null fields are sent as empty strings. When no account has loaded yet, the
                    // contact screen receives an empty bundle.
                    if(userAccount!=null) {
                        if (userAccount.getFirstName() != null)
                            contactUsBundle.putString("tag_first_name", userAccount.getFirstName());
                        else
                            contactUsBundle.putString("tag_first_name", "");

                        if (userAccount.getEmail() != null)
                            contactUsBundle.putString("tag_email", userAccount.getEmail());
                        else
                            contactUsBundle.putString("tag_email", "");

                        if (userAccount.getContactNumber() != null)
                            contactUsBundle.putString("tag_mobile", userAccount.getContactNumber());
                        else
                            contactUsBundle.putString("tag_mobile", "");
                    }
                    Intent intentContact= new Intent(getActivity(), ContactUsActivity.class);
                    intentContact.putExtras(contactUsBundle);
                    startActivity(intentContact);
                    break;

                case R.id.rl_settings:
                    new InteractionTracker(context).trackSettingsView("account");
                    frag = new AccountSettingsFragment();
                    tag = this.tag;
                    activity = getActivity();
                    replaceFragment(frag, tag, R.id.rootLayout, activity);

                    break;

                case R.id.rl_faq:
                    new InteractionTracker(context).trackFaqView("account");
                    Bundle faqBundle = new Bundle();
                    // Unlike contact-us, the values are put as they are and may be null. The
                    // "source" key is added only when an account has loaded.
                    if (userAccount != null) {
                        faqBundle.putString("tag_first_name", userAccount.getFirstName());
                        faqBundle.putString("tag_email", userAccount.getEmail());
                        faqBundle.putString("tag_mobile", userAccount.getContactNumber());
                        faqBundle.putString("source", "account_fragment");
                    }
                    FaqFragment faqFragment = new FaqFragment();
                    faqFragment.setArguments(faqBundle);
                    replaceFragment(faqFragment, this.tag, R.id.rootLayout, getActivity());
                    break;

                case R.id.rl_about_link_pts:
                    new InteractionTracker(context).trackAboutLinkPointsView("account");
                    frag = new AboutLinkPointsFragment();
                    tag = this.tag;
                    activity = getActivity();
                    replaceFragment(frag, tag, R.id.rootLayout, activity);
                    break;

                case R.id.rl_about_plus_program:
                    new InteractionTracker(context).trackAboutPlusView("account");
                    frag = new AboutPlusFragment();
                    tag = this.tag;
                    activity = getActivity();
                    replaceFragment(frag, tag, R.id.rootLayout, activity);
                    break;

                case R.id.btn_view_profile:
                    frag = new ProfileFragment();
                    ((ProfileFragment) frag).setCallback((EnabledListener) this);
                    new InteractionTracker(context).trackProfileView("account");
                    // The profile screen uses its own back-stack tag instead of this fragment's
                    // tag; the transaction history below does the same with "TransactionTag".
                    tag = "profile_fragment";
                    activity = getActivity();
                    replaceFragment(frag, tag, R.id.rootLayout, activity);
                    break;

                case R.id.layout_link_points:
                    new InteractionTracker(context).trackTransactionHistoryView("account");
                    frag = new TransactionHistoryFragment();
                    // Marks the history screen as opened from the account screen through the
                    // "from" argument.
                    Bundle bundle = new Bundle();
                    bundle.putString("from","account_fragment");
                    frag.setArguments(bundle);
                    tag = "TransactionTag";
                    activity = getActivity();
                    replaceFragment(frag, tag, R.id.rootLayout, activity);
                    break;
                case R.id.tv_logout:
                    // Logout is handed to the presenter; onClose is the callback that records the
                    // event and opens the login screen.
                    accountPresenter.logout();
                    break;
            }
        } catch (Exception e) {
            // A failure in any branch is printed and the click is otherwise ignored; the
            // NotifyModel registration made above stays in place.
            e.printStackTrace();
        }
    }
}
