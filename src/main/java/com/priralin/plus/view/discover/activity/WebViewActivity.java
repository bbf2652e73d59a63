/*
 * Shows a web page named in the launching intent inside a WebView, under a header that displays
 * the page's host name and a close control. A missing or empty address shows an error dialog and
 * loads nothing. An address containing no http text in any of four spellings is wrapped as https
 * with a trailing slash. Closing by the control or by back first notifies listeners held in the
 * shared notify model, chosen by the source extra, then finishes.
 */
package com.priralin.plus.view.discover.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
  private final String TAG = WebViewActivity.class.getSimpleName();
  private String url, host;
  private String source;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_web_view);
    AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
    Intent intent = getIntent();
    url = intent.getStringExtra("web_link_url");
    source = intent.getStringExtra("source");
    Logger.logInfo(TAG, "bundle url : " + url);

    if (url != null && !url.equalsIgnoreCase("")) {
      if (!url.contains("Http") && !url.contains("Https")
          && !url.contains("https") && !url.contains("http")) {
        url = "https://" + url + "/";
      }
      onPartnerRefresh();
    } else {
      DialogHelper.showErrorDialog(this, "something_went_wrong");
    }
  }

  private void onPartnerRefresh() {

    WebView webView = findViewById(R.id.webView);
    ImageView close = findViewById(R.id.iv_back);
    close.setOnClickListener(this);
    TextView tvUrl = findViewById(R.id.tv_url);
    Typeface tf = AppUtils.loadTypeface(this, "R3");
    tvUrl.setTypeface(tf);

    // Scripts, script-opened windows, DOM storage, file access and zoom are turned on. Overview
    // mode with a wide viewport lays the page out to the screen width.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setAllowFileAccess(true);
    ///allow zoom
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
        // Unknown URL schemes are handed to another app, other errors go to the older overload
        if (error.getDescription().toString().equalsIgnoreCase("net::ERR_UNKNOWN_URL_SCHEME")) {
          webView.stopLoading();

          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, req.getUrl());
            view.getContext().startActivity(intent);
            finish();

          } catch (ActivityNotFoundException anfe) {
            Toast.makeText(WebViewActivity.this, "App have not been installed", Toast.LENGTH_SHORT).show();
          }

        } else {
          onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
              req.getUrl().toString());
        }
      }


      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
                                  String failingUrl) {

      }

    });

    Logger.logInfo(TAG, "webUrl: " + url);
    webView.loadUrl(url);
    webView.setHorizontalScrollBarEnabled(false);

    try {
      if (url.contains("www.")) {
        host = AppUtils.substringAfterLast(url, "www.");
      } else if (!url.contains("www.") && (url.startsWith("Https://") || url.startsWith("https://")
          || url.startsWith("Http://") || url.startsWith("http://"))) {
        host = AppUtils.substringAfterLast(url, "://");
      }

      String actualHost = AppUtils.substringBefore(host, "/");
      if (actualHost.equalsIgnoreCase("")) {
        tvUrl.setText(host.replace("www.", ""));
      } else {
        tvUrl.setText(actualHost);
      }
    } catch (Exception ex) {
      Logger.logInfo(TAG, ex.getMessage() + "");
    }
  }

  private void closeWebView() {
    // StampCardDetailLayout, in any case, notifies only the deal-detail listener. Any other
    // non-null source notifies the refresh, rewards and partner listeners, and a null source
    // notifies none. Each listener is skipped when it is not registered.
    if (source != null && !source.equalsIgnoreCase("StampCardDetailLayout")) {

      if (NotifyModel.getInstance().getRefreshScreenListener() != null) {
        NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
      }
      if (NotifyModel.getInstance().getMyRewardsdealsListener() != null) {
        NotifyModel.getInstance().getMyRewardsdealsListener().onToggle(true);
      }
      if (NotifyModel.getInstance().getPartenerScreenListener() != null) {
        NotifyModel.getInstance().getPartenerScreenListener().onToggle(true);
      }

    } else if (source != null && source.equalsIgnoreCase("StampCardDetailLayout")) {
      if (NotifyModel.getInstance().getMDealDetailListener() != null) {
        NotifyModel.getInstance().getMDealDetailListener().onToggle(true);
      }

    }
    finish();
  }

  @Override
  protected void onConnectionChanged(boolean isConnected) {

  }

  @Override
  public void onBackPressed() {
    // The default back handling runs first, and then closeWebView notifies listeners and calls
    // finish.
    super.onBackPressed();

    closeWebView();
  }

  @Override
  public void onClick(View view) {

    if (view.getId() == R.id.iv_back) {
      closeWebView();
    }
  }
}
