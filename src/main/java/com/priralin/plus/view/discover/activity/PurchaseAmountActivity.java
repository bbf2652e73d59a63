/*
 * Runs a screen where the user enters a purchase amount for a merchant, then shows a voucher
 * pager, a deal discount, a LinkPoint redemption and a total before payment. onCreate reads the
 * launch bundle by source and calls requestLinkPointBalance, and the presenter answers through the
 * PartnerView methods. showPartnerDetail fills in merchant data, showEbData builds the voucher
 * pager, and updateTotals recomputes the summary whenever a switch or a voucher changes. The pay
 * button sends the computed amounts to confirmPayment. showPartnerLoading then opens the stamp
 * dialog when an echoss merchant id is present and the pin dialog otherwise; both paths end in
 * presenter.requestPayment, and showPayment opens the receipt screen. State is shared through
 * fields: the deal and LinkPoint flags, the three computed amounts, and the summary text views
 * that both dialogs copy from.
 */
package com.priralin.plus.view.discover.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.stamp.sdk.EchossSdk;
import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.EditTextListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.MultiStateListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.callbacks.VoucherListener;
import com.priralin.plus.customview.ClickableViewPager;
import com.priralin.plus.customview.DecimalInputFilter;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.helper.EchossCallback;
import com.priralin.plus.helper.EchossWebViewClient;
import com.priralin.plus.helper.NumericKeyboardController;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.EbDataModel;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.PaymentModel;
import com.priralin.plus.model.discover.responsemodel.VoucherDetailModel;
import com.priralin.plus.discover.contract.PartnerContract;
import com.priralin.plus.discover.presenter.RedemptionPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.adapter.VoucherPagerAdapter;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseAmountActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
        View.OnTouchListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, MultiStateListener, ToggleListener, VoucherListener, ItemClickListener, EditTextListener, PartnerContract.PartnerView, EchossCallback {

    private final String TAG = getClass().getSimpleName();
    /**
     * Replaced by the list from EbDataModel in showEbData; reloadVouchers rebuilds the pager from
     * whatever this holds.
     */
    private ArrayList<VoucherDetailModel> vouchers = new ArrayList<>();
    private ClickableViewPager voucherPager;
    private RedemptionPresenter presenter;
    private ImageView logoImage, helpIcon, echossLogo;
    private TextView titleText, totalText, totalValue, applyDealValue, applyDealText, linkPtRedemptionText,
            linkPtRedemptionValue, purchaseAmountValue, summaryText, userLinkPoints, linkPointsValue, dollarLinkPoints, dollarText, purchaseAmountText, purchaseAmtText, editButton, applyDealHint, errorMessage, totalLinkPointsText;
    /**
     * Outputs of updateTotals, reset at the start of each run. The pay button reads them to build
     * the confirmPayment call.
     */
    private double dealDiscount, purchaseTotal, linkPointDiscount;
    private RelativeLayout amountLayout, bottomLayout, frameLayout, applyDealsLayout, summaryLayout, headerLayout,
            coordinatorLayout, contentLayout;
    private VoucherPagerAdapter voucherAdapter;
    private FrameLayout dividerFrame, gifLayout;
    private ImageView linkPointImage, loadingGif;
    /**
     * isReady gates analytics in onCheckedChanged. applyDealOn is passed to the voucher adapter
     * and gates the deal discount maths. LinkPoint redemption is computed only when
     * linkPointApplied and linkPointApplicable are both true.
     */
    private boolean isReady, applyDealOn = true, linkPointApplied = true, linkPointApplicable;
    private SwitchCompat linkPointSwitch, applyDealSwitch;
    private EditText amountInput, pin1, pin2, pin3, pin4;
    private RelativeLayout errorLinkPointLayout;
    private Button payButton;
    private View dividerView, dp10HelperView, errorHelperView;
    /**
     * These start as empty strings, so the equalsIgnoreCase and isPresent checks work before the
     * bundle or the presenter has filled them.
     */
    private String dealId = "", merchantId = "", dealType = "", dealStatus = "", echossMerchantId = "", qrCode = "";
    /**
     * Counter read by openKeyboardFor: the keyboard is hidden only while it is 0.
     * scheduleDismissPincode resets it to 0.
     */
    private int focusGuard = 0;
    /**
     * dealApplied is set from deal eligibility in showEbData and from the deal switch, and cleared
     * by showError, onRetry and the edit button. amountEdited and editedAfterQr stop
     * showPartnerDetail from logging its entry analytics again after an edit.
     */
    private boolean dealApplied = false, linkPointEnabled = true, amountEdited, editedAfterQr;
    /**
     * The latest earn/burn response. The switch handlers and onVouchers recompute totals from it,
     * so it must be stored before they run.
     */
    private EbDataModel ebData;
    private FeaturePartnerDetailModel partnerDetail;
    private WebView echossWebView;
    private String merchantCode;
    private Context context;
    /**
     * linkPointValue holds the formatted LinkPoint figure that is handed to the receipt screen as
     * link_point_value.
     */
    private String source = "", partnerId = "", offerTitle = "", partnerMerchantId = "", merchantCount = "", linkPointValue = "";
    private TextView invalidText;
    private boolean dealToggleOn = true;
    private LoadingOverlay2 loadingOverlay;
    private LinearLayout imageLayout;
    /**
     * Each dialog field holds the most recently built instance. showCancelDialog and
     * buildStampDialog replace it on every call.
     */
    private Dialog scanErrorDialog, echossDialog, stampDialog, pincodeDialog;
    private String merchantName;


    /**
     * Runs 50 ms after showEbData when LinkPoint eligibility is "0", by which time dealApplied
     * reflects deal eligibility. With no deal it hides the header and the pager and shows the
     * error helper view instead.
     */
    private void toggleHeaderVisibility() {
        if (!dealApplied) {
            headerLayout.setVisibility(View.GONE);
            errorHelperView.setVisibility(View.VISIBLE);
            voucherPager.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            errorHelperView.setVisibility(View.GONE);
        }
    }

    /**
     * The divider frame is shown only while a deal is applied. It is posted from the
     * LinkPoint-eligible branch of showEbData.
     */
    private void toggleDividerVisibility() {
        dividerFrame.setVisibility(!dealApplied ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds but does not show the stamp dialog; the caller shows it. It stores source for later
     * cancel handling. The summary figures are copied from the main screen's text views, so
     * updateTotals must already have filled them.
     */
    private Dialog buildStampDialog(Context context, String source) {
        this.source = source;
        stampDialog = new Dialog(context);
        stampDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stampDialog.setContentView(R.layout.new_layout_stamp_model);

        loadingGif = stampDialog.findViewById(R.id.echoss_loading_gif);
        gifLayout = stampDialog.findViewById(R.id.GifRL);
        echossLogo = stampDialog.findViewById(R.id.echoss_logo);
        Glide.with(context).load(R.raw.echoss_loading).into(loadingGif);
        LinearLayout recieptLayout = stampDialog.findViewById(R.id.echossReciptLL);
        recieptLayout.setVisibility(View.VISIBLE);
        LinearLayout llbottom = stampDialog.findViewById(R.id.ll_bottom);
        llbottom.setBackgroundColor(this.context.getResources().getColor(R.color.active_indicator));

        RelativeLayout relLayout = stampDialog.findViewById(R.id.RL_StampModel);
        RelativeLayout stampLayout = stampDialog.findViewById(R.id.Rl_EnterIDManualy);
        TextView headement = stampDialog.findViewById(R.id.tv_titleMsg);
        headement.setText(this.context.getResources().getString(R.string.stamp_on_recipt));
        final TextView txtLayout = stampDialog.findViewById(R.id.txt_stampnotworking);
        txtLayout.setTypeface(AppUtils.loadTypeface(context, "L3"));
        txtLayout.setText(context.getResources().getString(R.string.stamp_not_working));

        TextView tv_purchase_amt = stampDialog.findViewById(R.id.tv_purchase_amt);
        TextView tv_purchase_amt_val = stampDialog.findViewById(R.id.tv_purchase_amt_val);
        TextView tv_apply_deal = stampDialog.findViewById(R.id.tv_apply_deal);
        TextView tv_apply_deal_val = stampDialog.findViewById(R.id.tv_apply_deal_val);
        TextView tv_link_pt_redemption = stampDialog.findViewById(R.id.tv_link_pt_redemption);
        TextView tv_link_pt_redemption_val = stampDialog.findViewById(R.id.tv_link_pt_redemption_val);
        TextView tv_total_val = stampDialog.findViewById(R.id.tv_total_val);
        TextView tv_Subtitle = stampDialog.findViewById(R.id.tv_Subtitle);
        RelativeLayout linkPoint_layout = stampDialog.findViewById(R.id.link_point_layout);
        RelativeLayout applyDeal_layout = stampDialog.findViewById(R.id.apply_deal_layout);

        tv_apply_deal.setTypeface(AppUtils.loadTypeface(this.context, "Lato_semi_bold"));
        tv_link_pt_redemption.setTypeface(AppUtils.loadTypeface(this.context, "Lato_semi_bold"));
        tv_purchase_amt.setTypeface(AppUtils.loadTypeface(this.context, "Lato_semi_bold"));

        tv_purchase_amt_val.setTypeface(AppUtils.loadTypeface(this.context, "L2"));
        tv_apply_deal_val.setTypeface(AppUtils.loadTypeface(this.context, "L2"));
        tv_link_pt_redemption_val.setTypeface(AppUtils.loadTypeface(this.context, "L2"));
        tv_total_val.setTypeface(AppUtils.loadTypeface(this.context, "Lato_semi_bold"));


        // Only non-empty values are copied, so empty main-screen rows leave the dialog layout's
        // own defaults in place.
        if (ValidationUtils.isPresent(purchaseAmountValue.getText().toString())) {
            tv_purchase_amt_val.setText(purchaseAmountValue.getText().toString());
        }
        // The deal row is shown when the deal switch is on and a discount text exists, and hidden
        // when the switch is off. When the switch is on but the text is empty, the layout's
        // default visibility remains.
        if (applyDealOn) {
            if (ValidationUtils.isPresent(applyDealValue.getText().toString())) {
                tv_apply_deal_val.setText(applyDealValue.getText().toString());
                applyDeal_layout.setVisibility(View.VISIBLE);
            }
        } else {
            applyDeal_layout.setVisibility(View.GONE);
        }

        // The LinkPoint row follows linkPointEnabled, which the LinkPoint switch and
        // setPaymentPanelVisible callers keep in step.
        if (linkPointEnabled) {
            if (ValidationUtils.isPresent(linkPtRedemptionValue.getText().toString())) {
                linkPoint_layout.setVisibility(View.VISIBLE);
                tv_link_pt_redemption_val.setText(linkPtRedemptionValue.getText().toString());
            }
        } else {
            linkPoint_layout.setVisibility(View.GONE);
        }

        if (ValidationUtils.isPresent(totalValue.getText().toString())) {
            tv_total_val.setText(totalValue.getText().toString());
        }

        if (ValidationUtils.isPresent(titleText.getText().toString())) {
            tv_Subtitle.setText(titleText.getText().toString());
        }


        // A fade-in animation is wrapped in a non-shared-interpolator AnimationSet and started on
        // the dialog's root card.
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        relLayout.setBackgroundResource(R.drawable.bg_white_stamp_corner);
        set.addAnimation(animation);
        relLayout.startAnimation(set);

        ImageView crossBtn = stampDialog.findViewById(R.id.Img_cross);

        // The back key opens the cancel confirmation instead of dismissing the dialog directly.
        stampDialog.setOnKeyListener((dialog, keyCode, event) -> onStampDialogKey(source, dialog, keyCode, event));

        // Both clicks go to onClick: the manual-entry row opens the pin dialog, and the cross
        // opens the cancel confirmation.
        stampLayout.setOnClickListener(this);
        crossBtn.setOnClickListener(this);
        // A transparent window background plus full-size, bottom-gravity layout lets the layout's
        // own rounded card define what is visible.
        stampDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = stampDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stampDialog.setTitle(null);
        stampDialog.setCanceledOnTouchOutside(true);

        stampDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;

        return stampDialog;
    }

    /**
     * Opens the four-box merchant pin dialog. Each box holds one character and a custom numeric
     * keyboard drives input; when all four boxes are filled, the joined pin is sent to
     * requestPayment in mode 0. The AppState flags set here are read later by showPartnerAction to
     * decide whether to toggle the keyboard on payment errors.
     */
    private void showPincodeDialog(Context context, String status, String title, String parentLayoutId, String message) {
        AppState.getInstance().setFilterSearch(true);
        AppState.getInstance().setFilterApplied(false);


        pincodeDialog = new Dialog(context);
        // FLAG_SECURE makes Android treat the dialog window as secure, which blocks screenshots
        // and display on non-secure screens while a pin is typed.
        pincodeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        pincodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pincodeDialog.setContentView(R.layout.dialog_merchant_enter_pincode);

        invalidText = pincodeDialog.findViewById(R.id.Invalid_tv);
        TextView msg_tv = pincodeDialog.findViewById(R.id.tv_msg);
        RelativeLayout pincode_relative = pincodeDialog.findViewById(R.id.ll_Merchantpin);
        msg_tv.setTypeface(AppUtils.loadTypeface(context, "R2"));
        // The stamp-claim text is used only for the collect_stamp parent with status "3". Callers
        // in this class pass collect_deal, so the given message is shown.
        if (parentLayoutId.equalsIgnoreCase("collect_stamp") && status.equalsIgnoreCase("3")) {
            msg_tv.setText(context.getResources().getString(R.string.stamp_claim_code));
        } else {
            msg_tv.setText(message);
        }
        TextView tv_pin_code = pincodeDialog.findViewById(R.id.tv_pin_code);
        TextView tv_stampTitle = pincodeDialog.findViewById(R.id.tv_stampTitle);
        TextView txt_purchaseAmnt = pincodeDialog.findViewById(R.id.txt_purchaseAmnt);
        txt_purchaseAmnt.setVisibility(View.VISIBLE);
        // The line labelled purchase amount shows the main screen's total, which already has deal
        // and LinkPoint deductions applied.
        txt_purchaseAmnt.setText(this.context.getResources().getString(R.string.purchaseamnt) + " " + totalValue.getText().toString());

        tv_stampTitle.setText(title);

        tv_pin_code.setTypeface(AppUtils.loadTypeface(context, "L1"));
        tv_stampTitle.setTypeface(AppUtils.loadTypeface(context, "R3"));

        pin1 = pincodeDialog.findViewById(R.id.ed_pin1);
        pin1.setTag("mPin1");

        // Attaches the numeric keyboard controller to the first box as soon as the dialog is
        // built.
        showKeyboardHelper(pincode_relative, pin1);

        // The system soft keyboard is kept from opening on focus so that only the
        // NumericKeyboardController supplies input.
        pin1.setShowSoftInputOnFocus(false);
        pin2 = pincodeDialog.findViewById(R.id.ed_pin2);
        pin2.setShowSoftInputOnFocus(false);
        pin2.setTag("mPin2");
        pin3 = pincodeDialog.findViewById(R.id.ed_pin3);
        pin3.setShowSoftInputOnFocus(false);
        pin3.setTag("mPin3");
        pin4 = pincodeDialog.findViewById(R.id.ed_pin4);
        pin4.setShowSoftInputOnFocus(false);
        pin4.setTag("mPin4");

        ImageView imgCross = pincodeDialog.findViewById(R.id.imgCross);
        tv_pin_code.setVisibility(View.GONE);
        tv_stampTitle.setVisibility(View.GONE);

        // Each focus change, gained or lost, re-attaches a new keyboard controller to that box,
        // because the handlers ignore hasFocus.
        pin1.setOnFocusChangeListener((v, hasFocus) -> onPin1Focus(pincode_relative, v, hasFocus));

        pin2.setOnFocusChangeListener((v, hasFocus) -> onPin2Focus(pincode_relative, v, hasFocus));

        pin3.setOnFocusChangeListener((v, hasFocus) -> onPin3Focus(pincode_relative, v, hasFocus));

        pin4.setOnFocusChangeListener((v, hasFocus) -> onPin4Focus(pincode_relative, v, hasFocus));

        // The back key in the pin dialog opens the cancel confirmation, using the source stored on
        // the activity.
        pincodeDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogBack(dialog, keyCode, event));

        // The cross calls focusFirstPin, which hides the keyboard the first time and then asks
        // whether to cancel the transaction.
        imgCross.setOnClickListener(v -> focusFirstPin(v));
        // The four watchers share a rule: any change that leaves every box with exactly one
        // character submits the pin again, and typing into a box clears the next box and moves
        // focus to it.
        pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "4" into an empty pin1 gives lengths 1,0,0,0, so pin2 is cleared
                // and focused. Clearing pin2 fires pin2's watcher with length 0, so nothing
                // cascades further.
                int lengthPin1 = pin1.getText().length();
                if (pin1.getText().length() == 1
                        && pin2.getText().length() == 1
                        && pin3.getText().length() == 1
                        && pin4.getText().length() == 1) {

                    String pincode = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    invalidText.setVisibility(View.GONE);
                    // Only the collect_deal parent submits. Mode 0 sends the pin with no stamp
                    // JSON and an empty deal type, together with the current deal and LinkPoint
                    // flags.
                    if (parentLayoutId.equalsIgnoreCase("collect_deal")) {
                        presenter.requestPayment(0, echossMerchantId, merchantId, dealId, pincode, qrCode, source, null, "", dealApplied, linkPointApplied);
                    }
                } else if (lengthPin1 > 0) {
                    pin2.setText("");
                    pin2.requestFocus();
                    pin3.clearFocus();
                    pin4.clearFocus();
                    pin1.clearFocus();
                }

            }
        });

        pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The fourth argument is the count of inserted characters, so 0 means a deletion.
                // A key listener is then installed so that DEL moves focus back to pin1.
                if (i2 == 0) {
                    bindBackspaceNav(pin2, pin1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // pin2 behaves like pin1: it submits when all boxes are full, otherwise clears and
                // focuses pin3 once it holds a character.
                int lengthPin2 = pin2.getText().length();
                if (pin1.getText().length() == 1
                        && pin2.getText().length() == 1
                        && pin3.getText().length() == 1
                        && pin4.getText().length() == 1) {
                    String pincode = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    invalidText.setVisibility(View.GONE);
                    if (parentLayoutId.equalsIgnoreCase("collect_deal")) {
                        presenter.requestPayment(0, echossMerchantId, merchantId, dealId, pincode, qrCode, source, null, "", dealApplied, linkPointApplied);
                    }
                } else if (lengthPin2 > 0) {
                    pin3.setText("");
                    pin3.requestFocus();
                    pin2.clearFocus();
                    pin1.clearFocus();
                    pin4.clearFocus();
                }

            }
        });

        pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A deletion in pin3 binds DEL to move focus back to pin2.
                if(i2==0) {
                    bindBackspaceNav(pin3, pin2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int lengthPin3 = pin3.getText().length();
                if (pin1.getText().length() == 1
                        && pin2.getText().length() == 1
                        && pin3.getText().length() == 1
                        && pin4.getText().length() == 1) {
                    String pincode = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    invalidText.setVisibility(View.GONE);
                    if (parentLayoutId.equalsIgnoreCase("collect_deal")) {
                        presenter.requestPayment(0, echossMerchantId, merchantId, dealId, pincode, qrCode, source, null, "", dealApplied, linkPointApplied);
                    }
                } else if (lengthPin3 > 0) {
                    // After pin3 is filled, pin4 is cleared and focused. Focus is dropped from the
                    // other boxes so only one box shows as active.
                    pin4.setText("");
                    pin4.requestFocus();
                    pin3.clearFocus();
                    pin2.clearFocus();
                    pin1.clearFocus();

                }

            }
        });
        // pin4 is the last box, so its watcher only submits and never moves focus forward.
        pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(i2==0) {
                    bindBackspaceNav(pin4, pin3);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (pin1.getText().length() == 1
                        && pin2.getText().length() == 1
                        && pin3.getText().length() == 1
                        && pin4.getText().length() == 1) {

                    String pincode = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
                    invalidText.setVisibility(View.GONE);
                    if (parentLayoutId.equalsIgnoreCase("collect_deal")) {
                        presenter.requestPayment(0, echossMerchantId, merchantId, dealId, pincode, qrCode, source, null, "", dealApplied, linkPointApplied);
                    }
                }
            }
        });

        pincodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = pincodeDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pincodeDialog.setTitle(null);
        pincodeDialog.setCanceledOnTouchOutside(true);

        pincodeDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;

        // hideLoading runs after the dialog is shown, ending any progress dialog left open by the
        // payment flow.
        pincodeDialog.show();
        hideLoading();
    }


    /**
     * Closes the cancel confirmation if it is showing; used by its "bring me back" button.
     */
    private void dismissScanDialog(View v) {
        if (scanErrorDialog != null && scanErrorDialog.isShowing()) {
            scanErrorDialog.dismiss();

        }
    }

    /**
     * Builds a new NumericKeyboardController for the given root and box on each call, with empty
     * show and hide callbacks. When show() returns true, hide() is called straight away.
     */
    private void showKeyboardHelper(View view, EditText editText) {
        NumericKeyboardController keyboardController = new NumericKeyboardController(view, this, editText, this);
        keyboardController.setListener(new NumericKeyboardController.KeyboardListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        });
        if (keyboardController.show()) {
            keyboardController.hide();

        }

    }

    /**
     * Sets up the stamp SDK and, once the SDK reports a URL, puts a transparent,
     * JavaScript-enabled WebView over the given layout and loads that URL. The WebView client
     * reports back to this activity through its EchossCallback methods. SDK errors and exceptions
     * thrown here are only logged.
     */
    private void loadEchossPage(View layout, String echossMerchantID) {
        try {
            Logger.logInfo(TAG, "echossMerchantID: " + echossMerchantID);

            context = this;
            EchossSdk builder = new EchossSdk();
            // The SDK is set to overlay mode with a black background at zero opacity, no vibration
            // and no sound.
            builder.setDisplayMode(builder.displayModes.overlay);
            builder.setBackgroundColor("#000000");
            builder.setOpacity("0.0");
            builder.setSeparator(". ");
            builder.setVibration("N");
            builder.setSound("N");

            // The live environment is selected, and the echoss merchant id from showPartnerDetail
            // or the bundle identifies the merchant.
            builder.init(context, builder.environments.live,
                    "YOUR_ECHOSS_API_KEY",
                    "U0001",
                    "ckit",
                    echossMerchantID,
                    "",
                    null, new EchossSdk.Callback() {
                        @Override
                        public void onUrlReady(String url) {
                            Log.d("echoss", "");
                            // The WebView is kept in a field so that onClose and onError can
                            // detach it and re-attach it later.
                            echossWebView = new WebView(context);
                            echossWebView.setWebViewClient(new EchossWebViewClient(PurchaseAmountActivity.this));
                            echossWebView.setBackgroundColor(Color.TRANSPARENT);
                            // Remote WebView debugging is turned on only when the installed app
                            // carries the debuggable flag.
                            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                            echossWebView.getSettings().setJavaScriptEnabled(true);

                            // The layout passed in must be a RelativeLayout; showPartnerLoading
                            // passes the dialog's echoss_overlay view and the WebView fills it.
                            RelativeLayout.LayoutParams paramsWeb = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);

                            ((RelativeLayout) layout).addView(echossWebView, paramsWeb);

                            echossWebView.loadUrl(url);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // SDK init errors are logged with their code and message; the stamp
                            // dialog stays open.
                            Logger.logInfo("echoss", "[" + code + "] " + msg);
                        }
                    });
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Replaces the key listener on a box so that DEL clears it and moves focus to the previous
     * box.
     */
    private void bindBackspaceNav(EditText e, EditText prevPin) {
        e.setOnKeyListener((v, keyCode, event) -> onPinDelete(e, prevPin, v, keyCode, event));


    }

    /**
     * Re-attaches the keyboard controller to pin4 on every focus change.
     */
    private void onPin4Focus(RelativeLayout pincode_relative, View v, boolean hasFocus) {
        showKeyboardHelper(pincode_relative, pin4);
    }


    /**
     * Shows the LinkPoint dollar value and a second figure 150 times larger. Example: 2.5 gives
     * "2.50" and " = 375.00" plus the linkpoints label, and linkPointValue becomes "375.00". This
     * overwrites what updateLinkPointText set.
     */
    private void updateLinkPointDisplay(Double linkPointsValue) {
        this.linkPointsValue.setText(String.valueOf(formatDecimal(linkPointsValue)));
        totalLinkPointsText.setText(" = " + formatDecimal(linkPointsValue * 150) + "  " + getResources().getString(R.string.linkpoints));
        linkPointValue = String.valueOf(formatDecimal(linkPointsValue * 150));
    }


    /**
     * Handles the "yes" button of the cancel confirmation. Source "2" notifies the merchant-flow
     * listener, posts the cancel event and opens the home screen without finishing. Sources "3"
     * and "1" notify their listener, post the event and finish, and "1" also opens home. Any other
     * source just finishes.
     */
    private void onCancelConfirm(String source, View v) {

        if (scanErrorDialog != null && scanErrorDialog.isShowing()) {
            scanErrorDialog.dismiss();
        }
        if (source.equalsIgnoreCase("2")) {
            if (NotifyModel.getInstance().getMerchantFlowListener() != null) {
                NotifyModel.getInstance().getMerchantFlowListener().onToggle(true);
            }
            NotifyModel.getInstance().getListener().onEvent(this.context.getResources().getString(R.string.cancel_echoss), R.color.error_msg, null);
            AppUtils.openHeroHome(this.context);
        } else {
            if (source.equalsIgnoreCase("3")) {

                if (NotifyModel.getInstance().getMDealDetailListener() != null) {
                    NotifyModel.getInstance().getMDealDetailListener().onToggle(true);
                }
                NotifyModel.getInstance().getListener().onEvent(this.context.getResources().getString(R.string.cancel_echoss), R.color.error_msg, null);

            } else if (source.equalsIgnoreCase("1")) {
                if (NotifyModel.getInstance().getMerchantFlowListener() != null) {
                    NotifyModel.getInstance().getMerchantFlowListener().onToggle(true);
                }
                NotifyModel.getInstance().getListener().onEvent(this.context.getResources().getString(R.string.cancel_echoss), R.color.error_msg, null);
                AppUtils.openHeroHome(this.context);
            }
            finish();
        }
    }

    /**
     * Moves the pager to the first voucher whose isSelected is 1. With no selected voucher the
     * current page is left as it is.
     */
    private void scrollToSelectedVoucher(List<VoucherDetailModel> vouchers) {
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getIsSelected() == 1) {
                voucherPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Configures the pager and posts refreshVouchers 50 ms later, so the page selection and totals
     * run on a later main-thread pass after the new adapter is set.
     */
    private void setupVoucherPager(List<VoucherDetailModel> vouchers, EbDataModel ebData) {
        voucherPager.setClipToPadding(false);
        // With clipToPadding off, the 250-pixel right padding lets part of the next voucher card
        // show beside the current one.
        voucherPager.setPadding(0, 0, 250, 0);
        voucherPager.setPageMargin(15);
        voucherPager.setOnItemClickListener(this);
        // The offscreen limit of size minus one keeps every voucher page built; a null or empty
        // list passes 0.
        voucherPager.setOffscreenPageLimit(vouchers != null && vouchers.size() > 0 ? vouchers.size() - 1 : 0);


        setupVoucherAdapter(vouchers);
        Handler handler = new Handler();
        handler.postDelayed(() -> refreshVouchers(vouchers, ebData), 50);
    }

    /**
     * Consumes every key-up event and opens the cancel confirmation when that key is back.
     * Key-down events return false and reach normal handling.
     */
    private boolean onDialogBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showCancelDialog(source);

            }
            return true;
        } else {
            return false; // pass on to be processed as normal
        }
    }

    /**
     * On DEL, clears the box if it holds a character and focuses the previous box. It returns
     * false, so the key event is still processed normally. The listener does not check the action,
     * so it runs on key-down and key-up; the second run finds the box empty and only repeats the
     * focus move.
     */
    private static boolean onPinDelete(EditText e, EditText prevPin, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (e.getText().length() != 0) {
                e.setText("");
            }
            prevPin.requestFocus();
        }
        return false;
    }

    /**
     * Same back-key handling as onDialogBack, but with the source captured when the stamp dialog
     * was built.
     */
    private boolean onStampDialogKey(String source, DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                showCancelDialog(source);
            }
            return true;
        } else {
            return false; // pass on to be processed as normal
        }
    }

    /**
     * Formats to exactly two decimals with at least one integer digit and no grouping, truncating
     * toward zero. Examples: 10.999 gives "10.99", 0.5 gives "0.50", -1.239 gives "-1.23". Symbols
     * come from the default locale.
     */
    private static String formatDecimal(Double value) {
        DecimalFormat f = new DecimalFormat("##0.00");
        f.setRoundingMode(RoundingMode.DOWN);
        return f.format(value);
    }

    /**
     * Called by the pin dialog's cross: it hides the keyboard on the first call and then shows the
     * cancel confirmation.
     */
    private void focusFirstPin(View v) {
        openKeyboardFor(pin1);
    }

    /**
     * The confirmation is shown on every call, whether or not the keyboard was hidden.
     */
    private void openKeyboardFor(EditText pin) {
        // Only hide the keyboard the first time the pin dialog is cancelled
        if (focusGuard == 0) {
            focusGuard++;
            ValidationUtils.hideKeyboard(context, pin);
        }
        showCancelDialog(source);
    }

    /**
     * Re-attaches the keyboard controller to pin3 on every focus change.
     */
    private void onPin3Focus(RelativeLayout pincode_relative, View v, boolean hasFocus) {
        showKeyboardHelper(pincode_relative, pin3);
    }

    /**
     * Fills the LinkPoint header from the transaction data: the dollar text from payableAmtWithLp,
     * and the total text and linkPointValue from redeemableLpAmount, each truncated by
     * formatDecimal. A value that cannot be parsed throws to the caller.
     */
    private void updateLinkPointText(EbDataModel ebData) {

        this.linkPointsValue.setText(formatDecimal(Double.parseDouble(ebData.getTxnData().getPayableAmtWithLp())));
        totalLinkPointsText.setText(" = " + formatDecimal(Double.parseDouble(ebData.getTxnData().getRedeemableLpAmount())) + " " + getResources().getString(R.string.linkpoints));
        linkPointValue = formatDecimal(Double.parseDouble(ebData.getTxnData().getRedeemableLpAmount()));

    }

    /**
     * Sends the purchase-amount screen view event with the partner's id, title and category; any
     * exception is logged.
     */
    private void logMerchantView(FeaturePartnerDetailModel partnerDetail) {

        try {

            PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(context);
            purchaseFlowTracker.trackMerchantPurchaseAmountScreen("Merchant Purchase amt screen", partnerDetail.getId(), partnerDetail.getTitle(), partnerDetail.getCategoryName());

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Replaces voucherAdapter, which findSelectedVoucherIndex reads. The adapter receives the
     * current deal switch state and the amount typed in the input.
     */
    private void setupVoucherAdapter(List<VoucherDetailModel> vouchers) {
        // Throws NumberFormatException when the input is empty or not a number, so the pager is
        // not rebuilt in that case.
        double purchaseAmount = Double.parseDouble(amountInput.getText().toString());
        voucherAdapter = new VoucherPagerAdapter(this, this.context, vouchers, applyDealOn, purchaseAmount);
        voucherPager.setAdapter(voucherAdapter);
    }

    /**
     * Runs after the 50 ms delay: the pager moves to the selected voucher, then totals are
     * recomputed.
     */
    private void refreshVouchers(List<VoucherDetailModel> vouchers, EbDataModel ebData) {
        scrollToSelectedVoucher(vouchers);
        updateTotals(ebData);
    }

    /**
     * Re-attaches the keyboard controller to pin2 on every focus change.
     */
    private void onPin2Focus(RelativeLayout pincode_relative, View v, boolean hasFocus) {
        showKeyboardHelper(pincode_relative, pin2);
    }

    // Recomputes the deal discount, LinkPoint redemption and total shown in the summary.
    private void updateTotals(EbDataModel ebData) {


        // Everything runs inside one try, so a parse failure stops partway, leaving some rows
        // updated and others unchanged. Worked example: amount 100, deal type "5" at 10% with a
        // cap of 8, deal applied, totalLp 50. The discount is min(10, 8) = 8, the total drops to
        // 92, LinkPoints take min(50, 92) = 50, and the rows show "-$8.00", "-$50.00" and
        // "$42.00".
        try {

            // The amount comes from the server's transaction data, not from the input field.
            double amountEntered = Double.parseDouble(ebData.getTxnData().getPurchaseAmt());
            dealDiscount = 0;
            purchaseTotal = amountEntered;
            linkPointDiscount = 0;

            // With no vouchers the summary is shown without a deal row.
            if (ebData.getVouchers().size() == 0) {
                summaryLayout.setVisibility(View.VISIBLE);
                applyDealValue.setVisibility(View.GONE);
                applyDealText.setVisibility(View.GONE);
            } else {

                // The index comes from the adapter's list but is used on ebData's list, so both
                // lists are expected to share order.
                if (findSelectedVoucherIndex() != -1) {
                    dealType = ebData.getVouchers().get(findSelectedVoucherIndex()).getDealType();

                    // Deal type "5" takes a percentage of the amount, capped by the maximum
                    // discount, and only when the deal switch is on.
                    if (ValidationUtils.isPresent(dealType) && dealType.equalsIgnoreCase("5")) {
                        if (applyDealOn) {

                            if (findSelectedVoucherIndex() != -1) {
                                dealDiscount = calcPercentDiscount(amountEntered, Double.parseDouble(ebData.getVouchers().get(findSelectedVoucherIndex()).getPercentageDisc()),
                                        Double.parseDouble(ebData.getVouchers().get(findSelectedVoucherIndex()).getMaxDiscountAmount()));
                                applyDealValue.setText(("-$" + formatDecimal(dealDiscount)));
                            }
                        }
                    }
                    // Deal type "4" is a fixed dollar discount capped at the purchase amount.
                    // Example: a 30 discount on a 20 purchase gives 20.
                    if (ValidationUtils.isPresent(dealType) && dealType.equalsIgnoreCase("4")) {
                        if (applyDealOn) {

                            if (findSelectedVoucherIndex() != -1) {
                                dealDiscount = minOf(amountEntered, Double.parseDouble(ebData.getVouchers().get(findSelectedVoucherIndex()).getDollarDisc()));
                                applyDealValue.setText(("-$" + formatDecimal(dealDiscount)));
                            }
                        }
                    }
                    // The discount is truncated to two decimals before it is subtracted, so the
                    // total matches the displayed "-$" figure.
                    String DOD = formatDecimal(dealDiscount);
                    if ((Double.parseDouble(DOD) >= 0) && dealApplied) {
                        purchaseTotal = purchaseTotal - (Double.parseDouble(DOD));
                        applyDealValue.setVisibility(View.VISIBLE);
                        applyDealText.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With vouchers but none selected, the LinkPoint row shows payableAmtWithLp
                    // unless that value is exactly "0". Later lines rewrite these texts again.
                    purchaseAmountValue.setText(("$" + formatDecimal(amountEntered)));
                    if ((findSelectedVoucherIndex() == -1) && !ebData.getTxnData().getPayableAmtWithLp().equalsIgnoreCase("0")) {

                        linkPtRedemptionValue.setVisibility(View.VISIBLE);
                        linkPtRedemptionText.setVisibility(View.VISIBLE);
                        String LIN = formatDecimal(Double.parseDouble(ebData.getTxnData().getPayableAmtWithLp()));
                        linkPtRedemptionValue.setText(("-$" + LIN));
                        totalValue.setText(("$" + formatDecimal(purchaseTotal)));
                    } else {
                        linkPtRedemptionValue.setVisibility(View.GONE);
                        linkPtRedemptionText.setVisibility(View.GONE);
                    }
                }
            }

            // Redemption needs a positive LinkPoint balance and both LinkPoint flags. It is capped
            // at the total left after the deal, so it cannot push the total below zero.
            if (Double.parseDouble(ebData.getTxnData().getTotalLp()) > 0 && linkPointApplied && linkPointApplicable) {

                double linkPointDiscount;
                // Example: a balance of 120 on a remaining total of 92 redeems 92 and leaves 0.
                if (Double.parseDouble(ebData.getTxnData().getTotalLp()) > purchaseTotal) {
                    linkPointDiscount = purchaseTotal;
                } else {
                    linkPointDiscount = Double.parseDouble(ebData.getTxnData().getTotalLp());
                }
                this.linkPointDiscount = linkPointDiscount;
                updateLinkPointDisplay(linkPointDiscount);
            }
            // This uses the field, which is 0 unless the branch above set it, so the total is
            // unchanged when LinkPoints are off.
            purchaseTotal -= linkPointDiscount;
            Logger.logInfo("Total Val ", purchaseTotal + "");
            purchaseAmountValue.setText(("$" + formatDecimal(amountEntered)));
            totalValue.setText(("$" + formatDecimal(purchaseTotal)));
            // When LinkPoints are applied, the row is shown even for a zero redemption, as
            // "-$0.00".
            if (!linkPointApplied) {
                linkPtRedemptionValue.setVisibility(View.GONE);
                linkPtRedemptionText.setVisibility(View.GONE);
            } else {
                linkPtRedemptionValue.setVisibility(View.VISIBLE);
                linkPtRedemptionText.setVisibility(View.VISIBLE);
                String totalLP = formatDecimal(linkPointDiscount);
                linkPtRedemptionValue.setText(("-$" + totalLP));
            }
        } catch (Exception e) {

            Logger.logWarning(TAG, e.getMessage());
        }


    }

    /**
     * Wires the back, switch, pay, input and edit listeners. canEditAmount is stored in isReady,
     * so switch callbacks during the edit path skip analytics.
     */
    private void bindListeners(boolean canEditAmount) {

        findViewById(R.id.iv_back).setOnClickListener(this);
        this.isReady = canEditAmount;
        linkPointSwitch.setOnCheckedChangeListener(this);
        applyDealSwitch.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        amountInput.setOnKeyListener(this);
        amountInput.setOnEditorActionListener(this);
        // setChecked(true) calls onCheckedChanged only when a switch was off. That runs
        // setApplyDealOn and setLinkPointOn and their totals recomputation, and logging there
        // follows the isReady value set just above.
        applyDealSwitch.setChecked(true);
        linkPointSwitch.setChecked(true);
        editButton.setOnClickListener(this);

    }

    private void onPin1Focus(RelativeLayout pincode_relative, View v, boolean hasFocus) {
        showKeyboardHelper(pincode_relative, pin1);
    }


    /**
     * true unlocks the amount and hides the edit button, the deal row and the summary. false locks
     * it and shows them. The text colour is black in both cases.
     */
    private void setAmountEditable(boolean editable) {
        this.amountInput.setEnabled(editable);
        this.amountInput.setTextColor(ValidationUtils.getColorCompat(this.context, R.color.black));
        this.editButton.setVisibility(editable ? View.GONE : View.VISIBLE);
        this.applyDealsLayout.setVisibility(editable ? View.GONE : View.VISIBLE);
        this.summaryLayout.setVisibility(editable ? View.GONE : View.VISIBLE);
    }


    /**
     * Builds a new cancel confirmation each call and stores it in scanErrorDialog. "Yes" goes to
     * onCancelConfirm with the given source, and "bring me back" only dismisses. Touches outside
     * do not close it.
     */
    private void showCancelDialog(String source) {


        try {
            scanErrorDialog = new Dialog(this);
            if (!scanErrorDialog.isShowing()) {
                scanErrorDialog.setContentView(R.layout.dialog_unable_scan_qr_code);
            }
            Button btn_dismiss = scanErrorDialog.findViewById(R.id.btn_dismiss);
            Button btn_tryAgain = scanErrorDialog.findViewById(R.id.btn_try_again);
            TextView msg = scanErrorDialog.findViewById(R.id.messageTextDown);
            msg.setText(getResources().getString(R.string.cancel_transaction));
            btn_dismiss.setText(getResources().getString(R.string.yes_text));
            btn_tryAgain.setText(getResources().getString(R.string.bring_me_back));
            msg.setTypeface(AppUtils.loadTypeface(this, "R3"));
            btn_dismiss.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
            btn_tryAgain.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
            btn_tryAgain.setOnClickListener(v -> {

                dismissScanDialog(v);

            });

            btn_dismiss.setOnClickListener(v -> {
                onCancelConfirm(source, v);
            });

            scanErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = scanErrorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scanErrorDialog.setTitle(null);
            // Outside touches are disabled, so the user must pick one of the two buttons.
            scanErrorDialog.setCanceledOnTouchOutside(false);

            scanErrorDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
            scanErrorDialog.show();
        } catch (Exception e) {

            if (scanErrorDialog != null && scanErrorDialog.isShowing()) {
                scanErrorDialog.dismiss();
            }

            Logger.logWarning(TAG, e.getMessage());
        }
    }


    /**
     * Sets both LinkPoint flags and the bottom panel, divider and LinkPoint rows together.
     * hidePartnerLoading passes true and onPartnerBack passes false.
     */
    private void setPaymentPanelVisible(boolean visible) {
        linkPointApplied = visible;
        linkPointApplicable = visible;
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        linkPtRedemptionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        linkPtRedemptionValue.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs the LinkPoint switch with an on or off action name plus the partner id and merchant
     * name; any exception is logged.
     */
    private void logLinkPointToggle(boolean isChecked) {

        try {
            if (isChecked) {
                new PurchaseFlowTracker(context).trackLinkPointToggle(
                        "Linkpoint toggle",
                        "switched_linkpoint_toggle_on",
                        partnerMerchantId,
                        merchantName);
            } else {
                new PurchaseFlowTracker(context).trackLinkPointToggle(
                        "Linkpoint toggle",
                        "switched_linkpoint_toggle_off",
                        partnerMerchantId,
                        merchantName);
            }

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Logs the deal switch with an on or off action name, the state as "true" or "false", and the
     * merchant.
     */
    private void logApplyDealToggle(boolean isChecked) {


        try {
            if (isChecked) {
                new PurchaseFlowTracker(context).trackDealToggle(
                        "Apply deal toggle",
                        "switched_deal_toggle_on",
                        isChecked ? "true" : "false",
                        partnerMerchantId,
                        merchantName);
            } else {
                new PurchaseFlowTracker(context).trackDealToggle(
                        "Apply deal toggle",
                        "switched_deal_toggle_off",
                        isChecked ? "true" : "false",
                        partnerMerchantId,
                        merchantName);
            }

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Syncs the switch with the flag. setChecked with the current state does not fire the listener
     * again. It recolours the LinkPoint texts and icon as active or inactive, then recomputes
     * totals.
     */
    private void setLinkPointOn(boolean b) {
        this.linkPointApplied = b;
        linkPointSwitch.setChecked(b);
        linkPtRedemptionText.setVisibility(b ? View.VISIBLE : View.GONE);
        linkPtRedemptionValue.setVisibility(b ? View.VISIBLE : View.GONE);
        linkPointsValue.setTextColor(b ? this.context.getResources().getColorStateList(R.color.active_indicator) : this.context.getResources().getColorStateList(R.color.navigation_bar_user_benefit));
        dollarLinkPoints.setTextColor(b ? this.context.getResources().getColorStateList(R.color.active_indicator) : this.context.getResources().getColorStateList(R.color.navigation_bar_user_benefit));
        totalLinkPointsText.setTextColor(this.context.getResources().getColorStateList(R.color.navigation_bar_user_benefit));
        linkPointImage.setImageDrawable(b ? this.context.getDrawable(R.drawable.lp_orange) : this.context.getDrawable(R.drawable.lp_gray));
        // Needs ebData. Before showEbData it is null, and updateTotals logs the resulting
        // exception.
        updateTotals(ebData);
    }

    /**
     * Sets both applyDealOn and dealApplied, so turning the switch on also marks the deal as
     * applied for the totals and the payment flags.
     */
    private void setApplyDealOn(boolean b) {
        this.applyDealOn = b;
        dealApplied = b;
        applyDealSwitch.setChecked(b);
        applyDealText.setVisibility(b ? View.VISIBLE : View.GONE);
        applyDealValue.setVisibility(b ? View.VISIBLE : View.GONE);
        updateTotals(ebData);
    }

    /**
     * Percentage discount capped at the maximum. Example: 250 at 10% gives 25, and a cap of 20
     * returns 20.
     */
    public double calcPercentDiscount(Double purchaseAmnt, double percentageDisc, double maxDiscntAmnt) {

        double discPercAmnt = (purchaseAmnt / 100) * percentageDisc;
        if (discPercAmnt > maxDiscntAmnt)
            return maxDiscntAmnt;
        else
            return discPercAmnt;
    }

    /**
     * Returns the smaller of the two; when they are equal it returns the discount, which has the
     * same value.
     */
    public double minOf(Double purchaseAmnt, Double dollarDiscAmnt) {

        if (dollarDiscAmnt > purchaseAmnt)
            return purchaseAmnt;
        else
            return dollarDiscAmnt;
    }

    /**
     * Requests partner details with the stored user id, or "" if none, plus the merchant id,
     * source and QR code. It is used at start-up and after the edit button.
     */
    private void requestLinkPointBalance() {

        presenter.fetchPartnerDescription(Prefs.getString("prefs_user_id", ""), merchantId, source, qrCode);
    }

    /**
     * Binds every view of the screen, puts focus on the amount input with the soft keyboard forced
     * open, limits the input, and wires listeners. It must run after setContentView and after
     * context is set, because applyTypefaces reads context.
     */
    private void initViews() {

        // The overlay is attached to the root layout; showButtonState toggles its visibility.
        this.loadingOverlay = new LoadingOverlay2((RelativeLayout) findViewById(R.id.rel_root), this);

        dp10HelperView = findViewById(R.id.dp10_helper_view);
        headerLayout = findViewById(R.id.RlHeadertop);
        errorHelperView = findViewById(R.id.error_helper_view);
        errorLinkPointLayout = findViewById(R.id.error_lp);

        voucherPager = findViewById(R.id.view_pager);
        dividerFrame = findViewById(R.id.Divider_framell);
        contentLayout = findViewById(R.id.layout);
        coordinatorLayout = findViewById(R.id.coordinator);

        imageLayout = findViewById(R.id.layout_img_view);
        logoImage = findViewById(R.id.iv_logo);
        amountInput = findViewById(R.id.tv_dollar_val);
        helpIcon = findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
        amountInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the soft keyboard at once so the user can type the amount.
            imm.toggleSoftInputFromWindow(amountInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
        amountLayout = findViewById(R.id.rl_amt);
        dividerView = findViewById(R.id.divider_view);
        amountInput.setOnTouchListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        // Two filters apply: the DecimalInputFilter and a standard maximum length of 8 characters.
        amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2, Double.POSITIVE_INFINITY), new InputFilter.LengthFilter(8)});

        titleText = findViewById(R.id.tv_title);
        dollarText = findViewById(R.id.tv_dollar);
        purchaseAmountText = findViewById(R.id.tv_purchase_amount);
        editButton = findViewById(R.id.tv_edit);
        frameLayout = findViewById(R.id.frame_layout);
        applyDealsLayout = findViewById(R.id.RLApplyDeals);
        applyDealHint = findViewById(R.id.tv_apply_deal1);
        applyDealSwitch = findViewById(R.id.switch_apply_deal);
        linkPointsValue = findViewById(R.id.link_pts_val);
        dollarLinkPoints = findViewById(R.id.dollar_link_pts);
        userLinkPoints = findViewById(R.id.tv_user_link_pts);
        bottomLayout = findViewById(R.id.BottomRl);
        errorMessage = findViewById(R.id.tv_error_msg);
        totalLinkPointsText = findViewById(R.id.tv_total_link_point_enable);
        linkPointSwitch = findViewById(R.id.toggle);
        payButton = findViewById(R.id.btn_pay);
        linkPointImage = findViewById(R.id.LpImg);

        summaryLayout = findViewById(R.id.Rl_summary);
        summaryText = findViewById(R.id.tv_summary);
        purchaseAmtText = findViewById(R.id.tv_purchase_amt);
        purchaseAmountValue = findViewById(R.id.tv_purchase_amt_val);
        applyDealText = findViewById(R.id.tv_apply_deal);
        applyDealValue = findViewById(R.id.tv_apply_deal_val);
        linkPtRedemptionText = findViewById(R.id.tv_link_pt_redemption);
        linkPtRedemptionValue = findViewById(R.id.tv_link_pt_redemption_val);
        totalText = findViewById(R.id.tv_total);
        totalValue = findViewById(R.id.tv_total_val);
        // Typefaces are loaded through context, so this needs the context that onCreate sets.
        applyTypefaces();
        bindListeners(true);
    }

    /**
     * Loads a named typeface for each text view on the main screen.
     */
    private void applyTypefaces() {

        editButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        dollarText.setTypeface(AppUtils.loadTypeface(context, "L2"));
        amountInput.setTypeface(AppUtils.loadTypeface(context, "L2"));
        titleText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        purchaseAmountText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
        userLinkPoints.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));

        linkPointsValue.setTypeface(AppUtils.loadTypeface(context, "L2"));
        applyDealHint.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
        summaryText.setTypeface(AppUtils.loadTypeface(context, "Lato_Light"));
        purchaseAmtText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        applyDealText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        linkPtRedemptionText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        purchaseAmountValue.setTypeface(AppUtils.loadTypeface(context, "L1"));
        applyDealValue.setTypeface(AppUtils.loadTypeface(context, "L1"));
        linkPtRedemptionValue.setTypeface(AppUtils.loadTypeface(context, "L1"));
        payButton.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        totalText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        totalValue.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

    }

    /**
     * Empties the four summary values when the amount is edited, so neither the screen nor the
     * stamp dialog, which copies non-empty values, shows figures for the old amount.
     */
    private void clearAmountTexts() {
        if (ValidationUtils.isPresent(purchaseAmountValue.getText().toString())) {
            purchaseAmountValue.setText("");
        }
        if (ValidationUtils.isPresent(linkPtRedemptionValue.getText().toString())) {
            linkPtRedemptionValue.setText("");
        }
        if (ValidationUtils.isPresent(applyDealValue.getText().toString())) {
            applyDealValue.setText("");
        }
        if (ValidationUtils.isPresent(totalValue.getText().toString())) {
            totalValue.setText("");
        }
    }

    /**
     * Rebuilds the pager from the stored voucher list and transaction data; called after the deal
     * switch changes.
     */
    private void reloadVouchers() {
        setupVoucherPager(vouchers, ebData);
    }

    /**
     * Returns the position of the first voucher in the adapter's list with isSelected 1, or -1
     * when none is selected. voucherAdapter must already exist.
     */
    private int findSelectedVoucherIndex() {

        for (int i = 0; i < voucherAdapter.getVouchers().size(); i++) {
            if (voucherAdapter.getVouchers().get(i).getIsSelected() == 1) {
                return i;
            }
        }
        return -1;

    }

    /**
     * This resets the first-cancel guard and closes the pin dialog after
     * AppConstants.DIALOG_DELAY milliseconds, letting the keyboard toggle finish first.
     */
    private void scheduleDismissPincode() {
        // Resetting the guard first means the next pin dialog cancel hides the keyboard again.
        try {
            focusGuard = 0;
            Handler handler = new Handler();
            // The delay is posted on the current thread's looper; dismissPincodeDialog does
            // nothing if the dialog is already closed.
            handler.postDelayed(() -> dismissPincodeDialog(), AppConstants.DIALOG_DELAY.intValue());

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Closes the pin dialog only when it exists and is showing.
     */
    private void dismissPincodeDialog() {
        if (pincodeDialog != null && pincodeDialog.isShowing()) {
            pincodeDialog.dismiss();
        }
    }

    /**
     * Logs the user purchase screen with the deal switch state; showEbData posts this 100 ms after
     * loading.
     */
    private void logUserPurchaseScreen() {
        new PurchaseFlowTracker(context).trackUserPurchaseScreen(
                "User purchase screen",
                dealToggleOn ? "true" : "false",
                partnerMerchantId,
                merchantName);
    }

    /**
     * Shows the progress dialog from the base activity.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * Snackbar actions: a retry shows loading, closes the network snackbar and asks the service
     * layer to refresh its token, and "no_network" only closes the snackbar. tabIndex is not used.
     */
    @Override
    public void OnItemCLick(int tabIndex, String clickType) {

        switch (clickType) {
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

    }

    @Override
    public void showThanksDialog() {

    }

    @Override
    public void selectRewardsTab() {

    }

    /**
     * Hides the progress dialog from the base activity.
     */
    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Called when a stamp is detected: the logo is swapped for the loading GIF, the AppState flags
     * are set opposite to the pin dialog's values, and the deal redemption event is logged. The
     * GIF fields are set only by buildStampDialog, and any exception is logged.
     */
    @Override
    public void onBeforeStamp() {
        try {
            echossLogo.setVisibility(View.INVISIBLE);
            gifLayout.setVisibility(View.VISIBLE);
            loadingGif.setVisibility(View.VISIBLE);
            AppState.getInstance().setFilterSearch(false);
            AppState.getInstance().setFilterApplied(true);
            new PurchaseFlowTracker(context).trackDealChopReceived("chop received",
                    "chopped_to_redeem_deal",
                    dealApplied ? dealId : "",
                    AppUtils.trimWhitespace(partnerDetail.getTitle().trim()),
                    dealApplied ? AppUtils.trimWhitespace(offerTitle.trim()) : "",
                    new String[]{"use now"},
                    "deal");
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Removes the stamp WebView from its parent, which must be a RelativeLayout; onError can
     * attach it again.
     */
    @Override
    public void onClose() {

        RelativeLayout parent = (RelativeLayout) echossWebView.getParent();

        parent.removeView(echossWebView);
    }

    @Override
    public void onResult(int requestCode, String promoId) {

    }

    /**
     * Rebuilds the adapter from the list it receives, moves to the selected voucher, and
     * recomputes totals from the stored ebData. The selection comes from the isSelected flags in
     * the list.
     */
    @Override
    public void onVouchers(int selectedVouncher, List<VoucherDetailModel> vouchers, boolean dealApplied) {

        voucherAdapter.refreshItems();
        setupVoucherAdapter(vouchers);
        scrollToSelectedVoucher(vouchers);
        updateTotals(ebData);

    }

    /**
     * Moves focus one box back based on the tag set in showPincodeDialog; for pin1 nothing
     * happens.
     */
    @Override
    public void onEditText(EditText editText) {
        String editTextName = editText.getTag().toString();
        if (editTextName.equalsIgnoreCase("mPin2")) {
            pin1.requestFocus();
        } else if (editTextName.equalsIgnoreCase("mPin3")) {
            pin2.requestFocus();
        } else if (editTextName.equalsIgnoreCase("mPin4")) {
            pin3.requestFocus();

        }

    }

    /**
     * On show, the request is stored in the inherited appState field and the overlay is made
     * visible. On hide, the overlay is hidden if it exists.
     */
    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean show) {

        if (show) {
            appState = request;
            this.loadingOverlay.root.setVisibility(View.VISIBLE);
        } else {

            if (this.loadingOverlay == null) return;

            this.loadingOverlay.root.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the earn/burn response. Deal eligibility "1" or "0" sets dealApplied and the deal
     * views, and other values leave them alone. LinkPoint eligibility then sets the bottom panel,
     * so it decides bottomLayout's final visibility. The response is stored before the pager is
     * built, the amount is locked, and any exception skips the remaining steps.
     */
    @Override
    public void showEbData(EbDataModel ebData) {

        try {
            this.isReady = true;
            // Eligible deals show the content, pager and divider and hide the LinkPoint panel
            // until the LinkPoint switch below runs.
            if (ebData.getEligibleForDeal().equals("1")) {
                contentLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                voucherPager.setVisibility(View.VISIBLE);
                dividerFrame.setVisibility(View.VISIBLE);
                dp10HelperView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

                dealApplied = true;
            } else if (ebData.getEligibleForDeal().equals("0")) {
                contentLayout.setVisibility(View.GONE);
                voucherPager.setVisibility(View.GONE);
                dealApplied = false;
            }


            // "1" shows LinkPoints, "0" shows the LinkPoint error and hides the panel, and "2"
            // hides the panel with the header kept. Values outside these three change nothing.
            switch (ebData.getEligibleForLp()) {
                case "1":
                    headerLayout.setVisibility(View.VISIBLE);
                    // Posted so that it reads dealApplied after this method has finished.
                    new Handler().postDelayed(() -> toggleDividerVisibility(), 50);
                    errorHelperView.setVisibility(View.GONE);
                    errorLinkPointLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    linkPointApplied = true;
                    break;
                case "0":
                    dividerFrame.setVisibility(View.GONE);
                    errorLinkPointLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    linkPointApplied = false;
                    new Handler().postDelayed(() -> toggleHeaderVisibility(), 50);
                    break;
                case "2":
                    headerLayout.setVisibility(View.VISIBLE);
                    dividerFrame.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    errorHelperView.setVisibility(View.VISIBLE);
                    errorLinkPointLayout.setVisibility(View.GONE);
                    linkPointApplied = false;

                    break;
            }
            // Stored before setupVoucherPager because later switch and voucher callbacks compute
            // totals from the field.
            this.ebData = ebData;
            // Locks the amount and shows the edit button, deal row and summary.
            setAmountEditable(false);
            updateLinkPointText(this.ebData);
            vouchers = ebData.getVouchers();
            setupVoucherPager(vouchers, this.ebData);
            Handler handler = new Handler();
            // Posted 100 ms later, after the totals and switch state are in place.
            handler.postDelayed(() -> logUserPurchaseScreen(), 100);

        } catch (Exception e) {

            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Stores the partner and reads its title, id, outlet count, echoss merchant id, logo and
     * transaction id. The echoss id overwrites any id from the bundle and decides between the
     * stamp and pin paths in showPartnerLoading. Any exception skips the remaining lines.
     */
    @Override
    public void showPartnerDetail(FeaturePartnerDetailModel partnerDetail) {

        try {
            this.partnerDetail = partnerDetail;
            amountLayout.setVisibility(View.VISIBLE);
            merchantName = partnerDetail.getTitle();
            titleText.setText(partnerDetail.getTitle());
            partnerMerchantId = partnerDetail.getId();
            merchantCount = partnerDetail.getOutlets().size() + "";

            // A missing echoss data object throws here, so the logo, filters and analytics below
            // are skipped.
            echossMerchantId = partnerDetail.getEchossData().getEchossMerchantId();

            AppUtils.loadImageSimple(context, partnerDetail.getMerchantLogoURL(), logoImage);
            merchantCode = partnerDetail.getTransactionId();

            // The same filters as in initViews are applied again, and the cursor is moved to the
            // end of any existing text.
            amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2, Double.POSITIVE_INFINITY), new InputFilter.LengthFilter(8)});
            amountInput.setSelection(amountInput.getText().toString().length());
            partnerId = partnerDetail.getIsClsMerchant();
            // Entry analytics fire for source "1" or "2" only until the user edits the amount,
            // because the edit button sets both flags.
            if (source.equalsIgnoreCase("1") && !amountEdited) {
                PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(context);
                purchaseFlowTracker.trackEnteredMerchantIdSuccess("Merchant ID entered successfully", partnerDetail.getId(), partnerDetail.getTitle());
            }

            if (source.equalsIgnoreCase("2") && !editedAfterQr) {

                PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(context);
                purchaseFlowTracker.trackQRCodeFailureAndSuccessView("QR Code success", "scanned_qr_code", "scan_qr", null, partnerDetail.getId(), partnerDetail.getTitle(), partnerDetail.getCategoryName());
            }
            logMerchantView(partnerDetail);

        } catch (Exception e) {

            Logger.logWarning(TAG, e.getMessage());
        }
    }

    @Override
    public void onEvent(String message, int redeemType, Object paymentModel) {

    }

    /**
     * Routes presenter errors by request type and error code. A blank error code logs the message
     * and shows a generic error. Codes are compared as given, and types not listed in the switch
     * do nothing.
     */
    @Override
    public void showPartnerAction(String message, AppConstants.ApiRequest requestType, String errorCode) {
        try {


            // Cancelled and expired codes open the transaction-cancel dialog with matching texts
            // and the current source.
            if (ValidationUtils.isPresent(errorCode)) {

                switch (requestType) {
                    case GET_EB_DATA:
                        if (errorCode.equalsIgnoreCase("payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.too_many_transaction), "transaction_cancel", this, source);

                        } else if (errorCode.equalsIgnoreCase("payment_transaction_expired")) {
                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_expire), this.context.getResources().getString(R.string.transaction_timeout), "transaction_expire", this, source);

                        } else {
                            DialogHelper.showErrorDialog(this.context, "something_went_wrong");
                        }

                        break;
                    case PAYMENT_CONFIRMATION:
                        if (errorCode.equalsIgnoreCase("payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.too_many_transaction), "transaction_cancel", this, source);

                        } else if (errorCode.equalsIgnoreCase("payment_transaction_expired")) {
                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_expire), this.context.getResources().getString(R.string.transaction_timeout), "transaction_expire", this, source);

                        } else {
                            DialogHelper.showErrorDialog(this.context, "something_went_wrong");
                        }

                        break;
                    // Payment errors come from the pin or stamp submission.
                    case PAYMENT:
                        // Code "4001" keeps the pin dialog open and shows the message with the
                        // boxes cleared.
                        if (errorCode.equalsIgnoreCase("4001")) {
                            showPinError(message);
                        } else if (errorCode.equalsIgnoreCase("payment_transaction_cancled")) {

                            // The keyboard is toggled only while the pin dialog's AppState flag is
                            // set; the pin dialog is then closed after the delay.
                            if (AppState.getInstance().getFilterSearch()) {
                                ValidationUtils.toggleKeyboard(context);
                            }
                            scheduleDismissPincode();
                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.too_many_transaction), "transaction_cancel", this, source);
                        } else if (errorCode.equalsIgnoreCase("7014")) {
                            // Code "7014" closes the pin dialog and shows a snackbar built from
                            // the oops text, the merchant name and the fully-redeemed text.
                            if (AppState.getInstance().getFilterSearch()) {
                                ValidationUtils.toggleKeyboard(context);
                            }
                            scheduleDismissPincode();
                            AppUtils.showSnackbar(this.context, getResources().getString(R.string.oops) + " " + merchantName + " " + getResources().getString(R.string.coupon_fully_redeemed), R.color.error_msg, coordinatorLayout);
                        } else if (errorCode.equalsIgnoreCase("payment_transaction_expired")) {
                            if (AppState.getInstance().getFilterSearch()) {
                                ValidationUtils.toggleKeyboard(context);
                            }
                            scheduleDismissPincode();
                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_expire), this.context.getResources().getString(R.string.transaction_timeout), "transaction_expire", this, source);

                        } else {
                            if (AppState.getInstance().getFilterSearch()) {
                                ValidationUtils.toggleKeyboard(context);
                            }
                            scheduleDismissPincode();
                            DialogHelper.showErrorDialog(this.context, "something_went_wrong");
                        }
                        break;

                    // Stamp failures react only to the cancelled code.
                    case ECHOSS_FAILURE:
                        if (errorCode.equalsIgnoreCase("payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.too_many_transaction), "transaction_cancel", this, source);

                        }
                        break;

                    // Partner description errors react only to the wrong-QR cancel code.
                    case EARN_BURN_PARTNER_DESC:
                        if (errorCode.equalsIgnoreCase("wrong_qr_code_payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.wrong_qr_code_msg), "wrong_qr_code_payment_transaction_cancled", this, source);

                        }
                        break;
                    // Deal init errors handle cancelled, expired and wrong-QR codes, and show a
                    // generic error for the rest.
                    case DEAL_INIT_TRANSACTION:
                        if (errorCode.equalsIgnoreCase("payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.too_many_transaction), "transaction_cancel", this, source);

                        } else if (errorCode.equalsIgnoreCase("payment_transaction_expired")) {
                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_expire), this.context.getResources().getString(R.string.transaction_timeout), "transaction_expire", this, source);

                        } else if (errorCode.equalsIgnoreCase("wrong_qr_code_payment_transaction_cancled")) {

                            DialogHelper.showTransactionCancelDialog(this.context, this.context.getResources().getString(R.string.transaction_cancel), this.context.getResources().getString(R.string.wrong_qr_code_msg), "wrong_qr_code_payment_transaction_cancled", this, source);

                        } else {
                            DialogHelper.showErrorDialog(this.context, "something_went_wrong");
                        }

                        break;
                }

            } else {
                // A missing error code is treated as a generic failure.
                Logger.logWarning(TAG, message);
                DialogHelper.showErrorDialog(this.context, "something_went_wrong");
            }

        } catch (Exception e) {
            Logger.logInfo(TAG, e.getMessage());
        }

    }

    /**
     * Stores the deal title, status and id used by payment requests, stamp failure reports and
     * analytics.
     */
    @Override
    public void showPartnerDialog(String offerTitle, String dealStatus, String dealId) {
        this.offerTitle = offerTitle;
        this.dealStatus = dealStatus;
        this.dealId = dealId;
    }

    /**
     * Source "2" returns to the home screen; other sources finish this screen. The flag is not
     * read.
     */
    @Override
    public void onToggle(boolean cancelled) {
        if (source.equalsIgnoreCase("2")) {
            AppUtils.openHeroHome(context);
        } else {
            finish();
        }
    }

    /**
     * Starts the receipt screen with the merchant, payment model, both failure flags, source, deal
     * and LinkPoint flags, outlet count, merchant id and LinkPoint value, then finishes. The pin
     * dialog is closed after the delay.
     */
    @Override
    public void showPayment(boolean burnFailed, boolean earnFailed, PaymentModel paymentModel) {
        // Toggles the soft keyboard before the pin dialog is dismissed.
        ValidationUtils.toggleKeyboard(context);
        scheduleDismissPincode();
        Intent intent = new Intent(context, ReciptPaymentActivity.class);
        intent.putExtra("title", merchantName);
        intent.putExtra("paymentModel", paymentModel);
        intent.putExtra("isLinkPtApplied", linkPointApplied);
        intent.putExtra("burn_fail", burnFailed);
        intent.putExtra("earn_fail", earnFailed);
        intent.putExtra("source", source);
        intent.putExtra("is_deal_applied", dealApplied);
        intent.putExtra("merchant_availability", merchantCount);
        intent.putExtra("merchant_id", partnerMerchantId);
        intent.putExtra("link_point_value", linkPointValue);
        startActivity(intent);
        finish();
    }

    /**
     * Stamp error handler: message[0] is the code and message[1] the text. It restores the logo,
     * re-attaches the WebView into the overlay when it is detached or its parent is empty, then
     * reports, retries or logs by code. Any exception is logged.
     */
    @Override
    public void onError(String[] message) {

        try {


            echossLogo.setVisibility(View.VISIBLE);
            gifLayout.setVisibility(View.INVISIBLE);
            loadingGif.setVisibility(View.INVISIBLE);

            // Re-attaching lets the user try the stamp again inside the same dialog.
            if (echossWebView.getParent() != null) {
                if (echossWebView.getParent() != null && ((RelativeLayout) echossWebView.getParent()).getChildCount() == 0) {
                    Window window = echossDialog.getWindow();
                    RelativeLayout content_View = window.getDecorView().getRootView().findViewById(R.id.echoss_overlay);
                    content_View.addView(echossWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                Window window = echossDialog.getWindow();
                RelativeLayout content_View = window.getDecorView().getRootView().findViewById(R.id.echoss_overlay);
                content_View.addView(echossWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }


            // Code "A002" reports the failure, with the deal id and status when a voucher is
            // selected and the literal "null" strings otherwise.
            if (message[0].equalsIgnoreCase("A002")) {

                if (findSelectedVoucherIndex() != -1) {
                    presenter.reportEchossFailure(message[0], echossMerchantId, "deals", message[1], dealId, dealStatus, merchantCode, qrCode, source, merchantId);
                } else {
                    presenter.reportEchossFailure(message[0], echossMerchantId, "deals", message[1], "null", "null", merchantCode, qrCode, source, merchantId);
                }

            }


            // Codes "ES06" and "A001" each show the try-again dialog.
            if (message[0].equals("ES06")) {
                DialogHelper.showTryAgainDialog(this);
            }


            if (message[0].equals("A001")) {
                DialogHelper.showTryAgainDialog(this);
            }

            // Codes "ES06" and "A002" send the same two analytics events with the lowercased error
            // text.
            if (message[0].equals("ES06")) {

                PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(context);
                purchaseFlowTracker.trackErrorCollectingPlusStampDeal("error collecting plus stamp",
                        message[1].toLowerCase(),
                        merchantName.trim(),
                        dealApplied ? dealId : "",
                        AppUtils.trimWhitespace(merchantName.trim()),
                        dealApplied ? AppUtils.trimWhitespace(offerTitle.trim()) : "",
                        "deal");

                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                        message[1].toLowerCase(),
                        "deals",
                        "chopped_error",
                        dealApplied ? dealId : "",
                        "deal",
                        "deals",
                        "deal_details",
                        "Deal Details");

            }


            if (message[0].equals("A002")) {
                PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(context);
                purchaseFlowTracker.trackErrorCollectingPlusStampDeal("error collecting plus stamp",
                        message[1].toLowerCase(),
                        merchantName.trim(),
                        dealApplied ? dealId : "",
                        AppUtils.trimWhitespace(merchantName.trim()),
                        dealApplied ? AppUtils.trimWhitespace(offerTitle.trim()) : "",
                        "deal");

                new InteractionTracker(context).trackRedemptionFlowInteraction("redemption flow interaction",
                        message[1].toLowerCase(),
                        "deals",
                        "chopped_error",
                        dealApplied ? dealId : "",
                        "deal",
                        "deals",
                        "deal_details",
                        "Deal Details");

            }


        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());

        }
    }

    /**
     * Stamp success: the AppState flags are set for the stamp path, loading stops, the stamp
     * dialog closes and the SDK's JSON goes to requestPayment in mode 1. This differs from the pin
     * path by sending the JSON and deal type with an empty pin. If the JSON does not parse, the
     * exception is logged and no request is sent.
     */
    @Override
    public void onStamp(String paymentData) {

        try {
            AppState.getInstance().setFilterSearch(false);
            AppState.getInstance().setFilterApplied(true);
            hideProgressDialog();
            onPartnerRefresh();
            JSONObject response = new JSONObject(paymentData);

            presenter.requestPayment(1, echossMerchantId, merchantId, dealId, "", qrCode, source, response, dealType, dealApplied, linkPointApplied);


        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Shows the LinkPoint panel and sets both LinkPoint flags, plus linkPointEnabled, to true.
     */
    @Override
    public void hidePartnerLoading() {

        setPaymentPanelVisible(true);
        linkPointEnabled = true;
    }

    /**
     * Shown when a deal cannot be picked because the amount is below the deal's minimum spend.
     */
    @Override
    public void onEmpty() {

        AppUtils.showSnackbar(context, "This deal cannot be selected. Purchase amount is less than min spend amount.", R.color.error_msg, coordinatorLayout);
    }

    /**
     * Chooses the confirmation path. A non-empty echoss merchant id builds the stamp dialog, loads
     * the stamp page into its overlay, shows it and shows loading. Otherwise the pin dialog opens,
     * titled with the selected voucher when a deal is applied.
     */
    @Override
    public void showPartnerLoading() {


        if (ValidationUtils.isPresent(echossMerchantId)) {

            echossDialog = buildStampDialog(context, source);
            // If logging throws, the method returns after printing the trace, and the built dialog
            // is never shown.
            try {
                new PurchaseFlowTracker(context).trackCollectPlusMagicStamp("collect plus stamp",
                        partnerDetail.getTitle(),
                        dealApplied ? dealId : "",
                        AppUtils.trimWhitespace(partnerDetail.getTitle().trim()),
                        dealApplied ? AppUtils.trimWhitespace(offerTitle.trim()) : "",
                        "deal");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The overlay is looked up from the dialog's decor view, and the WebView is added
            // there once the SDK returns a URL.
            Window window = echossDialog.getWindow();
            View content_View = window.getDecorView().getRootView().findViewById(R.id.echoss_overlay);

            loadEchossPage(content_View, echossMerchantId);
            echossDialog.show();
            showLoading();

        } else {
            // Without a selected and applied deal, the pin dialog opens with an empty status and
            // title.
            if (findSelectedVoucherIndex() != -1 && dealApplied) {
                VoucherDetailModel voucher = ebData.getVouchers().get(findSelectedVoucherIndex());
                showPincodeDialog(context, voucher.getStatus(), voucher.getTitle(), "collect_deal", getResources().getString(R.string.deals_merchant_msg));

            } else {
                showPincodeDialog(context, "", "", "collect_deal", getResources().getString(R.string.deals_merchant_msg));
            }
        }
    }

    /**
     * Shows the no-internet text inside the pin dialog, if one has been built.
     */
    @Override
    public void hidePartnerContent() {

        if (invalidText != null) {
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText(R.string.error_no_internet);
        }
    }

    /**
     * Hides the progress dialog once the presenter reports init success.
     */
    @Override
    public void onInitSuccess() {

        hideProgressDialog();
    }

    /**
     * Reacts only while the screen is shown. It shows or hides the network snackbar and stores 0
     * or 1 as the application's connection state.
     */
    @Override
    protected void onConnectionChanged(boolean isConnected) {
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this, getResources().getString(R.string.no_network_msg), R.color.error_msg, coordinatorLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    /**
     * Shows the pin error and clears all four boxes. Each setText("") fires the watchers with zero
     * length, so nothing is submitted and focus does not jump forward; focus ends on pin1.
     */
    public void showPinError(String message) {
        invalidText.setVisibility(View.VISIBLE);
        this.invalidText.setText(message);
        pin2.setText("");

        pin3.setText("");
        pin4.setText("");

        pin1.setText("");
        pin1.requestFocus();


    }

    /**
     * Marks the deal as not applied, shows the message under the amount and unlocks the amount for
     * another try.
     */
    @Override
    public void showError(String message) {

        dealApplied = false;
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
        setAmountEditable(true);
    }

    /**
     * Source "3" keeps its deal UI; other sources clear dealApplied and hide the content, pager
     * and deal rows.
     */
    @Override
    public void onRetry() {

        if (source.equalsIgnoreCase("3")) {
            return;
        }

        dealApplied = false;
        contentLayout.setVisibility(View.GONE);
        voucherPager.setVisibility(View.GONE);
        applyDealText.setVisibility(View.GONE);
        applyDealValue.setVisibility(View.GONE);

    }

    /**
     * Hides the LinkPoint panel and clears both LinkPoint flags and linkPointEnabled.
     */
    @Override
    public void onPartnerBack() {

        setPaymentPanelVisible(false);
        linkPointEnabled = false;
    }

    /**
     * Closes the stamp dialog if it is showing; called before the pin dialog opens and when a
     * stamp succeeds.
     */
    @Override
    public void onPartnerRefresh() {
        if (stampDialog != null && stampDialog.isShowing()) {
            stampDialog.dismiss();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * After the default back handling, the deal-detail listener is notified with true, as the
     * toolbar back button does, and the screen is finished.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (NotifyModel.getInstance().getMDealDetailListener() != null) {
            NotifyModel.getInstance().getMDealDetailListener().onToggle(true);
        }
        finish();
    }

    /**
     * The LinkPoint switch also sets linkPointEnabled, which buildStampDialog reads. Analytics are
     * logged only when isReady is true.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (compoundButton == this.linkPointSwitch) {
            if (b) {
                linkPointEnabled = true;
                setLinkPointOn(true);
                if (this.isReady) logLinkPointToggle(true);

            } else {
                linkPointEnabled = false;
                setLinkPointOn(false);
                if (this.isReady) logLinkPointToggle(false);
            }

        } else if (compoundButton == this.applyDealSwitch) {
            if (b) {
                setApplyDealOn(true);
                if (this.isReady) logApplyDealToggle(true);
                dealToggleOn = true;

            } else {
                setApplyDealOn(false);
                if (this.isReady) logApplyDealToggle(false);
                dealToggleOn = false;
            }

            // The adapter takes the deal switch state when it is built, so the pager is rebuilt
            // once a response exists.
            if (ebData != null) {
                reloadVouchers();
            }
        }
    }

    /**
     * Routes clicks from the toolbar, the help icon, the stamp dialog, the pay button and the edit
     * button. Any exception hides loading and is logged.
     */
    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.iv_back:
                    if (NotifyModel.getInstance().getMDealDetailListener() != null) {
                        NotifyModel.getInstance().getMDealDetailListener().onToggle(true);
                    }
                    finish();
                    break;
                case R.id.iv_help:
                    startActivity(new Intent(context, EarnAndBurnFAQActivity.class));
                    break;
                case R.id.Img_cross:
                    showCancelDialog(source);
                    break;

                // The manual-entry row closes the stamp dialog and opens the pin dialog for the
                // selected deal when a deal is applied; otherwise it opens the pin dialog without
                // a title.
                case R.id.Rl_EnterIDManualy:
                    if (findSelectedVoucherIndex() != -1 && dealApplied) {
                        VoucherDetailModel voucher = ebData.getVouchers().get(findSelectedVoucherIndex());
                        onPartnerRefresh();
                        showPincodeDialog(context, voucher.getStatus(), voucher.getTitle(), "collect_deal", getResources().getString(R.string.deals_merchant_msg));

                    } else {
                        showPincodeDialog(context, "", "", "collect_deal", getResources().getString(R.string.deals_merchant_msg));
                    }
                    break;
                // The flags become 1 or 0. The total and deal discount are truncated and parsed
                // back, for example 42.456 becomes 42.45, while the LinkPoint discount is sent as
                // stored.
                case R.id.btn_pay:
                    try {
                        int iDealFlag, iLinkPoint;
                        if (dealApplied) {
                            iDealFlag = 1;
                        } else {
                            iDealFlag = 0;
                        }

                        if (linkPointApplied) {
                            iLinkPoint = 1;
                        } else {
                            iLinkPoint = 0;
                        }
                        new PurchaseFlowTracker(context).trackUserConfirmAndPay("User confirm and Pay",
                                dealToggleOn ? "true" : "false",
                                partnerMerchantId,
                                merchantName);
                        presenter.confirmPayment(ebData, partnerDetail, findSelectedVoucherIndex(), Double.parseDouble(formatDecimal(purchaseTotal)), merchantId,
                                dealId, linkPointDiscount, Double.parseDouble(formatDecimal(dealDiscount)), iDealFlag, iLinkPoint, qrCode, source);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Returns to editing: the amount is unlocked, isReady becomes false through
                // bindListeners, the summary is cleared and partner details are fetched again. The
                // edit flags stop entry analytics from repeating.
                case R.id.tv_edit:
                    this.linkPointEnabled = true;
                    this.dealApplied = false;
                    setAmountEditable(true);
                    amountLayout.setVisibility(View.GONE);
                    // Resetting the switches to on here logs no analytics, because isReady is now
                    // false.
                    bindListeners(false);
                    linkPointApplied = true;
                    amountEdited = true;
                    editedAfterQr = true;
                    new PurchaseFlowTracker(context).trackEditPurchase("Edit purchase amount",
                            partnerMerchantId,
                            merchantName);
                    clearAmountTexts();
                    requestLinkPointBalance();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            hideLoading();
            Logger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * The order matters: context is set before initViews, because typefaces and switch callbacks
     * read it, and the presenter is created before any request. The bundle's source chooses which
     * ids are read, and the partner request goes out last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_purchase_amount);
        AppUtils.setTransparentStatusBar(this, R.color.dark_blue_color);
        this.context = this;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        initViews();
        presenter = new RedemptionPresenter(this.context);
        presenter.setView(this);
        source = bundle.getString("source");
        if (bundle != null) {
            // Source "3" arrives with deal and echoss ids and shows the applied-deal hint. Source
            // "2" brings only a QR code, and "1" brings a merchant id and QR code; both show the
            // deal switch.
            if (source.equalsIgnoreCase("3")) {
                merchantId = bundle.getString("merchant_id");
                dealId = bundle.getString("deal_id");
                dealType = bundle.getString("deal_type");
                dealStatus = bundle.getString("deal_status");
                echossMerchantId = bundle.getString("echos_merchant_id");
                offerTitle = bundle.getString("offer_title");
                applyDealHint.setText(getResources().getString(R.string.applied_deal));
                helpIcon.setVisibility(View.GONE);
            } else if (source.equalsIgnoreCase("2")) {
                qrCode = bundle.getString("qrCode");
                applyDealSwitch.setVisibility(View.VISIBLE);
                applyDealHint.setText(getResources().getString(R.string.apply_deal));
            } else if (source.equalsIgnoreCase("1")) {
                merchantId = bundle.getString("merchant_id");
                qrCode = bundle.getString("qrCode");
                applyDealSwitch.setVisibility(View.VISIBLE);
                applyDealHint.setText(getResources().getString(R.string.apply_deal));
            }
        }

        Logger.logInfo("Echoss Merchant Id", "" + echossMerchantId);

        requestLinkPointBalance();
    }

    /**
     * Handles only the IME Done action. A valid amount is reformatted, the deal rows are animated
     * when a deal is applied, the keyboard is hidden and the earn/burn data is requested. After
     * Done the method returns false, so default IME handling still runs; other actions, or an
     * exception before that point, return true.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        boolean handled = true;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {

                String inputValue = this.amountInput == null ? "" : amountInput.getText().toString();
                // A valid amount must be non-empty, not a lone ".", and not zero. Example: "12.5"
                // is rewritten as "12.50", but the request sends the text as typed.
                if (!inputValue.equalsIgnoreCase("") && !inputValue.equals(".") && !(Double.parseDouble(inputValue) == 0)) {
                    double amountEntered = Double.parseDouble(inputValue);
                    amountInput.setText(formatDecimal(amountEntered));
                    Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.recipt_slide_up);
                    if (dealApplied) {
                        frameLayout.startAnimation(slideUpAnimation);
                        applyDealsLayout.startAnimation(slideUpAnimation);
                        imageLayout.startAnimation(slideUpAnimation);

                    }
                    ValidationUtils.hideKeyboardForEditText(this.context, this.amountInput);
                    merchantCode = partnerDetail.getTransactionId();
                    // partnerDetail must have arrived through showPartnerDetail; if it has not,
                    // the exception skips the request.
                    presenter.fetchEbData(Prefs.getString("prefs_user_id", ""), merchantId, dealId, inputValue, merchantCode, partnerId, qrCode, source);

                } else if (inputValue.equals("") || inputValue.equals(".")) {
                    errorMessage.setVisibility(View.VISIBLE);
                    this.errorMessage.setText(this.context.getResources().getString(R.string.purchase_amnt_empty));
                } else if (inputValue.equals("0.00") || inputValue.equals("0.0") || Double.parseDouble(inputValue) == 0) {

                    errorMessage.setVisibility(View.VISIBLE);
                    this.errorMessage.setText(this.context.getResources().getString(R.string.purchase_amnt_empty));
                }
                handled = false;

            } catch (Exception e) {
                Logger.logWarning(TAG, e.getMessage());
            }
        }

        return handled;
    }

    /**
     * Deleting on an empty amount hides the error; returning false keeps normal key handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (amountInput.getText().length() == 0)) {
            errorMessage.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Touching the amount input hides the error; returning false lets the touch still focus the
     * field and place the cursor.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.tv_dollar_val:
                errorMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return false;
    }
}
