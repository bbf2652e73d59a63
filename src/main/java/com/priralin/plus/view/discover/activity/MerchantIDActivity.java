/*
 * Lets the user type a merchant ID by hand and, when the keyboard's Done action is pressed, opens
 * PurchaseAmountActivity with that ID. The input is capped at 8 characters. Pressing Done runs
 * ValidationUtils checks: valid text moves on and closes this screen, while invalid text shows the
 * error view and sends an analytics error event. The error view is hidden again whenever the text
 * drops below 8 characters, which both the text watcher and the delete-key listener check.
 * Connection changes show or dismiss a network snackbar and record the state on the application
 * singleton.
 */
package com.priralin.plus.view.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

public class MerchantIDActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, ItemClickListener {

    /**
     * Tag for warnings logged when the view analytics event fails.
     */
    private final String logTag = MerchantIDActivity.class.getSimpleName();
    private EditText merchantIdInput;
    private TextView errorView;

    private Context context;
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enter_merchant_id);
        AppUtils.setTransparentStatusBar((Activity) this, R.color.colorMegentaDark);
        // Must be set before onPartnerRefresh, because typeface loading and every
        // PurchaseFlowTracker call use this context.
        context = this;
        onPartnerRefresh();
    }


    /**
     * Called once from onCreate after setContentView, so the findViewById lookups resolve against
     * the merchant-ID layout.
     */
    private void onPartnerRefresh() {
        rootLayout = findViewById(R.id.lnr_rootLayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView enterIdView = findViewById(R.id.tv_enterId);

        merchantIdInput = findViewById(R.id.edt_merchnat_id);
        // The 8-character ceiling is what the "< 8" checks below rely on: once the user deletes
        // from a full entry, the error view is cleared.
        merchantIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        errorView = findViewById(R.id.txt_error);
        errorView.setTypeface(AppUtils.loadTypeface(context, "R3"));
        enterIdView.setTypeface(AppUtils.loadTypeface(context, "L3"));
        merchantIdInput.setTypeface(AppUtils.loadTypeface(context, "R3"));
        merchantIdInput.setOnKeyListener(this);
        // Sends the analytics event for opening the manual-entry screen once, at setup time.
        showManualEntryMessage();
        // Returns true for Done in every outcome, so the Done press is consumed here. Any other
        // action returns false and keeps the default handling.
        merchantIdInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Two checks run in turn: isValidUserId, then isValidMerchantId. If either fails,
                // the error view is shown and the error event is sent. Blank text reaches the trim
                // check only if it first passes isValidUserId.
                if (ValidationUtils.isValidUserId(merchantIdInput.getText().toString())) {
                    if (merchantIdInput.getText().toString().trim().equalsIgnoreCase("")) {
                        errorView.setVisibility(View.VISIBLE);
                        showIdError();
                    } else if (merchantIdInput.getText().toString() != null && !merchantIdInput.getText().toString().isEmpty()) {
                        if (ValidationUtils.isValidMerchantId(merchantIdInput.getText().toString())) {
                            errorView.setVisibility(View.GONE);
                            try {
                                // Extras are nested in a Bundle under the key "bundle", with
                                // source "1" and the untrimmed text as "qrCode". The receiver has
                                // to read them from that inner bundle.
                                Intent intent = new Intent(MerchantIDActivity.this, PurchaseAmountActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("source", "1");
                                bundle.putString("qrCode", merchantIdInput.getText().toString());
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                // Finishing removes this screen, so going back from the
                                // purchase-amount screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showIdError();
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    showIdError();
                }
                return true;

            }
            return false;
        });

        merchantIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with 8 characters typed and the error shown, deleting one leaves 7 and
                // hides the error. Reaching 8 again does not re-show it; only Done does.
                if (editable.length() < 8) {
                    errorView.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Only sends the analytics error event and ignores any tracker exception. Callers set the
     * error view's visibility themselves.
     */
    private void showIdError() {
        try {
            new PurchaseFlowTracker(context).trackEnteredMerchantIdError("Enter merchant ID error", "The merchant ID is not correct");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showManualEntryMessage() {
        try {
            new PurchaseFlowTracker(context).trackEnteredMerchantIdView("Enter merchant ID manually");
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }
    }


    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // Reacts only while the window's root view is shown. The connection state is stored as 0
        // for offline and 1 for online.
        if (getWindow().getDecorView().getRootView().isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this, getResources().getString(R.string.no_network_msg), R.color.error_msg, rootLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    /**
     * The snackbar is shown with this activity as its listener, so tapping it simply dismisses it.
     */
    @Override
    public void OnItemCLick(int position, String action) {
        AppUtils.dismissNetworkSnackbar();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Returns false so the delete key is still applied to the field. The listener runs for both
     * key-down and key-up, so the key-up after deleting from 8 characters sees 7 and hides the
     * error.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (merchantIdInput.getText().length() < 8) {
                errorView.setVisibility(View.GONE);
            }
            if (merchantIdInput.getText().length() == 0) {
                errorView.setVisibility(View.GONE);
            }
        }
        return false;
    }
}
