/*
 * Displays an event map by loading the URL from the "event_map" intent extra into a WebView, with
 * a cross icon that closes the screen.
 */
package com.priralin.plus.view.artbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

/**
 * This class is responsible of displaying map
 **/
public class EventMapActivity extends BaseActivity {
    /**
     * The signature matches View.OnClickListener so it can be passed as a method reference; the
     * view argument is ignored.
     */
    private void closeMap(View v) {
        finish();
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_event_map);
        Intent intent=getIntent();
        String mapUrl =intent.getStringExtra("event_map");
        WebView webView;
        webView=findViewById(R.id.web_view);
        findViewById(R.id.iv_cross).setOnClickListener(this::closeMap);

        // Settings turn on JavaScript, zoom with built-in controls, a wide viewport with overview
        // mode, and DOM storage before the page is loaded.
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
        // Loads the extra's URL as given, after all settings and the chrome client are applied.
        webView.loadUrl(mapUrl);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
