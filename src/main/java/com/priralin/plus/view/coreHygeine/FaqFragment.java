/*
 * Shows a web help page inside a fragment and picks the page and the toolbar visibility from the
 * "source" argument. onCreateView inflates the layout, then initViews reads the argument, chooses
 * the URL, configures the WebView and starts loading. trackScreen then records analytics
 * categories in AppState, for the account path only. The same source string drives onClose, which
 * toggles the account screen listener held by NotifyModel when the fragment was opened from the
 * account screen. onFragmentResult shows an offline overlay when this fragment is the active
 * content.
 */
package com.priralin.plus.view.coreHygeine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.widget.LoadingOverlay;
import com.ntuclink.plus.R;

public class FaqFragment extends BaseMapFragment implements View.OnClickListener, ItemClickListener {

    private LoadingOverlay overlay;
    /**
     * Taken from the runtime class name, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Set to the hosting activity in onCreateView.
     */
    public Context hostContext;
    private WebView webView;
    /**
     * Chosen in initViews from source; stays null when source is absent or matches neither known
     * value.
     */
    private String webUrl;
    /**
     * Read from the fragment arguments under the key "source" and compared case-insensitively.
     */
    private String source;


    @Override
    public void OnItemCLick(int position, String action) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        hostContext = getActivity();
        // Must run before trackScreen, which reads the source that initViews sets.
        initViews(view);
        trackScreen("");
        return view;
    }

    public void onClose() {
        // isPresent is checked before the comparison because source is null when the fragment had
        // no arguments.
        if (ValidationUtils.isPresent(source) && source.equalsIgnoreCase("account_fragment")
                && NotifyModel.getInstance().getAccountScreenListener() != null) {
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment contentFragment) {
        // Acts only when the reported content is a FaqFragment and initViews has already built the
        // overlay.
        if (contentFragment instanceof FaqFragment && overlay != null) {
            overlay.overlayLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    public void initViews(View layout) {
        Toolbar toolbar = layout.findViewById(R.id.toolbar_layout);

        // With no arguments, source stays null and the else branch below shows the toolbar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            source = bundle.getString("source");
        }
        // "account_fragment" shows the toolbar and loads the help centre page, and
        // "my_cards_fragment" hides the toolbar and loads the cards page. Any other non-empty
        // value leaves the toolbar as inflated and webUrl unset.
        if (ValidationUtils.isPresent(source)) {
            if (source.equalsIgnoreCase("account_fragment")) {
                toolbar.setVisibility(View.VISIBLE);
                webUrl = "https://support.loyalty-app.example/hc/en-us";
            } else if (source.equalsIgnoreCase("my_cards_fragment")) {
                toolbar.setVisibility(View.GONE);
                webUrl = " https://loyalty-app.example/apply/cards";
            }
        } else {

            toolbar.setVisibility(View.VISIBLE);
        }

        overlay = new LoadingOverlay(layout, this);
        ((ImageView) layout.findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) layout.findViewById(R.id.tv_title)).setTypeface(AppUtils.loadTypeface(getActivity(), "Lato_semi_bold"));
        webView = layout.findViewById(R.id.webView);
        // Pages get JavaScript, DOM storage and script-opened windows, and the wide viewport with
        // overview mode fits the page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Links with a scheme the WebView cannot handle are handed to another app
                if (error.getDescription().toString().equalsIgnoreCase("net::ERR_UNKNOWN_URL_SCHEME")) {
                    // Stops the current load before the URL is handed to an ACTION_VIEW intent for
                    // another app.
                    webView.stopLoading();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app accepts the ACTION_VIEW intent for that
                        // URL.
                        Toast.makeText(getActivity(), "App have not been installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every other error goes to the four-argument overload below with its code,
                    // description and failing URL.
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                            request.getUrl().toString());
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads defer to the default, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

        });

        Logger.logInfo(tag, "webUrl: " + webUrl);
        webView.loadUrl(webUrl);
        // Only the horizontal scrollbar is hidden; vertical scrolling keeps its bar.
        webView.setHorizontalScrollBarEnabled(false);
    }

    public void trackScreen(String screenName) {
        // Only the account path writes the category, sub-category and brand into the shared
        // AppState singleton.
        if (ValidationUtils.isPresent(source) && source.equalsIgnoreCase("account_fragment")) {
            AppState.getInstance().setSelectedCategory("faq");
            AppState.getInstance().setSelectedSubCategory("account");
            AppState.getInstance().setSelectedBrand("FAQ");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Routes through the activity's back handling, the same as the system back button.
                getActivity().onBackPressed();
                break;
        }
    }
}
