/*
 * Shows the receipt after a purchase. It reads intent extras (title, source, a parcelable
 * PaymentModel, and flags for LinkPoint use, burn or earn failure, deal use, plus the merchant id)
 * and fills the amount rows with two-decimal amounts truncated toward zero. The earned-points
 * banner is hidden when earned LinkPoints are zero or less, and a confirmation analytics event is
 * sent. The back icon and the home button call ReloadPresenter.reload, and the presenter answers
 * through the StampView callbacks. onStampAdded and the hardware back key both end in
 * navigateHome, which either notifies a deal-detail listener or restarts HeroActivity as a fresh
 * task, then finishes.
 */
package com.priralin.plus.view.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.model.discover.responsemodel.PaymentModel;
import com.priralin.plus.discover.contract.StampContract;
import com.priralin.plus.discover.presenter.ReloadPresenter;
import com.priralin.plus.c.session.TribeServiceApi;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

public class ReciptPaymentActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, StampContract.StampView {

    private final String logTag = getClass().getSimpleName();
    private Context context;
    private TextView titleView, subtitleView, balanceView, linkAmountView, purchaseAmountView, dealValueView, redemptionValueView, totalValueView;
    private RelativeLayout dealLayout, linkPointLayout;
    private String title;
    private PaymentModel paymentModel;
    private String source;
    /**
     * Both come from intent extras and default to false. They decide whether the deal row and the
     * LinkPoint redemption row appear.
     */
    private boolean linkPtApplied, dealApplied;
    private LoadingOverlay2 loadingOverlay;
    private RelativeLayout rootLayout;
    private TextView transactionIdView;
    /**
     * Failure flags passed in by the caller. burnFailed gates the redemption row, and earnFailed
     * chooses the title text.
     */
    private boolean burnFailed, earnFailed;
    /**
     * Replaced in onCreate by the "merchant_id" extra, which is null when the extra is absent. It
     * is passed to the analytics event.
     */
    private String merchantId = "";
    private ReloadPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipt_layout);
        AppUtils.setTransparentStatusBar((Activity) this, R.color.dark_blue_color);
        context = this;
        title = getIntent().getStringExtra("title");
        source = getIntent().getStringExtra("source");
        // Throws NullPointerException when the intent carries no extras at all. Every later getter
        // on paymentModel assumes the parcelable is present.
        paymentModel = Objects.requireNonNull(getIntent().getExtras()).getParcelable("paymentModel");
        linkPtApplied = getIntent().getBooleanExtra("isLinkPtApplied", false);
        burnFailed = getIntent().getBooleanExtra("burn_fail", false);
        earnFailed = getIntent().getBooleanExtra("earn_fail", false);
        dealApplied = getIntent().getBooleanExtra("is_deal_applied", false);
        merchantId = getIntent().getStringExtra("merchant_id");
        onPartnerRefresh();
    }

    private void onPartnerRefresh() {
        final RelativeLayout rootView = findViewById(R.id.rel_root);
        // The overlay is attached to rel_root. showButtonState later toggles its overlayLayout.
        loadingOverlay = new LoadingOverlay2(rootView, this);
        rootLayout = findViewById(R.id.lnr_rootLayout);
        transactionIdView = findViewById(R.id.tv_transactionId);
        RelativeLayout relativeTopLayout = findViewById(R.id.relativeTop);
        View view_empty = findViewById(R.id.empty_10dp_view);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_Subtitle);
        linkAmountView = findViewById(R.id.tv_link_amount);
        balanceView = findViewById(R.id.tv_totalbalnce_linkpoint);
        TextView purchaseAmtLbLView = findViewById(R.id.tv_purchase_amt);
        purchaseAmountView = findViewById(R.id.tv_purchase_amt_val);
        TextView dealLblView = findViewById(R.id.tv_apply_deal);
        dealValueView = findViewById(R.id.tv_apply_deal_val);
        TextView redeamableLbL = findViewById(R.id.tv_link_pt_redemption);
        redemptionValueView = findViewById(R.id.tv_link_pt_redemption_val);
        TextView totalLbl = findViewById(R.id.tv_total);
        totalValueView = findViewById(R.id.tv_total_val);
        dealLayout = findViewById(R.id.apply_deal_layout);
        linkPointLayout = findViewById(R.id.link_point_layout);
        Button backToHomeBtn = findViewById(R.id.btn_back_to_home);

        subtitleView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        titleView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        linkAmountView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        balanceView.setTypeface(AppUtils.loadTypeface(context, "L3"));
        purchaseAmtLbLView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        dealLblView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        redeamableLbL.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        purchaseAmountView.setTypeface(AppUtils.loadTypeface(context, "L1"));
        dealValueView.setTypeface(AppUtils.loadTypeface(context, "L1"));
        redemptionValueView.setTypeface(AppUtils.loadTypeface(context, "L1"));
        totalLbl.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        totalValueView.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
        backToHomeBtn.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

        findViewById(R.id.iv_back).setOnClickListener(this);
        backToHomeBtn.setOnClickListener(this);
        // Created before any click can arrive, because onClick calls presenter.reload without a
        // null check.
        presenter = new ReloadPresenter(this);
        presenter.setView(this);
        // Example: an earned value of "0.00" parses to 0, so the banner is hidden and the 10dp
        // spacer shown instead. This parse sits outside bindPaymentData's try, so a null or
        // non-numeric value throws here.
        if (Double.parseDouble(paymentModel.getEarnedLp()) <= 0) {
            relativeTopLayout.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
        } else {
            view_empty.setVisibility(View.GONE);
            relativeTopLayout.setVisibility(View.VISIBLE);
        }
        bindPaymentData();
    }

    /**
     * All the writes share one try. When a parse fails partway, the remaining rows keep their
     * layout defaults, the analytics event is skipped, and only a warning is logged.
     */
    private void bindPaymentData() {
        try {
            subtitleView.setText(title);
            // Example: a purchase amount of "12.349" is shown as "$12.34", because formatAmount
            // truncates rather than rounds.
            purchaseAmountView.setText("$" + formatAmount(Double.parseDouble(paymentModel.getPurchaseAmount())));
            if (dealApplied) {
                dealLayout.setVisibility(View.VISIBLE);
                // The discount is shown as a negative amount, for example "5" becomes "-$5.00".
                dealValueView.setText("-$" + formatAmount(Double.parseDouble(paymentModel.getDealDiscount())));
            } else
                dealLayout.setVisibility(View.GONE);
            totalValueView.setText("$" + formatAmount(Double.parseDouble(paymentModel.getNetAmount())));
            linkAmountView.setText(formatAmount(Double.parseDouble(paymentModel.getEarnedLp())));
            balanceView.setText("Total balance: " + formatAmount(Double.parseDouble(paymentModel.getTotalLp())) + " LinkPoints");
            transactionIdView.setText("Transaction ID: " + paymentModel.getTransactionId());
            // The redemption row is shown only when both linkPtApplied and burnFailed are true.
            // Every other combination hides it.
            if (linkPtApplied && burnFailed) {
                linkPointLayout.setVisibility(View.VISIBLE);
                redemptionValueView.setText("-$" + formatAmount(Double.parseDouble(paymentModel.getRedeemableLpAmount())));
            } else if (paymentModel.getRedeemableLpAmount() == null || burnFailed) {
                linkPointLayout.setVisibility(View.GONE);
            } else {
                linkPointLayout.setVisibility(View.GONE);
            }

            if (earnFailed) {
                // The title comes from earnFailed: true sets R.string.earned, and false sets
                // R.string.earn_fail.
                titleView.setText(context.getResources().getString(R.string.earned));
            } else {
                titleView.setText(context.getResources().getString(R.string.earn_fail));
            }
            new PurchaseFlowTracker(context).trackUserPurchaseConfirmationView("User purchase confirmation", merchantId, title);
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }


    }

    /**
     * Handles snackbar actions. "re_try_request" shows loading, dismisses the snackbar and asks
     * TribeServiceApi to refresh the token. Any other action string is ignored.
     */
    @Override
    public void OnItemCLick(int position, String action) {
        switch (action) {
            case "no_network":
                AppUtils.dismissNetworkSnackbar();
                break;
            case "re_try_request":
                showLoading();
                AppUtils.dismissNetworkSnackbar();
                TribeServiceApi.getInstance(context).refreshToken();
                break;
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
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
     * The pattern "##0.00" with RoundingMode.DOWN always prints two decimals, truncated toward
     * zero: 5.999 becomes "5.99", 0.5 becomes "0.50", and -1.239 becomes "-1.23". The decimal
     * separator follows the default locale, and a null amount throws on unboxing.
     */
    public String formatAmount(Double amount) {
        DecimalFormat formatter = new DecimalFormat("##0.00");
        formatter.setRoundingMode(RoundingMode.DOWN);
        return formatter.format(amount);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs before navigateHome, which then either notifies the listener
        // or starts HeroActivity and finishes.
        super.onBackPressed();
        navigateHome();
    }


    private void navigateHome() {
        // A null source throws here. Source "3" only notifies the registered deal-detail listener
        // and does not start a new screen.
        if (source.equalsIgnoreCase("3")) {
            if (NotifyModel.getInstance().getMDealDetailListener() != null) {
                NotifyModel.getInstance().getMDealDetailListener().onToggle(true);
            }
        } else {
            Intent intent = new Intent(ReciptPaymentActivity.this, HeroActivity.class);
            // NEW_TASK together with CLEAR_TASK makes HeroActivity the root of a fresh task and
            // clears the existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both buttons go through the presenter instead of leaving directly. Navigation happens in
        // onStampAdded when the presenter reports it.
        if (id == R.id.iv_back || id == R.id.btn_back_to_home) {
            presenter.reload();
        }
    }

    @Override
    public void showLoading() {
        // Routed to BaseActivity's showLoading2 for the presenter's loading callback.
        showLoading2();
    }

    @Override
    public void hideLoading() {
        // Hides the base activity's progress dialog. The overlay is handled separately by
        // showButtonState.
        hideProgressDialog();

    }


    @Override
    public void onStampAdded() {
        navigateHome();
    }

    @Override
    public void showError(String message) {

    }


    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean enabled) {
        // When enabled, the request is stored in the inherited appState and the overlay is shown.
        // When disabled, the overlay is hidden, returning early if it has not been created yet.
        if (enabled) {
            this.appState = request;
            loadingOverlay.overlayLayout.setVisibility(View.VISIBLE);
        } else {
            if (loadingOverlay == null)
                return;
            loadingOverlay.overlayLayout.setVisibility(View.GONE);
        }
    }
}
