/*
 * Shows the terms or the privacy policy in a WebView. onCreate sets the title from AppState's
 * column count, adds a WebViewClient that closes the progress dialog when a page finishes, and
 * asks PolicyPresenter to load. The presenter calls back showLoadingPolicy, which picks the URL
 * and loads it. The progress dialog shown before loadUrl is closed only by onPageFinished.
 */
package com.priralin.plus.view.aquisition.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.priralin.plus.acquisition.chatbot.PolicyPresenter;
import com.priralin.plus.chat.ui.PolicyContract;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

/**
 * Shows the terms of service (AppState column count 0) or the privacy policy (any other count).
 * The page is the "url" extra when the caller passes one, else the URL stored from the config.
 */
public class TCAndPrivacyPolicyActivity extends BaseActivity implements PolicyContract.PolicyView {

    private PolicyPresenter presenter;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_privacy_policy);
        TextView titleText = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // showLoadingPolicy repeats the same count test, so the title and the stored URL always
        // refer to the same document.
        titleText.setText(AppState.getInstance().getColumnCount() == 0 ? R.string.terms_of_service : R.string.privacy_policy);
        titleText.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        // With its own client the WebView loads links itself instead of passing them to another
        // app, and the client also closes the progress dialog when a page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });
        presenter = new PolicyPresenter(this);
        presenter.setView(this);
        presenter.loadPolicy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void showLoadingPolicy() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the stored URL; for example, a count of 0 with no
        // extra reads prefs_url_tnc.
        if (!ValidationUtils.isPresent(url)) {
            url = AppState.getInstance().getColumnCount() == 0
                    ? Prefs.getString("prefs_url_tnc", "")
                    : Prefs.getString("prefs_url_privacy_policy", "");
        }
        // If both sources are empty, an error toast appears and the loading dialog is never
        // opened, so none is left on screen.
        if (ValidationUtils.isPresent(url)) {
            showLoading();
            showPolicyUrl(url);
        } else {
            showError(getResources().getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void showPolicyUrl(String policyUrl) {
        webView.loadUrl(policyUrl);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showButtonState(AppConstants.ApiRequest request, boolean reset) {

    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onConnectionChanged(boolean flag) {

    }
}
